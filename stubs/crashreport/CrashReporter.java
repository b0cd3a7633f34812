/*
 * Stand-in for the crash-report SDK (Firebase Crashlytics, not served here): log lines and
 * recorded exceptions are kept in memory; nothing leaves the machine.
 */
package crashreport;

import android.content.Context;

import appcore.AppInstance;

import crashcore.CrashCore;

import java.util.ArrayList;
import java.util.List;

public final class CrashReporter {
    private static CrashReporter instance;

    public final CrashCore core;
    public final List<String> logs = new ArrayList<>();
    public final List<Throwable> exceptions = new ArrayList<>();

    private CrashReporter(Context context) {
        core = new CrashCore(new AppInstance(context));
    }

    /** Like the SDK, it starts from the running application. */
    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                instance = new CrashReporter(app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public synchronized void log(String message) {
        logs.add(message);
    }

    public synchronized void recordException(Throwable throwable) {
        // A null throwable is stored here, whereas Crashlytics ignores null with a warning.
        exceptions.add(throwable);
    }
}
