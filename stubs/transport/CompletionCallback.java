/* Stand-in for the transport's completion callback (see dispatch.EventTransport); null means sent. */
package transport;

public interface CompletionCallback {
    void onComplete(Exception error);
}
