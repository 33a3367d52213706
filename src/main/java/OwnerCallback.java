/**
 * Action that passes the owning farm screen's pending index to that screen's action handler with
 * code 1.
 */
final class OwnerCallback implements Action
{
    OwnerCallback( final FarmScreen owner )
    {
        this.owner = owner;
    }

    @Override
    public final void execute()
    {
        FarmScreen.handleAction( this.owner, (byte)1, FarmScreen.pendingIndex );
    }

    private FarmScreen owner;
}
