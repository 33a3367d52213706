/** One answer to a question an avatar asked (MapScreen.showChoices): it is sent back. */
public final class ChoiceResponseAction implements Action {
    private final int cityId;
    private final int requestLocation;
    private final int response;

    public ChoiceResponseAction(int cityId, int requestLocation, int response) {
        this.cityId = cityId;
        this.requestLocation = requestLocation;
        this.response = response;
    }

    public void execute() {
        ClipboardManager.getInstance().answerChoice(cityId, requestLocation, response);
    }
}
