/*
 * Settings screen for the diamond score, self doubling, and the privacy, rate and support buttons.
 * Each diamond row and its checkbox are tagged with their value, 10 or 15. Both boxes are preset
 * from the stored "diamond_score" string before the app.complex listeners that handle taps and
 * changes are attached. The self doubling switch shows the "self_doubling" flag that the score
 * selection screen reads, and the diamond score is read when a new game is created.
 */
package com.zendedex.trixscore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import prefs.PreferenceStore;

import app.complex.DiamondScoreCheckListener;
import app.complex.SettingsClickListener;

import util.DimensionUtils;

public class SettingsActivity extends Activity {

    public RelativeLayout diamond10Layout;
    public RelativeLayout diamond15Layout;

    public CheckBox diamond10Check;
    public CheckBox diamond15Check;

    public Switch selfDoublingSwitch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        diamond10Layout = (RelativeLayout) findViewById(R.id.diamond10);
        diamond10Check = (CheckBox) diamond10Layout.findViewById(R.id.score_checkbox);
        // The integer tags on both the row and the box give the shared listeners the score each
        // row stands for.
        diamond10Check.setTag(10);
        diamond10Layout.setTag(10);
        diamond10Layout.setOnClickListener(new SettingsClickListener(this, 3));
        diamond15Layout = (RelativeLayout) findViewById(R.id.diamond15);
        diamond15Check = (CheckBox) diamond15Layout.findViewById(R.id.score_checkbox);
        diamond15Check.setTag(15);
        diamond15Layout.setTag(15);
        diamond15Layout.setOnClickListener(new SettingsClickListener(this, 3));

        // set up privacy policy button
        Button privacyPolicyButton = (Button) findViewById(R.id.privacy_policy_button);
        privacyPolicyButton.setOnClickListener(new SettingsClickListener(this, 0));

        // set up rate button
        Button rateButton = (Button) findViewById(R.id.rate_button);
        rateButton.setOnClickListener(new SettingsClickListener(this, 1));

        // set up contact support button
        Button supportButton = (Button) findViewById(R.id.support_button);
        supportButton.setOnClickListener(new SettingsClickListener(this, 2));

        TextView desc = (TextView) diamond15Layout.findViewById(R.id.checkbox_desc);
        desc.setText(this.getResources().getText(R.string.settings_diamonds15));

        // set up checkbox
        String savedValue = PreferenceStore.getInstance(this).preferences.getString("diamond_score", "10");
        // Any value other than exactly "10" checks the 15 box, the same rule NewGameActivity uses
        // to set a game's diamond score.
        if ("10".equals(savedValue)) {
            diamond10Check.setChecked(true);
        } else {
            diamond15Check.setChecked(true);
        }
        // Listeners are attached after the boxes are preset, so the initial setChecked calls do
        // not fire them; the switch below follows the same order.
        diamond10Check.setOnCheckedChangeListener(new DiamondScoreCheckListener(this, 1));
        diamond15Check.setOnCheckedChangeListener(new DiamondScoreCheckListener(this, 1));

        // setup self doubling option
        SharedPreferences prefs = PreferenceStore.getInstance(this).preferences;
        RelativeLayout selfDblLayout = (RelativeLayout) findViewById(R.id.self_doubling);
        selfDoublingSwitch = (Switch) selfDblLayout.findViewById(R.id.self_doubling_switch);
        selfDoublingSwitch.setChecked(prefs.getBoolean("self_doubling", false));
        selfDoublingSwitch.setOnCheckedChangeListener(new DiamondScoreCheckListener(this, 0));
    }

    public void onContactSupport(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + getString(R.string.support_email))); // only email apps should handle this
        // If no app can take the intent, startActivity throws ActivityNotFoundException, which is
        // caught to show a short toast instead.
        try {
            startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            // handle no email apps installed
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public void onRate(View v) {
        DimensionUtils.openRatePage(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
