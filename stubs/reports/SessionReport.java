/* Stand-in for a crash session report (see dispatch.EventTransport). */
package reports;

import model.CrashReport;

public final class SessionReport {
    public final CrashReport report;
    public final String reportId;

    public SessionReport(CrashReport report, String reportId) {
        this.report = report;
        this.reportId = reportId;
    }
}
