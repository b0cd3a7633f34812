/* Stand-in for the crash-report SDK's app handle (see crashreport.CrashReporter). */
package appcore;

import android.content.Context;

public final class AppInstance {
    public final Context context;

    public AppInstance(Context context) {
        this.context = context;
    }

    public void ensureActive() {
    }
}
