/* Stand-in for the crash-report SDK's logger (see dispatch.EventTransport). */
package logging;

public final class ReportLogger {
}
