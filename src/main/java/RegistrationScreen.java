import javax.microedition.lcdui.Graphics;

/**
 * A form of text fields shown over the screen (DisplayState.activeForm): the sign-in names, the
 * password change. Up and down pick a field, select types in it, the left key submits, the right
 * key closes the form. An entry found wrong is shown as its error.
 */
public final class RegistrationScreen extends Screen {
    private static RegistrationScreen instance;
    public String error;
    private InputField[] fields;
    private String title;
    private String hint;
    private int focus;

    public static RegistrationScreen getInstance() {
        if (instance == null) {
            instance = new RegistrationScreen();
        }
        return instance;
    }

    /**
     * The last field marked focused takes the focus; with none marked, the first field does.
     */
    public void setup(InputField[] fields, String title, String hint, MenuItem submit) {
        this.fields = fields;
        this.title = title;
        this.hint = hint;
        // Cleared on each setup so an error from an earlier form is not shown.
        error = null;
        focus = 0;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].focused) {
                focus = i;
            }
        }
        leftCommand = submit;
        centerCommand = new MenuItem(Text.selectText, 1, this);
        rightCommand = new MenuItem(Text.backText, 0, this);
    }

    /**
     * Command 1 opens text entry for the focused field; every other command closes the form.
     */
    public void handleCommand(int command, int param) {
        if (command == 1) {
            InputHelper.show(fields[focus], title, null);
        } else {
            DisplayState.activeForm = null;
        }
    }

    /**
     * Top of field i, below the title and the hint, with fields smallFontHeight + 10 apart. With
     * fontHeight 14 and smallFontHeight 12, field 0 is at 36 and field 1 at 58.
     */
    private int fieldY(int i) {
        return 8 + 2 * GameScreen.fontHeight + i * (GameScreen.smallFontHeight + 10);
    }

    public void handleInput() {
        // Up and down stop at the first and last field; they do not wrap.
        if (DisplayState.isKeyPressed(2) && focus > 0) {
            focus--;
        } else if (DisplayState.isKeyPressed(8) && focus < fields.length - 1) {
            focus++;
        }
        for (int i = 0; i < fields.length; i++) {
            // The touch is consumed by the first field it hits, which takes the focus and opens
            // its entry.
            if (DisplayState.pointerPressed && DisplayState.isPointerIn(8, fieldY(i), DisplayState.screenWidth - 16, GameScreen.smallFontHeight + 4)) {
                DisplayState.pointerPressed = false;
                focus = i;
                handleCommand(1, 0);
            }
        }
        // The marks are set after the keys and touches are handled, so exactly one field shows as
        // focused.
        for (int i = 0; i < fields.length; i++) {
            fields[i].setFocused(i == focus);
        }
        super.handleInput();
    }

    public void update() {
    }

    public void paint(Graphics g) {
        Game.paintBackground(g);
        DisplayState.largeFont.drawString(g, title, DisplayState.centerX, 4, 2);
        DisplayState.smallFont.drawString(g, hint, DisplayState.centerX, 6 + GameScreen.fontHeight, 2);
        for (int i = 0; i < fields.length; i++) {
            fields[i].paint(g, 8, fieldY(i), DisplayState.screenWidth - 16);
        }
        if (error != null) {
            g.setColor(0xFF6060);
            g.setFont(DisplayState.smallFont.font);
            // The error goes where one more field would start, just below the last.
            g.drawString(error, DisplayState.centerX, fieldY(fields.length), Graphics.TOP | Graphics.HCENTER);
        }
        DrawUtil.drawCommands(g, leftCommand, centerCommand, rightCommand);
    }
}
