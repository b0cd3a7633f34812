/*
 * Configures the shared score-selection screen for the collections game with thirteen card-back
 * selections, then takes the point value from the "collection_score" extra, defaulting to 15.
 */
package com.zendedex.trixscore;

import android.os.Bundle;

import game.GameType;

public class CollectionsSelectionActivity extends ScoreSelectionActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        totalSelections = 13;
        cardImages = new int[]{R.drawable.card_back};
        gameMode = GameType.COLLECTIONS;
        super.onCreate(savedInstanceState);
        pointValue = getIntent().getIntExtra("collection_score", 15);
    }

}
