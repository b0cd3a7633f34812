/*
 * Configures the King round's selection screen: one selection worth 75 points, doubling allowed,
 * king card image, all assigned before super.onCreate runs.
 */
package com.zendedex.trixscore;

import android.os.Bundle;

import game.GameType;

public class KingSelectionActivity extends ScoreSelectionActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        totalSelections = 1;
        pointValue = 75;
        doublingAllowed = true;
        gameMode = GameType.KING;
        cardImages = new int[]{R.drawable.card_king};

        super.onCreate(bundle);
    }
}
