/*
 * Scores a Trix round by picking players in finishing order: the first pick earns 200, then 150,
 * 100 and 50. onCreate sets the shared selection fields before super.onCreate runs. Each click
 * adds points to the player's score slot, deals a card, and enables Done only after the fourth
 * pick.
 */
package com.zendedex.trixscore;

import android.os.Bundle;
import android.view.View;

import game.GameType;

public class TrixSelectionActivity extends ScoreSelectionActivity {

    // points awarded in the order the cards are selected
    public final int[] trixPoints = new int[] {200, 150, 100, 50};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        totalSelections = 4;
        pointValue = 0;
        gameMode = GameType.TRIX;
        cardImages = new int[] {R.drawable.lollipop, R.drawable.bronze, R.drawable.silver, R.drawable.gold};
        super.onCreate(savedInstanceState);
        cardDeck.setRotateCards(false);
    }

    @Override
    public void onPlayerButtonClicked(View v) {
        // Disabling the clicked button lets each player button score only once.
        v.setEnabled(false);
        int player = (int)v.getTag();
        // in teams mode, players 0 and 1 score for team 0, players 2 and 3 for team 1
        int adjustedPlayer;
        // Example: with teams on, player 3 maps to slot 1 and player 1 to slot 0; with teams off,
        // player 3 stays slot 3.
        if (isTeams && (player != 0)) {
            if (player == 1)
                adjustedPlayer = 0;
            else if (player == 2 || player == 3)
                adjustedPlayer = 1;
            else
                adjustedPlayer = player;
        } else {
            adjustedPlayer = player;
        }

    // calculate points to add
        playerScores[adjustedPlayer] += trixPoints[selectedCount];

        // The count is raised after it indexes trixPoints, so the first click reads index 0 (200)
        // and the fourth reads index 3 (50).
        selectedCount++;
        dealCard(player);

        // Done is enabled only when all four picks are made, e.g. after the fourth click
        // selectedCount is 4.
        if (selectedCount == totalSelections) {
            updateDoneButton(true);
        } else {
            updateDoneButton(false);
        }

        String debugMessage = "player: " + player + ", adjustedPlayer: " + adjustedPlayer + ", isTeams: " + isTeams + ", selectedCards: " + selectedCount;
        debugLog.add(debugMessage);
    }
}
