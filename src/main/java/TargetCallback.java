/**
 * Action that, when run, hands a fixed farm target to the owning farm screen's target handler.
 */
final class TargetCallback implements Action
{
    TargetCallback( final FarmScreen owner, final FarmTarget target )
    {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void execute()
    {
        FarmScreen.handleTarget( this.owner, this.target );
    }

    private FarmScreen owner;
    private final FarmTarget target;
}
