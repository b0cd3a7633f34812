/*
 * Configures the shared score-selection screen for the diamonds game with thirteen diamond-card
 * selections, then takes the point value from the "diamond_score" extra, defaulting to 10.
 */
package com.zendedex.trixscore;

import android.os.Bundle;

import game.GameType;

public class DiamondsSelectionActivity extends ScoreSelectionActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        totalSelections = 13;
        cardImages = new int[]{R.drawable.card_diamond};
        gameMode = GameType.DIAMONDS;
        super.onCreate(savedInstanceState);
        pointValue = getIntent().getIntExtra("diamond_score", 10);
    }
}
