/* Stand-in for the crash-report SDK's task on the queue (see dispatch.EventTransport): it counts the latch down when run. */
package concurrency;

import app.report.ReportRateLimiter;

import java.util.concurrent.CountDownLatch;

public final class SwitchRunnable implements Runnable {
    public final ReportRateLimiter limiter;
    public final int kind;
    public final CountDownLatch latch;

    public SwitchRunnable(ReportRateLimiter limiter, int kind, CountDownLatch latch) {
        this.limiter = limiter;
        this.kind = kind;
        this.latch = latch;
    }

    @Override
    public void run() {
        latch.countDown();
    }
}
