import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSender implements Runnable
{
	SmsSender(String smsAddress, String smsContent)
	{
		address = smsAddress;
		text = smsContent;
	}

	/**
	 * Meant to run on its own thread so the connection does not block the UI.
	 */
	public final void run()
	{
		MessageConnection messageConn = null;
		try
		{
			messageConn = (MessageConnection) Connector.open(address);
			TextMessage textMsg = (TextMessage) messageConn.newMessage("text");
			textMsg.setAddress(address);
			textMsg.setPayloadText(text);
			messageConn.send(textMsg);

			DisplayState.showMessage(Text.sentText);
		}
		catch (Exception e)
		{
			DisplayState.showMessage(Text.failText);
		}
		finally
		{
			try
			{
				if (messageConn != null)
					messageConn.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	private final String text;
	private final String address;
}
