/*
 * Shows one crown tab per kingdom, up to four, and paints a white indicator bar under the tab
 * chosen through indicatorX. The constructor creates the first tab, and addMissingTabs adds more
 * when a game has more kingdoms. Each tab is tagged with its index and gets a click listener that
 * is given this layout.
 */
package com.zendedex.trixscore.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zendedex.trixscore.R;
import com.zendedex.trixscore.models.Game;

import handlers.TabButtonClickListener;

import ui.TabSelectionListener;

import util.DimensionUtils;

public class KingdomTabs extends LinearLayout {

	public Paint indicatorPaint;
	public int indicatorX;
	public int tabMargin;
	public TabSelectionListener tabClickListener;

	public KingdomTabs(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		//Add 1 tab by default
		addTab(0);

		indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		indicatorPaint.setColor(getResources().getColor(R.color.white));

		indicatorX = 0;

		tabMargin = (int) getResources().getDimension(R.dimen.game_tab_side_margin);
		
		// LinearLayout skips onDraw by default, so without this line the indicator bar would never
		// be painted.
		setWillNotDraw(false);
	}

	public final void addTab(int index) {
		
		// The tab limit is four: any further calls return without adding anything, which also caps
		// addMissingTabs.
		if (getChildCount() == 4) { return; }
		
		ImageButton tab = new ImageButton(getContext());

		tab.setTag(Integer.valueOf(index));

		//Based on the index, set different images as the background
		switch (index) {
		// Indexes 0 to 3 each get their own crown image; any other index leaves the button with no
		// background.
		case 0:
			tab.setBackgroundResource(R.drawable.crownsmall1);
			break;
		case 1:
			tab.setBackgroundResource(R.drawable.crownsmall2);
			break;
		case 2:
			
			tab.setBackgroundResource(R.drawable.crownsmall3);
			break;
		case 3:
			tab.setBackgroundResource(R.drawable.crownsmall4);
			break;
		}
		
		tab.setOnClickListener(new TabButtonClickListener(10, this));

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		float dimen = getResources().getDimension(R.dimen.game_tab_side_margin);
		
		params.setMarginStart((int) getResources().getDimension(R.dimen.game_tab_side_margin));
		params.setMarginEnd((int) getResources().getDimension(R.dimen.game_tab_side_margin));
		
		tab.setLayoutParams(params);
		
		addView(tab);
	}
	
	public final void addMissingTabs(Game game) {
		if (game.getKingdoms().size() > getChildCount()) {
			
			//Add the required number of tabs here
			for (int x = 0; x < game.getKingdoms().size(); ++x) {
				// Only indexes at or past the current child count are added, so with one tab and
				// three kingdoms, tabs 1 and 2 are created.
				if (x > getChildCount() - 1) {
					addTab(x);
				}
			}
		}
	}
	
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Compute the Y to use
		final int y = getMeasuredHeight()
				- DimensionUtils.dpToPx(getContext(), 3) - DimensionUtils.dpToPx(getContext(), 2);
		final int tabDimens = DimensionUtils
				.dpToPx(getContext(), 35);
		
		// The bar is 35dp wide and runs from 5dp to 2dp above the bottom edge, so it is 3dp tall.
		canvas.drawRect(indicatorX, y, indicatorX + tabDimens,
				getMeasuredHeight() - DimensionUtils.dpToPx(getContext(), 2), indicatorPaint);
	}

	public void setTabClickListener(TabSelectionListener tabClickListener) {
		this.tabClickListener = tabClickListener;
	}

}
