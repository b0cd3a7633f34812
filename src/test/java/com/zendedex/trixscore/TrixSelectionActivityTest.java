/*
 * Robolectric tests of the trix pick screen: each tap gives a player button the next score in a
 * falling sequence and disables that button, done stays off until all four are picked, and the
 * result carries the scores and game_type.
 */
package com.zendedex.trixscore;

import static com.zendedex.trixscore.ScoreSelectionActivityTest.done;
import static com.zendedex.trixscore.ScoreSelectionActivityTest.open;
import static com.zendedex.trixscore.ScoreSelectionActivityTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.complex.MissingScoresException;

import crashreport.CrashReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrixSelectionActivityTest {

    @Test
    public void picksScoreInOrderAndEachPlayerOnce() {
        // Taps are 1-based, so button 3 is playerButtons index 2. Picks are worth 200, 150, 100
        // and 50 in tap order, so taps 3, 1, 4, 2 leave players 1 to 4 with 150, 50, 200 and 100.
        TrixSelectionActivity trix = open(TrixSelectionActivity.class, false, false, 10);
        tap(trix, 3);
        assertFalse(((View) trix.playerButtons.get(2)).isEnabled());
        tap(trix, 1, 4);
        assertFalse(trix.doneButton.isEnabled());
        tap(trix, 2);
        assertArrayEquals(new int[]{150, 50, 200, 100}, done(trix));
        assertEquals(4, shadowOf(trix).getResultIntent().getIntExtra("game_type", -1));
    }

    @Test
    public void teamsKeepFourButtonsAndScoreTwoTeams() {
        TrixSelectionActivity trix = open(TrixSelectionActivity.class, true, false, 10);
        assertEquals(4, trix.playerButtons.size());
        LinearLayout teamNames = trix.findViewById(R.id.teams_text_layout);
        assertEquals(View.VISIBLE, teamNames.getVisibility());
        assertEquals("Blues", ((TextView) teamNames.getChildAt(1)).getText().toString());
        // Buttons 1 and 2 form the first team and 3 and 4 the second: 200 + 100 = 300 and 150 + 50
        // = 200, which leaves the last two slots at 0.
        tap(trix, 1, 3, 2, 4);
        assertArrayEquals(new int[]{300, 200, 0, 0}, done(trix));
    }

    @Test
    public void zeroScoreIsLoggedAndStillReturned() {
        CrashReporter reporter = CrashReporter.getInstance();
        // The reporter is one instance shared by every test, so only log lines added after this
        // count are checked.
        int logged = reporter.logs.size();
        TrixSelectionActivity trix = open(TrixSelectionActivity.class, false, false, 10);
        tap(trix, 3, 4);
        trix.doneButton.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(trix).getResultCode());
        assertEquals(0, shadowOf(trix).getResultIntent().getIntExtra("value0", -1));
        assertTrue(trix.isFinishing());
        assertTrue(reporter.logs.subList(logged, reporter.logs.size()).contains("scores: 0, 0, 200, 150, "));
        assertTrue(reporter.exceptions.get(reporter.exceptions.size() - 1) instanceof MissingScoresException);
    }
}
