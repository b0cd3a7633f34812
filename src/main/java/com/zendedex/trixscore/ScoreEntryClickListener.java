/*
 * Opens the entry screen for a tapped score row and sends the result back to the fragment's
 * activity under request code 323. The row's tag indexes the kingdom's score list. The entry's
 * type and the fragment's players, teams, doubling and game go into the intent, with the kingdom
 * id added.
 */
package com.zendedex.trixscore;

import android.content.Intent;
import android.view.View;

import com.zendedex.trixscore.models.ScoreEntry;

public final class ScoreEntryClickListener implements View.OnClickListener {
    public final GameViewActivity.ScoreFragment fragment;

    public ScoreEntryClickListener(GameViewActivity.ScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View entryView) {
        // The tag must hold the row's Integer index; a missing tag fails the cast.
        int position = (int)entryView.getTag();
        ScoreEntry scoreEntry = fragment.kingdom.getScores().get(position);
        Intent intent = GameViewActivity.createIntent(fragment.getActivity(), scoreEntry.getType(), fragment.players, fragment.teams, fragment.doubling, fragment.game);
        intent.putExtra("kingdom_id", fragment.kingdom.getId());
        fragment.getActivity().startActivityForResult(intent, 323);
    }
}
