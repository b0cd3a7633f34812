/*
 * Sends session reports through an event transport and tracks a rate-limit level. sendReport
 * builds a highest-priority event and hands a ReportCompleteListener to the transport, which later
 * completes the result source. computeLevel raises the level while the bounded queue is full and
 * lowers it otherwise, by one per elapsed interval.
 */
package app.report;

import android.os.SystemClock;
import android.util.Log;

import dispatch.EventTransport;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import logging.ReportLogger;

import reports.SessionReport;

import settings.ReportSettings;

import task.ResultSource;

import transport.EventPriority;
import transport.TransportEvent;

public final class ReportRateLimiter {
    public final ReportLogger logger;
    public final long creationTime;
    public final long intervalMillis;
    public final double backoffBase;
    public final double capacity;
    public final int maxQueueSize;
    public final EventTransport transport;
    public final ArrayBlockingQueue queue;
    public final ThreadPoolExecutor executor;

    public int level;

    public long lastUpdateTime;

    public ReportRateLimiter(EventTransport transport, ReportSettings configuration, ReportLogger logger) {
        this.capacity = configuration.capacity;
        this.intervalMillis = configuration.intervalSeconds * 1000L;
        this.backoffBase = configuration.backoffBase;
        this.transport = transport;
        this.logger = logger;
        this.creationTime = SystemClock.elapsedRealtime();
        // Capacity is truncated to an int queue bound; ArrayBlockingQueue rejects a bound below 1.
        this.maxQueueSize = (int)this.capacity;
        this.queue = new ArrayBlockingQueue(maxQueueSize);
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);
        this.level = 0;
        this.lastUpdateTime = 0L;
    }

    /**
     * Example: with a 60 s interval and 150 s since the last change, two intervals have passed, so
     * a full queue moves level 10 to 12 (capped at 100) and otherwise to 8 (floored at 0). The
     * timestamp resets only when the level changes, so partial intervals accumulate.
     * intervalSeconds must be positive, or the division throws.
     */
    public int computeLevel() {
        if (this.lastUpdateTime == 0L) {
            this.lastUpdateTime = System.currentTimeMillis();
        }

        int intervalsPassed = (int)((System.currentTimeMillis() - this.lastUpdateTime) / this.intervalMillis);
        int rateLimiterLevel = this.queue.size() == this.maxQueueSize ? Math.min(100, level + intervalsPassed) : Math.max(0, level - intervalsPassed);
        if (this.level != rateLimiterLevel) {
            this.level = rateLimiterLevel;
            this.lastUpdateTime = System.currentTimeMillis();
        }

        return rateLimiterLevel;
    }

    public void sendReport(SessionReport report, final ResultSource resultSource) {
        String msg = "Sending report through Google DataTransport: " + report.reportId;
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", msg, null);
        }

        // Uses the monotonic clock, unlike computeLevel's wall clock, to flag reports sent within
        // two seconds of construction.
        boolean wasRecent = SystemClock.elapsedRealtime() - creationTime < 2000L;
        TransportEvent event = new TransportEvent(report.report, EventPriority.HIGHEST);
        ReportCompleteListener listener = new ReportCompleteListener(this, resultSource, wasRecent, report);
        transport.schedule(event, listener);
    }
}
