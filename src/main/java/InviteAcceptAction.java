/** Accepts an avatar's chat request: the request's tab gives way to a conversation with it. */
public final class InviteAcceptAction implements Action {
    private final Avatar from;

    public InviteAcceptAction(Avatar from) {
        this.from = from;
    }

    public void execute() {
        ChatScreen chat = ChatScreen.getInstance();
        // Removes the tab shown now, so this must run while the request's tab is selected.
        chat.removeTab(chat.getTab(chat.tabIndex));
        // The friend request is sent before the conversation opens.
        ClipboardManager.getInstance().sendFriendRequest(from.id);
        chat.openConversation(from.id, from.name);
    }
}
