package com.zendedex.trixscore;

import ui.TabSelectionListener;

/**
 * The game view's kingdom tab listener: shows the tapped kingdom's page.
 */
public final class KingdomTabListener implements TabSelectionListener {
    public final GameViewActivity activity;

    public KingdomTabListener(GameViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Tab i and pager page i must be the same kingdom. Indexes count from 0.
     */
    @Override
    public final void onTabSelected(int kingdomIndex) {
        activity.pager.setCurrentItem(kingdomIndex);
    }
}
