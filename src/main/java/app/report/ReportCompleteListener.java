/*
 * Completion callback for one scheduled report. On failure it passes the exception to the result
 * source. On success it may first start a thread running a SwitchRunnable and wait for its latch,
 * and then it completes the result with the report.
 */
package app.report;

import concurrency.SwitchRunnable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import reports.SessionReport;

import task.ResultSource;

import transport.CompletionCallback;

public final class ReportCompleteListener implements CompletionCallback {
    public final ReportRateLimiter reporter;
    public final ResultSource resultSource;
    public final boolean wasRecent;
    public final SessionReport report;

    public ReportCompleteListener(ReportRateLimiter reportRateLimiter, ResultSource resultSource, boolean wasRecent, SessionReport report) {
        this.reporter = reportRateLimiter;
        this.resultSource = resultSource;
        this.wasRecent = wasRecent;
        this.report = report;
    }

    @Override
    public void onComplete(Exception exc) {
        if (exc != null) {
            // On failure only the exception is set; the report is never delivered as a result.
            resultSource.setException(exc);
            return;
        }
        // Only reports sent within two seconds of the limiter's creation take this waiting path.
        if (wasRecent) {
            CountDownLatch latch = new CountDownLatch(1);
            new Thread(new SwitchRunnable(reporter, 9, latch)).start();
            // Waits up to two seconds for the latch, restoring the interrupt flag afterwards.
            boolean interrupted = false;
            try {
                long remainingNanos = TimeUnit.SECONDS.toNanos(2L);
                long deadline = System.nanoTime() + remainingNanos;
                while (true) {
                    try {
                        latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException e) {
                        interrupted = true;
                        // Recomputes the time left against a fixed deadline, so interrupts don't
                        // extend the total wait; once it is zero or negative, await returns at
                        // once.
                        remainingNanos = deadline - System.nanoTime();
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Reached whether the latch counted down or the wait timed out.
        resultSource.setResult(report);
    }
}
