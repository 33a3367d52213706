/** The answer to a farm alert (message 96, type 0): go back to the player's own farm. */
public final class AlertAction implements Action {
    public void execute() {
        FarmScreen.visiting = false;
        FarmScreen.getInstance().requestLoad(NothingGameMidlet.player.id, false);
    }
}
