/* Stand-in for the crash-report SDK's core (see crashreport.CrashReporter). */
package crashcore;

import appcore.AppInstance;

import collection.CollectionSettings;

public final class CrashCore {
    public final CollectionSettings collectionSettings;

    public CrashCore(AppInstance app) {
        collectionSettings = new CollectionSettings(app);
    }
}
