/*
 * Stand-in for the crash-report SDK's collection switch (see crashreport.CrashReporter): whether
 * reports are collected, as the app sets it or else as the manifest's meta-data says.
 */
package collection;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import appcore.AppInstance;

import task.ResultSource;

public final class CollectionSettings {
    public final Object app;
    public final Object preferences;
    public final Object taskLock = new Object();
    public Object enabledTask = new ResultSource();
    public boolean taskResolved;
    public boolean fromManifest = true;
    public Boolean collectionEnabled;

    public CollectionSettings(AppInstance app) {
        this.app = app;
        preferences = app.context.getSharedPreferences("crash_report", Context.MODE_PRIVATE);
    }

    public Boolean readManifestSetting(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey("firebase_crashlytics_collection_enabled")) {
                return info.metaData.getBoolean("firebase_crashlytics_collection_enabled");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no setting
        }
        return null;
    }

    public synchronized boolean isCollectionEnabled() {
        // With no app setting and no manifest entry this gives false, so reports are off, while
        // Crashlytics collects by default.
        return collectionEnabled != null ? collectionEnabled : Boolean.TRUE.equals(readManifestSetting(((AppInstance) app).context));
    }
}
