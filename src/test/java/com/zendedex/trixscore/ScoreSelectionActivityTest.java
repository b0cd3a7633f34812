/*
 * Runs the round scoring screens in Robolectric. Each test starts one screen with the extras the
 * game screen sends, taps player buttons as cards are given out, and reads the four seat values
 * from the result intent. Queens, king, diamonds and collections all extend
 * ScoreSelectionActivity, so the helpers take any of them. Between taps the screen keeps running
 * scores, pick counts and doubling state in fields the tests read directly.
 */
package com.zendedex.trixscore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.LegacyCardView;

import com.zendedex.trixscore.views.LegacyCardsLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class ScoreSelectionActivityTest {

    static <T extends ScoreSelectionActivity> T open(Class<T> screen, boolean teams, boolean doubling, int diamondScore) {
        // A teams game gets two names and the rest get four. The collection price is 15 when
        // diamonds are worth 10 and 10 otherwise.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("players", teams ? new String[]{"Reds", "Blues"} : new String[]{"Ann", "Bob", "Cid", "Dee"})
                .putExtra("is_teams", teams)
                .putExtra("doubling", doubling)
                .putExtra("diamond_score", diamondScore)
                .putExtra("collection_score", diamondScore == 10 ? 15 : 10);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the player buttons, numbered from 1 as on screen. */
    static void tap(ScoreSelectionActivity screen, int... players) {
        // Numbers start at 1, so 2 clicks the second button; a repeated number taps again, giving
        // that player another card.
        for (int player : players) {
            ((View) screen.playerButtons.get(player - 1)).performClick();
        }
    }

    static int[] done(ScoreSelectionActivity screen) {
        // Fails unless done is enabled and the screen finished with RESULT_OK.
        assertTrue(screen.doneButton.isEnabled());
        screen.doneButton.performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // Missing extras read as 1, so a seat value left out fails an expected 0 instead of
        // passing.
        return new int[]{result.getIntExtra("value0", 1), result.getIntExtra("value1", 1),
                result.getIntExtra("value2", 1), result.getIntExtra("value3", 1)};
    }

    @Test
    public void queensCostEachTaker25() {
        QueensSelectionActivity queens = open(QueensSelectionActivity.class, false, false, 10);
        assertEquals(View.GONE, queens.doublingButton.getVisibility());
        // Only three of the four queens are given, so done stays disabled.
        tap(queens, 1, 3, 3);
        assertFalse(queens.doneButton.isEnabled());
        tap(queens, 4);
        // Each queen costs its taker 25; the third player took two, -50. game_type 1 marks queens.
        assertArrayEquals(new int[]{-25, 0, -50, -25}, done(queens));
        assertEquals(1, shadowOf(queens).getResultIntent().getIntExtra("game_type", -1));
    }

    @Test
    public void kingDiamondsAndCollectionsScoreTheirCards() {
        KingSelectionActivity king = open(KingSelectionActivity.class, false, false, 10);
        // The king costs its taker 75.
        tap(king, 2);
        assertArrayEquals(new int[]{0, -75, 0, 0}, done(king));

        DiamondsSelectionActivity diamonds = open(DiamondsSelectionActivity.class, false, false, 15);
        // With diamonds at 15 each card costs 15: ten to the first player is -150, three to the
        // second -45.
        tap(diamonds, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2);
        assertArrayEquals(new int[]{-150, -45, 0, 0}, done(diamonds));

        CollectionsSelectionActivity collections = open(CollectionsSelectionActivity.class, false, false, 10);
        // Diamonds at 10 make collections 15 each: twelve to the fourth player is -180, one to the
        // third -15.
        tap(collections, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3);
        assertArrayEquals(new int[]{0, 0, -15, -180}, done(collections));
    }

    @Test
    public void doubledQueenPaysTheDoublerAndCostsTheTakerDouble() {
        QueensSelectionActivity queens = open(QueensSelectionActivity.class, false, true, 10);
        assertEquals(View.VISIBLE, queens.doublingButton.getVisibility());
        // Doubling is tapped first, so the next tap picks the doubler: that button disables and
        // the card view at index 3 shows its double badge.
        queens.doublingButton.performClick();
        tap(queens, 2);
        assertFalse(((View) queens.playerButtons.get(1)).isEnabled());
        assertEquals(View.VISIBLE, ((LegacyCardView) queens.cardDeck.getCardView(3)).doubleBadge.getVisibility());
        // When the first player takes the doubled queen they pay double, -50, the doubler gains
        // 25, and the doubler's button comes back.
        tap(queens, 1);
        assertEquals(25, queens.playerScores[1]);
        assertEquals(-50, queens.playerScores[0]);
        assertTrue(((View) queens.playerButtons.get(1)).isEnabled());
    }

    @Test
    public void selfDoublingLetsTheDoublerTakeTheCardAtExtraCost() {
        // With self_doubling on, the doubler's button stays enabled, and taking their own doubled
        // king costs 150, with nobody gaining.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).preferences.edit().putBoolean("self_doubling", true).apply();
        KingSelectionActivity king = open(KingSelectionActivity.class, false, true, 10);
        king.doublingButton.performClick();
        tap(king, 3);
        assertTrue(((View) king.playerButtons.get(2)).isEnabled());
        tap(king, 3);
        assertArrayEquals(new int[]{0, 0, -150, 0}, done(king));
    }

    @Test
    public void resetPutsEverythingBack() {
        QueensSelectionActivity queens = open(QueensSelectionActivity.class, false, false, 10);
        tap(queens, 1, 2);
        // Reset clears scores, pick counts, the selected count, skipped cards and button counts,
        // and a full round after it scores as on a fresh screen: four queens to the fourth player,
        // -100.
        queens.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset));
        assertArrayEquals(new int[]{0, 0, 0, 0}, queens.playerScores);
        assertArrayEquals(new int[]{0, 0, 0, 0}, queens.pickCounts);
        assertEquals(0, queens.selectedCount);
        assertEquals(0, queens.cardDeck.skipCount);
        assertEquals("", ((com.zendedex.trixscore.views.PlayerButton) queens.playerButtons.get(0)).count);
        tap(queens, 4, 4, 4, 4);
        assertArrayEquals(new int[]{0, 0, 0, -100}, done(queens));
    }

    @Test
    public void teamsGameShowsTwoButtons() {
        // Only two buttons are made and children 2 and 3 of buttons_view are gone; the second
        // team's king lands in value1.
        KingSelectionActivity king = open(KingSelectionActivity.class, true, false, 10);
        LinearLayout buttons = king.findViewById(R.id.buttons_view);
        assertEquals(2, king.playerButtons.size());
        assertEquals(View.GONE, buttons.getChildAt(2).getVisibility());
        assertEquals(View.GONE, buttons.getChildAt(3).getVisibility());
        tap(king, 2);
        assertArrayEquals(new int[]{0, -75, 0, 0}, done(king));
    }

    @Test
    public void emptyCardRowLaysOut() {
        // The screen only supplies a context. A card row with no cards is measured with
        // unspecified size and laid out at 400 by 100 without error.
        LegacyCardsLayout row = new LegacyCardsLayout(open(KingSelectionActivity.class, false, false, 10), null);
        row.measure(0, 0);
        row.layout(0, 0, 400, 100);
        assertEquals(0, row.getChildCount());
    }
}
