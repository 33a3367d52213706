import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Types a field's text in the phone's own text box; OK puts the text in the field and runs the
 * action given, if any. hide() brings the game's canvas back.
 */
public final class InputHelper implements javax.microedition.lcdui.CommandListener {
    /**
     * One listener serves every box. field and done are static, so a new show replaces the pending
     * target.
     */
    private static final InputHelper instance = new InputHelper();
    private static final Command ok = new Command(Text.OK, Command.OK, 1);
    private static final Command cancel = new Command(Text.CANCEL, Command.CANCEL, 2);
    private static TextBox box;
    private static InputField field;
    private static Action done;

    public static void show(InputField target, String title, Action then) {
        field = target;
        done = then;
        // The box starts with the field's text, limited to maxLength, and masked in password mode.
        box = new TextBox(title, target.getText(), target.maxLength, target.mode == InputField.PASSWORD ? TextField.PASSWORD : TextField.ANY);
        box.addCommand(ok);
        box.addCommand(cancel);
        box.setCommandListener(instance);
        Display.getDisplay(NothingGameMidlet.midlet).setCurrent(box);
    }

    public static void hide() {
        Display.getDisplay(NothingGameMidlet.midlet).setCurrent(DisplayState.canvas);
    }

    public void commandAction(Command command, Displayable shown) {
        // The canvas comes back on both OK and Cancel, before the action runs.
        hide();
        if (command == ok) {
            // Cancel leaves the field's text unchanged.
            field.setText(box.getString());
            if (done != null) {
                done.execute();
            }
        }
    }
}
