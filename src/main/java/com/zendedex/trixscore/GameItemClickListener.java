/*
 * Opens the game view for a tapped home list row, passing along only that game's id.
 */
package com.zendedex.trixscore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendedex.trixscore.models.Game;

/**
 * The home list's row listener: opens the tapped game.
 */
public final class GameItemClickListener implements AdapterView.OnItemClickListener {
    public final ScoreListActivity activity;
    public final int kind;

    public GameItemClickListener(ScoreListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes activity.results directly, so the list's rows must keep the
        // results' order.
        Game game = (Game) activity.results.get(position);
        Intent intent = new Intent(activity, GameViewActivity.class);
        intent.putExtra("game_id", game.getId());
        // The game view is started from the list activity, which stays below it on the back stack.
        activity.startActivity(intent);
    }
}
