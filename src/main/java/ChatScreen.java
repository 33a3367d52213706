import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The chat: tabs for everyone (log), conversations, channels and requests. Left and right pick a
 * tab; in a tab one can write in, the left key opens the text box and the text typed goes out
 * (to everyone through MapScreen.handleChat, else to the tab's id); the right key goes back.
 */
public final class ChatScreen extends BaseScreen implements Action {
    public static ChatScreen instance;
    public final ChatTab log = new ChatTab(Text.chatTitle, -1, null, null, true);
    public int tabIndex;
    private final Vector tabs = new Vector();
    private final InputField entry = new InputField();
    private final MenuItem writeCommand = new MenuItem(Text.submitText, 1, this);
    private final MenuItem backCommand = new MenuItem(Text.backText, 0, this);
    private Screen previous;

    public static ChatScreen getInstance() {
        if (instance == null) {
            instance = new ChatScreen();
        }
        return instance;
    }

    private ChatScreen() {
        tabs.addElement(log);
    }

    /** Shows the chat; its back key returns to the screen given. */
    public void open(Screen back) {
        previous = back;
        onEnter();
        unreadCount = 0;
    }

    /** Selects the conversation with that id, opening a tab for it when there is none. */
    public void openConversation(int id, String name) {
        for (int i = 0; i < tabs.size(); i++) {
            if (getTab(i).id == id) {
                tabIndex = i;
                return;
            }
        }
        addTab(new ChatTab(name, id, null, null, true));
        tabIndex = tabs.size() - 1;
    }

    /** Opens a tab for a channel the player is in; its right key leaves the channel. */
    public void openChannel(Channel channel) {
        addTab(new ChatTab(channel.name, channel.id, null, new MenuItem(Text.leaveText, new ContinueAction(channel)), true));
    }

    public void addTab(ChatTab tab) {
        tabs.addElement(tab);
    }

    public ChatTab getTab(int index) {
        return (ChatTab) tabs.elementAt(index);
    }

    public void removeTab(ChatTab tab) {
        tabs.removeElement(tab);
        if (tabIndex >= tabs.size()) {
            tabIndex = tabs.size() - 1;
        }
    }

    public void handleCommand(int command, int param) {
        if (command == 1) {
            InputHelper.show(entry, getTab(tabIndex).title, this);
        } else {
            previous.onEnter();
        }
    }

    /** Sends the text typed. */
    public void execute() {
        String text = entry.getText();
        entry.setText("");
        ChatTab tab = getTab(tabIndex);
        if (tab.id == -1) {
            MapScreen.getInstance().handleChat(text);
        } else if (text.trim().length() > 0) {
            MessageManager.getInstance().sendPrivateMessage(tab.id, text);
            tab.append(NothingGameMidlet.homeCity.name + ": " + text);
        }
    }

    private int tabHeight() {
        return GameScreen.smallFontHeight + 4;
    }

    public void handleInput() {
        int count = tabs.size();
        if (DisplayState.isKeyPressed(4)) {
            tabIndex = (tabIndex + count - 1) % count;
        } else if (DisplayState.isKeyPressed(6)) {
            tabIndex = (tabIndex + 1) % count;
        } else if (DisplayState.pointerPressed && DisplayState.pointerY < tabHeight()) {
            DisplayState.pointerPressed = false;
            tabIndex = DisplayState.pointerX * count / DisplayState.screenWidth;
        }
        ChatTab tab = getTab(tabIndex);
        tab.unread = false;
        leftCommand = tab.left != null ? tab.left : tab.input ? writeCommand : null;
        rightCommand = tab.right != null ? tab.right : backCommand;
        super.handleInput();
    }

    public void update() {
    }

    public void paint(Graphics g) {
        Game.paintBackground(g);
        int count = tabs.size();
        int w = DisplayState.screenWidth / count;
        int h = tabHeight();
        for (int i = 0; i < count; i++) {
            ChatTab tab = getTab(i);
            g.setColor(i == tabIndex ? 0x2A4A78 : 0x1C3C64);
            g.fillRect(i * w, 0, w, h);
            g.setClip(i * w, 0, w, h);
            DisplayState.smallFont.drawString(g, (tab.unread ? "*" : "") + tab.title, i * w + w / 2, 2, 2);
            DisplayState.resetClip(g);
        }
        Vector lines = getTab(tabIndex).lines;
        int lineHeight = GameScreen.smallFontHeight;
        int shown = (DisplayState.screenHeight - GameScreen.softkeyHeight - h - 4) / lineHeight;
        int first = Math.max(0, lines.size() - shown);
        for (int i = first; i < lines.size(); i++) {
            DisplayState.smallFont.drawString(g, (String) lines.elementAt(i), 2, h + 2 + (i - first) * lineHeight, 0);
        }
        SidePanel.paint(g, h);
        DrawUtil.drawCommands(g, leftCommand, centerCommand, rightCommand);
    }
}
