/*
 * Fills in the new-game form in Robolectric and starts a game from its menu. It then reads the
 * stored Game back from the default Realm to check players, flags, diamond score and the first
 * kingdom. The form's widgets are reached through its fields, and names fills all four boxes, so
 * the teams test passes empty strings for the last two.
 */
package com.zendedex.trixscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.zendedex.trixscore.models.Game;
import com.zendedex.trixscore.models.Player;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class NewGameActivityTest {

    private static NewGameActivity open() {
        // Called only for its effect, before the form is built; the returned Realm is not used.
        TestGames.realm();
        return Robolectric.setupActivity(NewGameActivity.class);
    }

    /**
     * names must hold at least four entries.
     */
    private static void names(NewGameActivity form, String... names) {
        form.player1Text.setText(names[0]);
        form.player2Text.setText(names[1]);
        form.player3Text.setText(names[2]);
        form.player4Text.setText(names[3]);
    }

    @Test
    public void startStoresSinglesGameAndOpensIt() {
        // The diamond score preference is a string, and the new game reads 15 from it.
        PreferenceStore.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .preferences.edit().putString("diamond_score", "15").apply();
        NewGameActivity form = open();
        names(form, "Ann", "Bob", "Cid", "Dee");
        form.doublingSwitch.setChecked(true);
        // Start goes through onOptionsItemSelected with a RoboMenuItem, as a tap on the menu item
        // would.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_start));

        Game game = Realm.getDefaultInstance().where(Game.class).findFirst();
        assertNotNull(game);
        assertEquals(4, game.getPlayers().size());
        String[] expected = {"Ann", "Bob", "Cid", "Dee"};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], game.getPlayers().get(i).getName());
        }
        assertFalse(game.isTeams());
        assertTrue(game.isDoubling());
        assertFalse(game.isComplex());
        assertEquals(15, game.getDiamondScore());
        // A new game starts with one kingdom, numbered 0.
        assertEquals(1, game.getKingdoms().size());
        assertEquals(0, game.getKingdoms().get(0).getKingdomNumber());
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(GameViewActivity.class.getName(), opened.getComponent().getClassName());
        // The game screen is opened on the new game's id, and the form finishes.
        assertEquals(game.getId(), opened.getStringExtra("game_id"));
        assertTrue(form.isFinishing());

        // The switches come back as last used.
        NewGameActivity next = open();
        assertTrue(next.doublingSwitch.isChecked());
        assertFalse(next.complexSwitch.isChecked());
    }

    @Test
    public void teamsTabStoresTwoTeams() {
        NewGameActivity form = open();
        // The teams tab hides the four-player form layout and marks its button selected; only the
        // first two names are stored, each as a team.
        form.teamsButton.performClick();
        assertEquals(View.GONE, form.formLayout.getVisibility());
        assertTrue(form.teamsButton.isSelected());
        names(form, "Reds", "Blues", "", "");
        form.complexSwitch.setChecked(true);
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_start));

        Game game = Realm.getDefaultInstance().where(Game.class).findFirst();
        assertTrue(game.isTeams());
        assertTrue(game.isComplex());
        assertEquals(2, game.getPlayers().size());
        for (Player player : game.getPlayers()) {
            assertTrue(player.isTeam());
        }
        // With no diamond preference set in this test, the score is 10.
        assertEquals(10, game.getDiamondScore());
    }

    @Test
    public void blankNameShowsAlertAndStoresNothing() {
        NewGameActivity form = open();
        // A name of only spaces counts as blank: an alert shows, no game is stored and the form
        // stays open.
        names(form, "Ann", "Bob", "   ", "Dee");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_start));

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        assertEquals(0, Realm.getDefaultInstance().where(Game.class).findAll().size());
        assertFalse(form.isFinishing());
    }
}
