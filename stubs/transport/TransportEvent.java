/* Stand-in for the transport's event (see dispatch.EventTransport). */
package transport;

import model.CrashReport;

public final class TransportEvent {
    public final CrashReport payload;
    public final EventPriority priority;

    public TransportEvent(CrashReport payload, EventPriority priority) {
        this.payload = payload;
        this.priority = priority;
    }
}
