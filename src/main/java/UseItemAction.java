/**
 * Runs Inventory use on the held sprite's id with argument 1, where ApplyItemAction passes 2.
 */
final class UseItemAction implements Action {
    private final Sprite item;

    UseItemAction(Sprite item) {
        this.item = item;
    }

    public final void execute() {
        Inventory.getInstance().use(item.id, 1);
    }
}
