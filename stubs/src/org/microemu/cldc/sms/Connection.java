package org.microemu.cldc.sms;

import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
 * Stand-in for the phone's SMS service (a device this project does not have). MicroEmulator opens
 * sms:// through the class of this name, whose jar version (microemu-jsr-120) gives nothing back;
 * put stubs/classes ahead of that jar on the classpath and this one takes its place: it prints
 * every text message it is handed.
 */
public class Connection implements javax.wireless.messaging.MessageConnection, org.microemu.cldc.ClosedConnection {
    public javax.microedition.io.Connection open(String name) {
        return this;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public Message newMessage(String type, String address) {
        Message m = newMessage(type);
        m.setAddress(address);
        return m;
    }

    public void send(Message message) {
        System.out.println("SMS to " + message.getAddress() + ": " + ((TextMessage) message).getPayloadText());
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    /**
     * This gives null at once, unlike the JSR-120 receive, which blocks until a message arrives.
     */
    public Message receive() {
        return null;
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }

    static class Text implements TextMessage {
        String address, text;
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getPayloadText() { return text; }
        public void setPayloadText(String text) { this.text = text; }
        public Date getTimestamp() { return new Date(); }
    }
}
