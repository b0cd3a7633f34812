package scoring;

import android.content.DialogInterface;

import prefs.PreferenceStore;

/**
 * The rating prompt's later (kind 0) and never (kind 1) buttons. rating_status 1 asks again at
 * the next finished game; 2 never asks again.
 */
public final class RatingChoiceListener implements DialogInterface.OnClickListener {
    public final PreferenceStore manager;
    public final int kind;

    public RatingChoiceListener(PreferenceStore manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any kind other than 0 is treated as never.
        manager.preferences.edit().putInt("rating_status", kind == 0 ? 1 : 2).apply();
    }
}
