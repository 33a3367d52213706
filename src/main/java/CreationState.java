/** Whether the new character is being made (submitted, its answer not yet come). */
public final class CreationState {
    /**
     * True from submitting until the server's answer arrives; false otherwise.
     */
    public static boolean busy;
}
