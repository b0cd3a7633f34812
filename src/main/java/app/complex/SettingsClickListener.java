/*
 * Handles clicks on the settings screen by an action code fixed at construction. Code 0 opens the
 * privacy policy page in a viewer, 1 and 2 forward to the activity's rate and contact-support
 * handlers, and any other code treats the view as one of the diamond score options.
 */
package app.complex;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zendedex.trixscore.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity settingsActivity, int i) {
        this.action = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        SettingsActivity settingsActivity = this.activity;
        switch (i) {
            case 0:
                settingsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.scoreapp.example/privacy_policy.html")));
                return;
            case 1:
                settingsActivity.onRate(view);
                return;
            case 2:
                settingsActivity.onContactSupport(view);
                return;
            default:
                // The view's Integer tag picks the option: 10 checks the 10 box and clears 15, any
                // other value does the reverse, so one box ends up checked.
                if (((Integer) view.getTag()).intValue() == 10) {
                    settingsActivity.diamond10Check.setChecked(true);
                    settingsActivity.diamond15Check.setChecked(false);
                    return;
                }
                settingsActivity.diamond10Check.setChecked(false);
                settingsActivity.diamond15Check.setChecked(true);
                return;
        }
    }
}
