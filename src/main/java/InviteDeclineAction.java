/** Declines an avatar's chat request: its tab goes. */
public final class InviteDeclineAction implements Action {
    public InviteDeclineAction(Avatar from) {
    }

    public void execute() {
        ChatScreen chat = ChatScreen.getInstance();
        // Removes whichever tab is shown now, taken to be the request's.
        chat.removeTab(chat.getTab(chat.tabIndex));
    }
}
