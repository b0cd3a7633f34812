/*
 * Uses the settings screen in Robolectric. The diamond score rows and checkboxes act as one
 * choice, stored as the string "10" or "15", and the self-doubling switch is saved and read back
 * by a new screen. The buttons start a privacy view, a market link and a mail chooser, and a toast
 * shows when no mail app is found. All preferences are read through PreferenceStore.
 */
package com.zendedex.trixscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SharedPreferences prefs() {
        return PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).preferences;
    }

    @Test
    public void diamondScoreRowsAndBoxesAreExclusiveAndSaved() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // With nothing saved, 10 is checked.
        assertTrue(settings.diamond10Check.isChecked());
        assertFalse(settings.diamond15Check.isChecked());

        // Tapping the 15 row, not just its box, checks 15, clears 10 and saves "15".
        settings.diamond15Layout.performClick();
        assertTrue(settings.diamond15Check.isChecked());
        assertFalse(settings.diamond10Check.isChecked());
        assertEquals("15", prefs().getString("diamond_score", null));

        // Tapping the 10 box directly works the same way in reverse.
        settings.diamond10Check.performClick();
        assertTrue(settings.diamond10Check.isChecked());
        assertFalse(settings.diamond15Check.isChecked());
        assertEquals("10", prefs().getString("diamond_score", null));
    }

    @Test
    public void selfDoublingSwitchSurvivesReopening() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        assertFalse(settings.selfDoublingSwitch.isChecked());
        // The switch saves on click, and a new screen reads it back checked.
        settings.selfDoublingSwitch.performClick();
        assertTrue(prefs().getBoolean("self_doubling", false));
        assertTrue(Robolectric.setupActivity(SettingsActivity.class).selfDoublingSwitch.isChecked());
    }

    @Test
    public void buttonsStartTheirIntents() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // A view intent with an http link.
        settings.findViewById(R.id.privacy_policy_button).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http", privacy.getData().getScheme());

        settings.findViewById(R.id.rate_button).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals("market://details?id=com.zendedex.trixscore", rate.getDataString());

        settings.findViewById(R.id.support_button).performClick();
        // Support starts a chooser; the mailto intent with the support address rides inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + settings.getString(R.string.support_email), mail.getDataString());
    }

    @Test
    public void contactFallsBackToMessageWithoutMailApp() {
        // checkActivities(true) makes Robolectric throw for any started intent that no installed
        // activity resolves, so the chooser fails and the screen shows its toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.support_button).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }
}
