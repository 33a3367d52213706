/**
 * Leaves the given channel.
 */
final class ContinueAction implements Action {
    private final Channel target;

    ContinueAction(Channel target) {
        this.target = target;
    }

    public final void execute() {
        // The tab removed is the one at ChatScreen's current tabIndex; target only supplies the id
        // given to ClipboardManager select and the name in the message.
        ChatTab tab = ChatScreen.getInstance().getTab(ChatScreen.getInstance().tabIndex);
        if (SidePanel.content != null) {
            SidePanel.close();
            SidePanel.reset();
        }

        ClipboardManager.getInstance().select(target.id, true);
        ChatScreen.getInstance().removeTab(tab);
        Game.showMessage(Text.infoPrefix + Text.leftMessage + target.name + ".");
    }
}
