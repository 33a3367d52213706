/** A line of text and the width it takes; what stands on a map carries one (its label). */
public class TextLabel extends Widget {
    public String text;
    /**
     * Set together with text; change both together so that the width matches.
     */
    public int width;

    public TextLabel() {
    }

    public TextLabel(String text, int width) {
        this.text = text;
        this.width = width;
    }
}
