/*
 * Checks the list of saved games in Robolectric. It starts empty, picks up games from Realm after
 * a pause and resume, and orders them newest first. Each row shows the game's names, type, and
 * complex, doubling and diamond marks, and a tapped row opens the game screen. A second test
 * checks the new-game button, the settings menu item and the crash reporter's collection settings
 * once the screen is up.
 */
package com.zendedex.trixscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendedex.trixscore.models.Game;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ScoreListActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsGamesNewestFirstAndOpensThem() {
        ActivityController<ScoreListActivity> controller = Robolectric.buildActivity(ScoreListActivity.class).setup();
        ScoreListActivity activity = controller.get();
        // No games are stored yet, so the empty view shows.
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());

        // The arguments are teams, complex, doubling, diamond score, date and names, as the
        // asserts below read them back.
        TestGames.store(false, false, true, 10, new Date(1699963200000L), "Ann", "Bob", "Cid", "Dee");
        Game teams = TestGames.store(true, true, false, 15, new Date(1710000000000L), "Reds", "Blues");
        // Games stored after setup appear only once the screen pauses and resumes.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, activity.emptyView.getVisibility());

        ListView list = activity.listView;
        assertEquals(2, list.getAdapter().getCount());
        // Rows are built straight from the adapter with no recycled view; the teams game has the
        // later date, so it is row 0.
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        // Names are joined with a space after each, the last one included.
        assertEquals("Reds Blues ", text(first, R.id.scoreName));
        assertEquals("Teams", text(first, R.id.typeView));
        assertEquals(View.VISIBLE, first.findViewById(R.id.complexLabelView).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.doublingImage).getVisibility());
        // The diamond image is checked by the resource it was made from: diamond15 for a score of
        // 15.
        assertEquals(R.drawable.diamond15, shadowOf(((ImageView) first.findViewById(R.id.diamondImage)).getDrawable()).getCreatedFromResId());
        assertEquals("Ann Bob Cid Dee ", text(second, R.id.scoreName));
        assertEquals("Singles", text(second, R.id.typeView));
        assertEquals(View.GONE, second.findViewById(R.id.complexLabelView).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.doublingImage).getVisibility());
        assertEquals("Nov 14, 2023", text(second, R.id.dateTextView));

        // Tapping row 0 opens the game screen with that game's id.
        list.performItemClick(first, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(teams.getId(), opened.getStringExtra("game_id"));
    }

    @Test
    public void newGameButtonAndSettingsMenuOpenTheirScreens() {
        ScoreListActivity activity = Robolectric.setupActivity(ScoreListActivity.class);
        activity.findViewById(R.id.new_score_button).performClick();
        assertEquals(NewGameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the screen starts, crash collection is enabled and the setting does not come from
        // the manifest.
        assertTrue(crashreport.CrashReporter.getInstance().core.collectionSettings.isCollectionEnabled());
        assertFalse(crashreport.CrashReporter.getInstance().core.collectionSettings.fromManifest);
    }
}
