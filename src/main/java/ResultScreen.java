import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The farm status screen (message 95): its text, with the protection and steal timers counting down. */
public final class ResultScreen extends BaseScreen {
    /** The screen as last built; cleared so that getInstance builds it afresh. */
    public static ResultScreen current;
    /** Seconds left of the protection [0] and of the steal wait [1]; -1 when not running. */
    public static int[] timedStates;
    private Vector lines;
    private int background;
    private long lastSecond;

    public static ResultScreen getInstance() {
        if (current == null) {
            current = new ResultScreen();
        }
        return current;
    }

    /**
     * Shows the text over colour bg. A line that starts with \u0119 and two digits is indented by
     * them and shows the next timer while it runs.
     */
    public void open(Hashtable images, int bg, String text, byte selected) {
        background = bg;
        // Wrapped to the screen width less 8, matching the 4-pixel margin on each side.
        lines = DialogScreen.wrap(text, DisplayState.screenWidth - 8);
        rightCommand = new MenuItem(Text.backText, 0, this);
        // The countdown starts when the screen is opened.
        lastSecond = System.currentTimeMillis();
    }

    /**
     * Any command returns to the farm.
     */
    public void handleCommand(int command, int param) {
        FarmScreen.getInstance().onEnter();
    }

    public void update() {
        // lastSecond moves by whole seconds instead of jumping to now, so seconds lost to a slow
        // frame are made up on later frames.
        if (System.currentTimeMillis() - lastSecond >= 1000) {
            lastSecond += 1000;
            for (int i = 0; i < timedStates.length; i++) {
                // Timers stop at 0. A timer at -1 (not running) is left as it is.
                if (timedStates[i] > 0) {
                    timedStates[i]--;
                }
            }
        }
    }

    public void paint(Graphics g) {
        g.setColor(background);
        g.fillRect(0, 0, DisplayState.screenWidth, DisplayState.screenHeight);
        int timer = 0;
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int x = 4;
            if (line.length() > 2 && line.charAt(0) == '\u0119') {
                x += Integer.parseInt(line.substring(1, 3)) * GameScreen.scale;
                line = line.substring(3);
                // Each marked line takes the next timer in order, so timedStates needs at least as
                // many entries as there are marked lines.
                int left = timedStates[timer++];
                // A timer at 0 or -1 adds no time to its line.
                if (left > 0) {
                    line += " " + left / 60 + ":" + left % 60;
                }
            }
            DisplayState.smallFont.drawString(g, line, x, 4 + i * (GameScreen.smallFontHeight + 2), 0);
        }
        super.paint(g);
    }
}
