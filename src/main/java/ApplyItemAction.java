/**
 * Runs Inventory use on the held sprite's id with argument 2, where UseItemAction passes 1.
 */
final class ApplyItemAction implements Action {
    private final Sprite item;

    ApplyItemAction(Sprite item) {
        this.item = item;
    }

    public final void execute() {
        Inventory.getInstance().use(item.id, 2);
    }
}
