package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class DimensionUtils {

    /**
     * Rounds to the nearest pixel for the screen's density, e.g. 22dp at density 2 gives 44.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Opens the app's page in the store.
     */
    public static void openRatePage(Activity activity) {
        // The market scheme needs an app that handles it; without one, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
