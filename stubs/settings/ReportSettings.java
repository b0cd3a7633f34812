/* Stand-in for the crash-report queue's settings (see dispatch.EventTransport). */
package settings;

public final class ReportSettings {
    public final double capacity;
    public final long intervalSeconds;
    public final double backoffBase;

    public ReportSettings(double capacity, long intervalSeconds, double backoffBase) {
        this.capacity = capacity;
        this.intervalSeconds = intervalSeconds;
        this.backoffBase = backoffBase;
    }
}
