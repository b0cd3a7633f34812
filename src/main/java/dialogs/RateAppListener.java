/*
 * Handles the rating prompt's rate button by marking the prompt as done with and sending the user
 * to the store page.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import prefs.PreferenceStore;

import util.DimensionUtils;

/**
 * The rating prompt's rate button: opens the store page and never asks again.
 */
public final class RateAppListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;
    public final PreferenceStore manager;

    public RateAppListener(Activity activity, int kind, PreferenceStore manager) {
        this.activity = activity;
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Status 2 is the never-ask-again value; it is saved before the store opens, so it stays
        // set even if opening the page fails.
        manager.preferences.edit().putInt("rating_status", 2).apply();
        DimensionUtils.openRatePage(activity);
    }
}
