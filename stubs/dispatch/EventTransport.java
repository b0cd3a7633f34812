/*
 * Stand-in for the crash-report transport (Google DataTransport, not served here): nothing leaves
 * the machine; each scheduled event is handed straight to its callback as sent.
 */
package dispatch;

import transport.CompletionCallback;
import transport.TransportEvent;

public class EventTransport {
    public void schedule(TransportEvent event, CompletionCallback callback) {
        callback.onComplete(null);
    }
}
