/*
 * Closes a link request that is still waiting after 20 seconds, marks the HTTP link as timed out,
 * and shows a timeout message.
 */
import javax.microedition.io.Connection;

final class ConnectionWatchdog implements Runnable
{
    ConnectionWatchdog( final LinkRequest owner )
    {
        this.owner = owner;
    }

    public final void run()
    {
        // give the link 20 seconds before closing it
        try {
            // An interrupt only cuts the wait short; the waiting check below still runs.
            Thread.sleep( 20000L );
        } catch ( final InterruptedException e ) {
            ;
        }

        if ( this.owner.link.waiting ) {
            try {
                ( (Connection)HttpLink.getConnection( this.owner.link ) ).close();
            } catch ( final Exception e ) {
                ;
            }

            HttpLink.timedOut = true;
            this.owner.link.waiting = false;
            this.owner.link.active = false;
            DisplayState.showMessage( Res.connectionTimeout );
        }
    }

    private LinkRequest owner;
}
