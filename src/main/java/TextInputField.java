/** A text field, as the sign-in form names it: an InputField. */
public class TextInputField extends InputField {
}
