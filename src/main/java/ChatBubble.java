import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * What one on the map said, in lines that fit the bubble, shown for a number of frames; when the
 * time is up its lines are null. Style 1 is a system speaker's bubble.
 */
public class ChatBubble {
    public String[] lines;
    public final byte style;
    private int time;

    public ChatBubble(int duration, String text, byte style) {
        this.style = style;
        setText(duration, text);
    }

    public void setText(int duration, String text) {
        time = duration;
        int width = 90 * GameScreen.scale;
        Vector out = new Vector();
        String line = "";
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            start = end + 1;
            if (line.length() > 0 && DisplayState.smallFont.stringWidth(line + " " + word) > width) {
                out.addElement(line);
                line = word;
            } else {
                line = line.length() > 0 ? line + " " + word : word;
            }
        }
        out.addElement(line);
        lines = new String[out.size()];
        out.copyInto(lines);
    }

    public void update() {
        if (time > 0 && --time == 0) {
            lines = null;
        }
    }

    /** Draws the bubble with its bottom centred at (x, bottom). */
    public void paint(Graphics g, int x, int bottom) {
        if (lines == null) {
            return;
        }
        int h = DisplayState.smallFont.getHeight();
        int w = 0;
        for (int i = 0; i < lines.length; i++) {
            w = Math.max(w, DisplayState.smallFont.stringWidth(lines[i]));
        }
        int top = bottom - lines.length * h - 4;
        g.setColor(style == 1 ? 0xFFF0B0 : 0xFFFFFF);
        g.fillRoundRect(x - w / 2 - 3, top, w + 6, lines.length * h + 4, 6, 6);
        g.setColor(0x404040);
        g.drawRoundRect(x - w / 2 - 3, top, w + 6, lines.length * h + 4, 6, 6);
        g.setFont(DisplayState.smallFont.font);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], x, top + 2 + i * h, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
