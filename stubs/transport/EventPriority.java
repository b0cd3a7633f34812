/* Stand-in for the transport's priority (see dispatch.EventTransport). */
package transport;

public enum EventPriority {
    HIGHEST
}
