import javax.microedition.lcdui.Graphics;

/** A command shown as a soft key, a menu row or a grid icon. */
public class MenuItem {
    public String label;
    public Action action;
    public int command;
    public int param;
    public Screen listener;
    /** Soft-key position, set by the layout. */
    public int y;

    public MenuItem(String label, Action action) {
        this.label = label;
        this.action = action;
    }

    public MenuItem(String label, int command) {
        this.label = label;
        this.command = command;
    }

    public MenuItem(String label, int command, int param) {
        this(label, command);
        this.param = param;
    }

    public MenuItem(String label, int command, Screen listener) {
        this(label, command);
        this.listener = listener;
    }

    /** Runs the action, or hands the command to the listener, else to the open popup or the current screen. */
    public void perform() {
        // An open popup takes commands before the screen under it.
        perform(DisplayState.popup != null ? DisplayState.popup : DisplayState.currentScreen);
    }

    public void perform(Screen fallback) {
        // An action wins over a listener, and a listener wins over the fallback. With none of
        // them, nothing happens.
        if (action != null) {
            action.execute();
        } else if (listener != null) {
            listener.handleCommand(command, param);
        } else if (fallback != null) {
            fallback.handleCommand(command, param);
        }
    }

    public void drawIcon(Graphics g, int x, int y) {
        DisplayState.smallFont.drawString(g, label, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
