/*
 * Supplies a view pager with one score page per kingdom of the host activity's current game.
 * getCount reads activity.game on each call, so the pager shows no pages until the game is valid.
 * getItem builds a ScoreFragment for the kingdom at that position, putting the position in its
 * arguments as "section_number" and setting the game and kingdom ids on its fields. Page titles
 * come from string resources for positions 0 to 3.
 */
package com.zendedex.trixscore;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class KingdomPagerAdapter extends FragmentPagerAdapter {
    public final GameViewActivity activity;

    public KingdomPagerAdapter(GameViewActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);

        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // With zero pages while the game is invalid, getItem is not asked for any position, so the
        // kingdom list is not read in that state.
        return activity.game.isValid() ? activity.game.getKingdoms().size() : 0;
    }

    @Override
    public final String getPageTitle(int position) {
        switch (position) {
            case 0:
                return activity.getString(R.string.game_first_kingdom);
            case 1:
                return activity.getString(R.string.game_second_kingdom);
            case 2:
                return activity.getString(R.string.game_third_kingdom);
            case 3:
                return activity.getString(R.string.game_fourth_kingdom);
        }
        // A position past 3, such as a fifth kingdom, gets a null title.
        return null;
    }

    @Override
    public final Fragment getItem(int position) {
        String kingdomId = activity.game.getKingdoms().get(position).getId();
        String gameId = activity.game.getId();

        GameViewActivity.ScoreFragment fragment = new GameViewActivity.ScoreFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", position);
        fragment.setArguments(args);
        // The ids go on fields, so only section_number is held in the arguments bundle.
        fragment.kingdomId = kingdomId;
        fragment.gameId = gameId;

        return fragment;
    }
}
