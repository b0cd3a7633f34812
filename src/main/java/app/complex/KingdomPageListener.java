/*
 * Keeps the kingdom tab bar's indicator in step with the view pager. Only scroll progress is
 * handled; scroll state changes and page selection do nothing. The tabs view is the action bar's
 * custom view, and nothing happens when the activity has no support action bar.
 */
package app.complex;

import com.zendedex.trixscore.GameViewActivity;
import com.zendedex.trixscore.views.KingdomTabs;

import androidx.viewpager.widget.ViewPager;

import util.DimensionUtils;

public final class KingdomPageListener implements ViewPager.OnPageChangeListener {
    public final GameViewActivity activity;

    public KingdomPageListener(GameViewActivity gameViewActivity) {
        this.activity = gameViewActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    // Moves the tab indicator along with the scroll offset and redraws only the indicator strip.
    @Override
    public final void onPageScrolled(int i, float f, int offsetPixels) {
        GameViewActivity gameViewActivity = this.activity;
        if (gameViewActivity.getSupportActionBar() != null) {
            KingdomTabs kingdomTabs = (KingdomTabs) gameViewActivity.getSupportActionBar().getCustomView();
            // Every tab slot is taken to be as wide as the first tab plus its margin on both
            // sides.
            int measuredWidth = kingdomTabs.getChildAt(0).getMeasuredWidth() + (kingdomTabs.tabMargin * 2);
            // The 35dp indicator is centred in its slot and shifted by the fractional offset; e.g.
            // 100px slots, a 35px indicator, page 1 and offset 0.5 give 32 + 100 + 50 = 182.
            kingdomTabs.indicatorX = (measuredWidth - DimensionUtils.dpToPx(kingdomTabs.getContext(), 35)) / 2 + (i * measuredWidth) + ((int) (f * ((float) measuredWidth)));
            // The dirty rectangle spans the full width and the bottom 3dp plus 2dp of the tab bar.
            kingdomTabs.invalidate(0, kingdomTabs.getMeasuredHeight() - DimensionUtils.dpToPx(kingdomTabs.getContext(), 3) - DimensionUtils.dpToPx(kingdomTabs.getContext(), 2), kingdomTabs.getMeasuredWidth(), kingdomTabs.getMeasuredHeight());
        }
    }

    @Override
    public final void onPageSelected(int i) {
    }
}
