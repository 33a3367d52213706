/** Yes to going to an avatar's place: it goes on as the server's second kind of city dialog. */
public final class ConfirmCityAction implements Action {
    private final int cityId;

    public ConfirmCityAction(int cityId) {
        this.cityId = cityId;
    }

    public void execute() {
        // Kind 1 is the second kind, since kinds count from 0.
        MapScreen.showCityDialog((byte) 1, cityId);
    }
}
