package com.google.android.gms.internal.ads;

import com.zendedex.trixscore.GameViewActivity;

import ui.TabSelectionListener;

/**
 * The game view's kingdom tab listener: shows the tapped kingdom's page.
 */
public final class vd1 implements TabSelectionListener {
    public final GameViewActivity activity;

    public vd1(GameViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(int kingdomIndex) {
        activity.pager.setCurrentItem(kingdomIndex);
    }
}
