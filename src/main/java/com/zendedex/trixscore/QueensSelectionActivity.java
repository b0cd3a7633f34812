package com.zendedex.trixscore;

import android.os.Bundle;

import game.GameType;

/**
 * An activity to select players to score
 */
public class QueensSelectionActivity extends ScoreSelectionActivity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // set points awarded for this round
        this.totalSelections = 4; // total players to select when scoring this round
        // Each of the 4 selections is worth 25 points, with doubling allowed. These fields must be
        // set before super.onCreate, which reads them.
        pointValue = 25;
        doublingAllowed = true;
        gameMode = GameType.QUEENS;
        // set cards to stack when scoring
        cardImages = new int[] {R.drawable.card_queen_0, R.drawable.card_queen_1, R.drawable.card_queen_2, R.drawable.card_queen_3};
        super.onCreate(savedInstanceState);
    }

}
