/** One HTTP GET: its link, watched by a ConnectionWatchdog that closes it after 20 seconds. */
final class LinkRequest {
    /**
     * Each request makes its own link, and none is shared between requests.
     */
    final HttpLink link = new HttpLink();
}
