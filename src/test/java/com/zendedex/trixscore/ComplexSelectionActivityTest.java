/*
 * Drives the complex scoring screen under Robolectric: it opens with player names and a doubling
 * flag, taps the add, remove and double buttons on each player's page, picks doublers from the
 * bottom sheet, and checks card piles, table layouts, tab badges and the scores handed back. The
 * helpers all read the controller field, so open must run first in every test, and reassigning
 * controller points them at a new activity.
 */
package com.zendedex.trixscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.MutableLiveData;

import app.complex.DoublerSelectionFragment;
import app.trix.player.Card;
import app.trix.player.ComplexPlayer;
import app.ui.PlayerPickerDialog;

import com.zendedex.trixscore.views.CardView;
import com.zendedex.trixscore.views.CardsLayout;

import game.GameType;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class ComplexSelectionActivityTest {
    ActivityController<ComplexSelectionActivity> controller;

    ComplexSelectionActivity open(boolean doubling, String... players) {
        // diamond_score 10 sets the diamond price; the result test's -130 for 13 diamonds is 13 ×
        // -10.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplexSelectionActivity.class)
                .putExtra("players", players).putExtra("doubling", doubling).putExtra("diamond_score", 10);
        controller = Robolectric.buildActivity(ComplexSelectionActivity.class, intent).setup();
        return controller.get();
    }

    /** Shows the player's page, numbered from 1, and taps a row's button there. */
    void tap(int player, GameType type, int button, int times) {
        ComplexSelectionActivity activity = controller.get();
        // Players are numbered from 1 and pages from 0; the jump is not smoothed and the looper is
        // idled so the page's fragment exists before it is read.
        activity.pager.setCurrentItem(player - 1, false);
        ShadowLooper.idleMainLooper();
        DoublerSelectionFragment page = activity.adapter.fragments.get(player - 1);
        // Any type other than king, queens or diamonds falls back to the collections row.
        int row = type == GameType.KING ? R.id.king_game_row : type == GameType.QUEENS ? R.id.queens_game_row
                : type == GameType.DIAMONDS ? R.id.diamonds_game_row : R.id.collections_game_row;
        for (int i = 0; i < times; i++) {
            page.getView().findViewById(row).findViewById(button).performClick();
            // A second of idle time after each click lets delayed main-thread work finish before
            // the next tap.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    int cards(int player, GameType type) {
        ComplexPlayer p = controller.get().getModel().players.get(player - 1);
        // The count is the size of the player's card list for that type.
        return ((List) ((MutableLiveData) p.cards.get(type)).getValue()).size();
    }

    @Test
    public void dealingEveryCardShowsDoneAndReturnsScores() throws Exception {
        ComplexSelectionActivity activity = open(false, "Ann", "Bob", "Cid", "Dee");
        // Done stays off until every card of the four types is dealt.
        assertFalse(activity.doneButton.isEnabled());
        // These taps deal 1 + 4 + 13 + 12 cards, leaving one collection card on the table.
        tap(1, GameType.KING, R.id.add_card_button, 1);
        tap(3, GameType.QUEENS, R.id.add_card_button, 4);
        tap(4, GameType.DIAMONDS, R.id.add_card_button, 13);
        tap(1, GameType.COLLECTIONS, R.id.add_card_button, 12);
        assertEquals(4, cards(3, GameType.QUEENS));
        // The table's collections layout shows the last card while player 1's shows the 12 taken.
        assertEquals(1, activity.collectionsCardsLayout.visibleCards.size());
        assertEquals(12, activity.adapter.fragments.get(0).findCardsLayout(GameType.COLLECTIONS).visibleCards.size());
        assertFalse(activity.doneButton.isEnabled());
        tap(1, GameType.COLLECTIONS, R.id.add_card_button, 1);
        assertTrue(activity.doneButton.isEnabled());

        activity.doneButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // 5 is COMPLEX's ordinal in GameType.
        assertEquals(5, result.getIntExtra("game_type", -1));
        JSONObject scores = new JSONObject(result.getStringExtra("complex_scores"));
        // Each array is ordered by player: Ann pays -75 for the king, Cid 4 × -25 for queens, Dee
        // 13 × -10 for diamonds, and Ann 13 × -15 for collections.
        assertEquals("[-75,0,0,0]", scores.getJSONArray("KING").toString());
        assertEquals("[0,0,-100,0]", scores.getJSONArray("QUEENS").toString());
        assertEquals("[0,0,0,-130]", scores.getJSONArray("DIAMONDS").toString());
        assertEquals("[-195,0,0,0]", scores.getJSONArray("COLLECTIONS").toString());
    }

    PlayerPickerDialog picker() {
        // The bottom sheet is found by its fragment tag, so this returns null once it is
        // dismissed.
        return (PlayerPickerDialog) controller.get().getSupportFragmentManager().findFragmentByTag("fragment_tag:doublerSelection");
    }

    /** Picks the doubler from the bottom sheet by row. */
    void choose(int row) {
        RecyclerView list = picker().getView().findViewById(R.id.list);
        // The list is measured and laid out by hand so its rows exist as children to click.
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        list.getChildAt(row).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    View tabBadge(int player) {
        // The badge that shows a doubler's bonus on that player's tab.
        return controller.get().tabBar.getTabAt(player - 1).getCustomView().findViewById(R.id.doubleScoreLabel);
    }

    @Test
    public void doubledKingPaysTheDoublerAndCostsTheTakerDouble() throws Exception {
        ComplexSelectionActivity activity = open(true, "Ann", "Bob", "Cid", "Dee");
        tap(1, GameType.KING, R.id.double_card_button, 1);
        PlayerPickerDialog picker = picker();
        // Here the taker is left out, so three players are offered, and the title shows the king's
        // +75 bonus.
        assertEquals(3, picker.players.size());
        assertEquals("Who doubled? (+75)", ((TextView) picker.getView().findViewById(R.id.title_text_view)).getText().toString());
        // Row 0 is Bob, index 1; picking him closes the sheet.
        choose(0);
        assertEquals(null, picker());

        ComplexPlayer bob = activity.getModel().players.get(1);
        // Bob earns the 75, the king in Ann's pile records him as owner, and both his tab badge
        // and the card's 2x badge show.
        assertEquals(75, ((MutableLiveData) bob.counts.get(GameType.KING)).getValue());
        assertEquals(1, ((Card) ((List) ((MutableLiveData) activity.getModel().players.get(0).cards.get(GameType.KING)).getValue()).get(0)).ownerIndex);
        assertEquals(View.VISIBLE, tabBadge(2).getVisibility());
        assertEquals("+75", ((TextView) tabBadge(2)).getText().toString());
        activity.pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        CardsLayout kings = activity.adapter.fragments.get(0).findCardsLayout(GameType.KING);
        assertEquals(View.VISIBLE, ((CardView) kings.cardViews.get(0)).doubleBadge.getVisibility());

        tap(3, GameType.QUEENS, R.id.add_card_button, 4);
        tap(4, GameType.DIAMONDS, R.id.add_card_button, 13);
        tap(1, GameType.COLLECTIONS, R.id.add_card_button, 13);
        activity.doneButton.performClick();
        JSONObject scores = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("complex_scores"));
        // Ann pays double, 2 × -75 = -150, and Bob gains 75.
        assertEquals("[-150,75,0,0]", scores.getJSONArray("KING").toString());
    }

    @Test
    public void givingTheDoubledCardBackTakesTheBonusOff() {
        ComplexSelectionActivity activity = open(true, "Ann", "Bob", "Cid", "Dee");
        tap(1, GameType.KING, R.id.double_card_button, 1);
        choose(0);
        // Taking the doubled card back empties Ann's pile, drops Bob's bonus to 0, puts the king
        // back on the table and hides his badge.
        tap(1, GameType.KING, R.id.remove_card_button, 1);
        assertEquals(0, cards(1, GameType.KING));
        assertEquals(0, ((MutableLiveData) activity.getModel().players.get(1).counts.get(GameType.KING)).getValue());
        assertEquals(1, ((MutableLiveData) activity.getModel().typeCounts.get(GameType.KING)).getValue());
        assertEquals(View.INVISIBLE, tabBadge(2).getVisibility());
        assertEquals(1, activity.kingCardLayout.visibleCards.size());
    }

    @Test
    public void pickerOffersEveryoneWithSelfDoublingAndNobodyForOneCandidate() {
        // With self_doubling on, the taker is offered too, so all four appear; a queen's bonus is
        // +25.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).preferences.edit().putBoolean("self_doubling", true).apply();
        open(true, "Ann", "Bob", "Cid", "Dee");
        tap(2, GameType.QUEENS, R.id.double_card_button, 1);
        assertEquals(4, picker().players.size());
        assertEquals("Who doubled? (+25)", ((TextView) picker().getView().findViewById(R.id.title_text_view)).getText().toString());

        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).preferences.edit().putBoolean("self_doubling", false).apply();
        // Two teams without self-doubling leave one candidate, so no sheet opens: the 25 goes
        // straight to Blues while the queen joins Reds' pile, leaving three on the table.
        ComplexSelectionActivity teams = open(true, "Reds", "Blues");
        tap(1, GameType.QUEENS, R.id.double_card_button, 1);
        assertEquals(null, picker());
        assertEquals(25, ((MutableLiveData) teams.getModel().players.get(1).counts.get(GameType.QUEENS)).getValue());
        assertEquals(1, cards(1, GameType.QUEENS));
        assertEquals(3, teams.queensCardsLayout.visibleCards.size());
    }

    @Test
    public void resetRefillsTheTableAndEmptiesPlayers() {
        ComplexSelectionActivity activity = open(false, "Ann", "Bob", "Cid", "Dee");
        tap(1, GameType.DIAMONDS, R.id.add_card_button, 3);
        tap(2, GameType.QUEENS, R.id.add_card_button, 1);
        // Reset clears every pile and refills the table: diamonds go back to 13 on the table and 0
        // in Ann's layout.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset));
        assertEquals(0, cards(1, GameType.DIAMONDS));
        assertEquals(0, cards(2, GameType.QUEENS));
        assertEquals(13, ((MutableLiveData) activity.getModel().typeCounts.get(GameType.DIAMONDS)).getValue());
        assertEquals(13, activity.diamondsCardsLayout.visibleCards.size());
        assertEquals(0, activity.adapter.fragments.get(0).findCardsLayout(GameType.DIAMONDS).visibleCards.size());
    }

    @Test
    public void firstQueenTakenShowsTheFirstQueenFace() {
        ComplexSelectionActivity activity = open(false, "Ann", "Bob", "Cid", "Dee");
        CardsLayout queens = activity.adapter.fragments.get(0).findCardsLayout(GameType.QUEENS);
        // The layout first shows card 2, then is switched to card 1 and measured and laid out
        // again; child 0 must then show the card_queen_3 face.
        queens.setVisibleCards(java.util.Arrays.asList(new Card(2)));
        queens.layout(0, 0, 400, 100);
        queens.setVisibleCards(java.util.Arrays.asList(new Card(1)));
        queens.measure(0, 0);
        queens.layout(0, 0, 400, 100);
        assertEquals(R.drawable.card_queen_3, shadowOf(((CardView) queens.getChildAt(0)).cardImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void recreationKeepsWhatWasDealt() {
        ComplexSelectionActivity activity = open(true, "Ann", "Bob", "Cid", "Dee");
        tap(1, GameType.KING, R.id.double_card_button, 1);
        // Row 2 is Dee, index 3, whose 75 is checked after restoring.
        choose(2);
        tap(3, GameType.DIAMONDS, R.id.add_card_button, 2);
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotation and a plain recreate both keep the four tabs, the players and the dealt cards.
        controller.configurationChange(turned);
        assertEquals(4, controller.get().tabBar.getTabCount());
        assertEquals(2, cards(3, GameType.DIAMONDS));
        controller.recreate();
        assertEquals(4, controller.get().getModel().players.size());
        assertEquals(4, controller.get().tabBar.getTabCount());
        activity = controller.get();

        Bundle saved = new Bundle();
        // The saved bundle feeds a fresh activity built from the same intent; reassigning
        // controller points the helpers at it.
        controller.saveInstanceState(saved);

        Intent intent = activity.getIntent();
        controller = Robolectric.buildActivity(ComplexSelectionActivity.class, intent).setup(saved);
        ComplexSelectionActivity restored = controller.get();
        // The restored state keeps Ann's king owned by index 3, Dee's 75, and Cid's two diamonds,
        // leaving 13 - 2 = 11 on the table, plus Dee's +75 tab badge.
        assertEquals(4, restored.getModel().players.size());
        assertEquals(2, cards(3, GameType.DIAMONDS));
        assertEquals(3, ((Card) ((List) ((MutableLiveData) restored.getModel().players.get(0).cards.get(GameType.KING)).getValue()).get(0)).ownerIndex);
        assertEquals(75, ((MutableLiveData) restored.getModel().players.get(3).counts.get(GameType.KING)).getValue());
        assertEquals(11, ((MutableLiveData) restored.getModel().typeCounts.get(GameType.DIAMONDS)).getValue());
        assertEquals(11, restored.diamondsCardsLayout.visibleCards.size());
        assertEquals("+75", ((TextView) tabBadge(4)).getText().toString());
    }
}
