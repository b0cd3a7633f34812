/*
 * Drives the game screen in Robolectric the way a player would. Each test stores a game through
 * TestGames, opens the screen on that game's id, and feeds rounds back as if a scoring screen had
 * returned them. It then reads the totals, colours, tabs and dialogs that result. open sets the
 * game and controller fields, and every other helper reads them, so open must run first; a second
 * open points both fields at a new game and screen. storeRounds writes rows straight into Realm to
 * reach late-game states quickly, while pick and addRound go through the add button's menu and
 * activity results.
 */
package com.zendedex.trixscore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zendedex.trixscore.models.Game;
import com.zendedex.trixscore.views.KingdomTabs;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class GameViewActivityTest {
    /**
     * Game of the latest open. The asserts below count its kingdoms and rows after the screen has
     * written them, so it shows the screen's changes without being reloaded.
     */
    Game game;
    /**
     * Controller of the screen opened last; pausing, resuming and result delivery all go through
     * it.
     */
    ActivityController<GameViewActivity> controller;

    GameViewActivity open(boolean teams, String... names) {
        // Shortcut that stores no rounds, so the score sheet starts empty.
        return open(0, teams, names);
    }

    /** Opens a new game that already holds the given number of rounds of 10 points for player one. */
    GameViewActivity open(int rounds, boolean teams, String... names) {
        // The flags after teams turn off complex and doubling, and the diamond score is set to 10,
        // going by how ScoreListActivityTest reads this helper's games back.
        game = TestGames.store(teams, false, false, 10, new Date(), names);
        // Rounds are stored before the screen is built, so its first layout already shows them; 19
        // rounds leave a single free slot, as traced in storeRounds.
        storeRounds(rounds, 10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameViewActivity.class).putExtra("game_id", game.getId());
        // setup runs create, start and resume, so the screen has loaded the game before it is
        // returned.
        controller = Robolectric.buildActivity(GameViewActivity.class, intent).setup();
        return controller.get();
    }

    /** Picks the game type from the add button's menu, then hands back what its screen returns. */
    Intent pick(int menuItem) {
        GameViewActivity activity = controller.get();
        // The click shows a popup menu; its item listener is then called directly with the chosen
        // item, as a tap on that item would.
        activity.addButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(menuItem));
        // Null if the item started nothing; getNextStartedActivity takes the intent off the queue,
        // so each started screen is read once.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * values must hold at least four entries, one per seat, even in a teams game where the last
     * two are hidden.
     */
    void addRound(int menuItem, int gameType, int... values) {
        returnResult(pick(menuItem), new Intent().putExtra("game_type", gameType)
                .putExtra("value0", values[0]).putExtra("value1", values[1])
                .putExtra("value2", values[2]).putExtra("value3", values[3]));
    }

    void returnResult(Intent started, Intent result) {
        // Pause, result, resume follows the order Android uses when a started screen hands back a
        // result.
        controller.pause();
        shadowOf(controller.get()).receiveResult(started, Activity.RESULT_OK, result);
        controller.resume();
        // Runs whatever the screen posted while handling the result before the test reads the
        // views.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the scoring screen's player button under each name given, as a user picks by name. */
    void tapNamed(ScoreSelectionActivity screen, String... names) {
        LinearLayout buttons = screen.findViewById(R.id.buttons_view);
        // A name taps once for every row whose label matches, so a repeated name gives that player
        // another card and a name with no row taps nothing.
        for (String name : names) {
            for (int i = 0; i < buttons.getChildCount(); i++) {
                if (name.equals(((TextView) buttons.getChildAt(i).findViewById(R.id.textView)).getText().toString())) {
                    buttons.getChildAt(i).findViewById(R.id.button).performClick();
                }
            }
        }
    }

    /** One row of the shown page, rows numbered from 0. */
    LinearLayout cells(int row) {
        // Matches each fragment's kingdom number to the pager's current item; every fragment is
        // cast to ScoreFragment, and get throws if no page matches.
        GameViewActivity activity = controller.get();
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> ((GameViewActivity.ScoreFragment) f).kingdom.getKingdomNumber() == activity.pager.getCurrentItem())
                .findFirst().get().getView();
        // Child 0 of scores_layout is skipped, so row 0 is child 1; the edit test likewise taps
        // child 1 to reach the first round.
        return (LinearLayout) ((LinearLayout) page.findViewById(R.id.scores_layout)).getChildAt(row + 1);
    }

    /** The cell texts of one row of the shown page; null for a hidden cell. */
    String[] row(int row) {
        LinearLayout cells = cells(row);
        String[] texts = new String[4];
        for (int i = 0; i < 4; i++) {
            TextView cell = (TextView) cells.getChildAt(i);
            // INVISIBLE and GONE cells both read as null, which lets the teams test tell hidden
            // columns from a zero.
            texts[i] = cell.getVisibility() == View.VISIBLE ? cell.getText().toString() : null;
        }
        return texts;
    }

    /** Lets the pager's smooth scroll run to its end, stepping it as drawing would. */
    void settle() {
        // Idling a second of fake time lets the scroll's duration pass; the one computeScroll call
        // then applies the scroller's position.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        controller.get().pager.computeScroll();
    }

    /**
     * Current text colour of one cell on the shown page, compared with resource colours in the
     * tests.
     */
    int color(int row, int column) {
        return ((TextView) cells(row).getChildAt(column)).getCurrentTextColor();
    }

    /** Stores rounds of the given values directly, filling kingdoms as the game view does. */
    void storeRounds(int rounds, int value) {
        io.realm.Realm realm = TestGames.realm();
        // All rows go in one transaction; each sets only seat 0 to value.
        realm.beginTransaction();
        for (int i = 0; i < rounds; i++) {
            com.zendedex.trixscore.models.ScoreEntry entry = realm.createObject(com.zendedex.trixscore.models.ScoreEntry.class);
            entry.setValue0(value);
            game.getKingdoms().last().getScores().add(entry);
            // A kingdom holds five rounds, and filling one adds the next, numbered by its
            // position, up to four kingdoms. With 19 rounds, kingdoms 0, 1 and 2 fill at rounds 5,
            // 10 and 15, and kingdom 3 ends with four rows. Even when kingdom 3 fills, no fifth
            // kingdom is added.
            if (game.getKingdoms().last().getScores().size() == 5 && game.getKingdoms().size() < 4) {
                com.zendedex.trixscore.models.Kingdom kingdom = realm.createObject(com.zendedex.trixscore.models.Kingdom.class);
                kingdom.setId(java.util.UUID.randomUUID().toString());
                kingdom.setKingdomNumber(game.getKingdoms().size());
                game.getKingdoms().add(kingdom);
            }
        }
        realm.commitTransaction();
    }

    /**
     * Takes a singles game through a full first kingdom and into the second, checking totals,
     * colours, tabs and the pager.
     */
    @Test
    public void addsRoundsWithRunningTotalsAndNewKingdoms() {
        GameViewActivity activity = open(false, "Ann", "Bob", "Cid", "Dee");
        View header = activity.findViewById(R.id.header_view);
        assertEquals("Dee", ((TextView) header.findViewById(R.id.name3)).getText().toString());

        // King to the second player: -75 is the lowest total and turns red, and the first column's
        // 0, the first of the highest, gets the primary colour.
        addRound(R.id.action_king, 0, 0, -75, 0, 0);
        assertArrayEquals(new String[]{"0", "-75", "0", "0"}, row(0));
        int red = activity.getResources().getColor(R.color.red, null);
        int primary = activity.getResources().getColor(R.color.primary, null);
        assertEquals(red, color(0, 1));
        assertEquals(primary, color(0, 0));

        // Totals run on: the second player stays at -75 while the first falls to -50. The first
        // row drops to black, so only the newest row keeps colours, and primary goes to the third
        // column, the first of two at -25.
        addRound(R.id.action_queens, 1, -50, 0, -25, -25);
        assertArrayEquals(new String[]{"-50", "-75", "-25", "-25"}, row(1));
        assertEquals(activity.getResources().getColor(R.color.black, null), color(0, 1));
        assertEquals(red, color(1, 1));
        assertEquals(primary, color(1, 2));

        addRound(R.id.action_trix, 4, 200, 150, 100, 50);
        addRound(R.id.action_diamonds, 2, -130, 0, 0, 0);
        KingdomTabs tabs = (KingdomTabs) activity.getSupportActionBar().getCustomView();
        assertEquals(1, tabs.getChildCount());
        // The fifth round fills kingdom 0, so a second kingdom, tab and page appear and the pager
        // moves to page 1.
        addRound(R.id.action_collections, 3, 0, 0, -195, 0);
        assertEquals(2, game.getKingdoms().size());
        assertEquals(2, tabs.getChildCount());
        assertEquals(2, activity.adapter.getCount());
        assertEquals(1, activity.pager.getCurrentItem());
        settle();
        // Once settled, the tab indicator has slid past the first tab.
        assertTrue(tabs.indicatorX > tabs.getChildAt(0).getRight());

        addRound(R.id.action_king, 0, -75, 0, 0, 0);
        // Totals carry across kingdoms: first player 0 - 50 + 200 - 130 + 0 - 75 = -55, second -75
        // + 150 = 75, third -25 + 100 - 195 = -120, fourth -25 + 50 = 25.
        assertArrayEquals(new String[]{"-55", "75", "-120", "25"}, row(0));

        // Tapping the first tab turns the pager back, and the indicator follows once settled.
        tabs.getChildAt(0).performClick();
        settle();
        assertEquals(0, activity.pager.getCurrentItem());
        assertTrue(tabs.indicatorX < tabs.getChildAt(0).getRight());
    }

    @Test
    public void complexRoundAddsFourRows() {
        open(false, "Ann", "Bob", "Cid", "Dee");
        Intent complex = pick(R.id.action_complex);
        assertEquals(ComplexSelectionActivity.class.getName(), complex.getComponent().getClassName());
        // A result that maps only KING to its four seat values stores nothing at all: no row in
        // the kingdom and no ScoreEntry anywhere.
        returnResult(complex, new Intent().putExtra("game_type", 5).putExtra("complex_scores", "{KING:[-75,0,0,0]}"));
        assertEquals(0, game.getKingdoms().get(0).getScores().size());
        assertEquals(0, TestGames.realm().where(com.zendedex.trixscore.models.ScoreEntry.class).findAll().size());
        // The same started intent is reused. With all four types, four rows are added at once, and
        // row 3 sums them: first player -150 - 195 = -345.
        returnResult(complex, new Intent().putExtra("game_type", 5).putExtra("complex_scores",
                "{KING:[-150,75,0,0],QUEENS:[0,0,-100,0],DIAMONDS:[0,0,0,-130],COLLECTIONS:[-195,0,0,0]}"));
        assertEquals(4, game.getKingdoms().get(0).getScores().size());
        assertArrayEquals(new String[]{"-150", "75", "0", "0"}, row(0));
        assertArrayEquals(new String[]{"-345", "75", "-100", "-130"}, row(3));
    }

    @Test
    public void editingARowChangesItAndLaterTotals() {
        GameViewActivity activity = open(false, "Ann", "Bob", "Cid", "Dee");
        // The diamond score is changed in a transaction before the collections screen below is
        // started from this game.
        TestGames.realm().beginTransaction();
        game.setDiamondScore(15);
        TestGames.realm().commitTransaction();
        addRound(R.id.action_king, 0, 0, -75, 0, 0);

        // A whole round through the screen that the add button's menu starts: at 15 a card costs 10.
        Intent started = pick(R.id.action_collections);
        CollectionsSelectionActivity collections = Robolectric.buildActivity(CollectionsSelectionActivity.class, started).setup().get();
        // Thirteen taps give three cards to the first player, four to the second, five to the
        // third and one to the fourth, which is -30, -40, -50 and -10 at 10 a card.
        tapNamed(collections, "Ann", "Ann", "Ann", "Bob", "Bob", "Bob", "Bob", "Cid", "Cid", "Cid", "Cid", "Cid", "Dee");
        collections.doneButton.performClick();
        // The collections screen's own result intent is handed back, so both screens must agree on
        // the extras.
        returnResult(started, shadowOf(collections).getResultIntent());
        // The second player's earlier -75 carries into row 1: -75 - 40 = -115.
        assertArrayEquals(new String[]{"-30", "-115", "-50", "-10"}, row(1));

        // Tapping the fifth child of the first round's row opens that round's scoring screen with
        // the kingdom's id attached.
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        ((LinearLayout) ((LinearLayout) page.findViewById(R.id.scores_layout)).getChildAt(1)).getChildAt(4).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(KingSelectionActivity.class.getName(), edit.getComponent().getClassName());
        String kingdomId = game.getKingdoms().get(0).getId();
        assertEquals(kingdomId, edit.getStringExtra("kingdom_id"));

        // Sending kingdom_id back makes the result replace the row instead of adding one, so the
        // kingdom still has two rows; the value extras left out show as 0.
        returnResult(edit, new Intent().putExtra("game_type", 0).putExtra("kingdom_id", kingdomId).putExtra("value3", -75));
        assertEquals(2, game.getKingdoms().get(0).getScores().size());
        assertArrayEquals(new String[]{"0", "0", "0", "-75"}, row(0));
        // Later totals are recomputed from the edited row: the second player loses the -75 (-115
        // becomes -40), and the fourth takes it (-10 becomes -85).
        assertArrayEquals(new String[]{"-30", "-40", "-50", "-85"}, row(1));
    }

    @Test
    public void lastSlotConcludesGameAndAsksForRatingOnce() {
        // 19 stored rounds leave one slot, in the fourth kingdom.
        GameViewActivity activity = open(19, false, "Ann", "Bob", "Cid", "Dee");
        assertEquals(View.VISIBLE, activity.addButton.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Filling that slot concludes the game: the add button hides and the rating prompt shows.
        addRound(R.id.action_trix, 4, 200, 150, 100, 50);
        assertTrue(game.isConcluded());
        assertEquals(View.INVISIBLE, activity.addButton.getVisibility());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rating_title), shadowOf(prompt).getTitle().toString());
        // The neutral choice stores rating_status 1.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, PreferenceStore.getInstance(activity).preferences.getInt("rating_status", 0));

        // After reset only a new dialog could be found, and resuming the concluded game shows
        // none.
        ShadowAlertDialog.reset();
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratingChoicesDecideWhetherToAskAgain() {
        GameViewActivity activity = open(19, false, "Ann", "Bob", "Cid", "Dee");
        addRound(R.id.action_trix, 4, 200, 150, 100, 50);
        // The negative choice stores rating_status 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, PreferenceStore.getInstance(activity).preferences.getInt("rating_status", 0));

        ShadowAlertDialog.reset();
        // open replaces game and controller, so the asserts now read the second game, which
        // concludes with no prompt while the status is 2.
        GameViewActivity other = open(19, false, "Eve", "Fay", "Gus", "Hal");
        addRound(R.id.action_trix, 4, 200, 150, 100, 50);
        assertTrue(game.isConcluded());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the status cleared to 0, a third game prompts again, and the positive choice also
        // stores 2 and starts a market URI view of the app.
        PreferenceStore.getInstance(other).preferences.edit().putInt("rating_status", 0).apply();
        open(19, false, "Ivy", "Jon", "Kim", "Lou");
        addRound(R.id.action_trix, 4, 200, 150, 100, 50);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, PreferenceStore.getInstance(other).preferences.getInt("rating_status", 0));
        assertEquals("market://details?id=com.zendedex.trixscore", shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void deleteRemovesTheGameAfterConfirming() {
        // Confirming delete finishes the screen and removes the game from Realm, so the held
        // object is no longer valid.
        GameViewActivity activity = open(false, "Ann", "Bob", "Cid", "Dee");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertFalse(game.isValid());
        assertEquals(0, TestGames.realm().where(Game.class).findAll().size());
    }

    @Test
    public void teamsGameShowsTwoColumns() {
        // Two team names fill the first two columns; the third header name and the last two cells
        // are hidden, though addRound still sends four values.
        GameViewActivity activity = open(true, "Reds", "Blues");
        View header = activity.findViewById(R.id.header_view);
        assertEquals(View.GONE, header.findViewById(R.id.name2).getVisibility());
        addRound(R.id.action_king, 0, -75, 0, 0, 0);
        assertArrayEquals(new String[]{"-75", "0", null, null}, row(0));
    }
}
