/*
 * Saves settings checkbox changes to preferences, with the action code given at construction
 * selecting the behaviour. Code 0 stores the checked state as the self_doubling flag. Any other
 * code treats the button as one of the diamond 10/15 pair and reads its Integer tag to decide
 * which score string to store.
 */
package app.complex;

import android.widget.CompoundButton;

import com.zendedex.trixscore.SettingsActivity;

import prefs.PreferenceStore;

public final class DiamondScoreCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final SettingsActivity activity;

    public DiamondScoreCheckListener(SettingsActivity settingsActivity, int i) {
        this.action = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.action;
        SettingsActivity settingsActivity = this.activity;
        switch (i) {
            case 0:
                PreferenceStore.getInstance(settingsActivity).preferences.edit().putBoolean("self_doubling", z).apply();
                return;
            default:
                // Unchecking is ignored, so the stored diamond score changes only when a box
                // becomes checked, and the pair behaves like radio buttons.
                if (z) {
                    // The tag must be an Integer; a missing tag makes the unboxing here throw.
                    int intValue = ((Integer) compoundButton.getTag()).intValue();
                    PreferenceStore prefs = PreferenceStore.getInstance(settingsActivity);
                    if (intValue == 10) {
                        if (settingsActivity.diamond15Check.isChecked()) {
                            settingsActivity.diamond15Check.setChecked(false);
                        }
                        prefs.preferences.edit().putString("diamond_score", "10").apply();
                        return;
                    }
                    // Any tag other than 10 is treated as the 15 option.
                    if (settingsActivity.diamond10Check.isChecked()) {
                        settingsActivity.diamond10Check.setChecked(false);
                    }
                    prefs.preferences.edit().putString("diamond_score", "15").apply();
                    return;
                }
                return;
        }
    }
}
