/*
 * Spreads card views in a row across the layout's width, with the first card at the left edge and
 * the last card ending at the right edge. addView tags each child with its position so that
 * getCardView can find it again. The rotation and teams flags are only stored here.
 */
package com.zendedex.trixscore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.ui.LegacyCardView;

public class LegacyCardsLayout extends ViewGroup {

	private static final int MAX_CARDS = 4;

	public boolean rotated = true;
	public boolean isTeams = false;
	public int[] cardOffsets = new int[MAX_CARDS];
	
	/**
	 * The number of cards at the end to pass over when choosing the one setLastCardDouble marks.
	 */
	public int skipCount = 0;

	public LegacyCardsLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	/**
	 * Tags the view with its position and keeps track of it.
	 */
	@Override
	public final void addView(View child) {
		child.setTag(Integer.valueOf(getChildCount()));

		super.addView(child);
		
		cardViews.add(child);
	}
	
	public final ArrayList<View> cardViews = new ArrayList<View>();
	
	public final View getCardView(int index) {
		for (View child : cardViews) {
			if (((Integer) child.getTag()).intValue() == index) {
				return child; 
			}
		}
		
		return null;
	}

	private View getLastCard() {
		// With 4 children and skipCount 1, this returns the card tagged 2.
		return getCardView(getChildCount() - 1 - skipCount);
	}

	public final void setLastCardDouble() {
		((LegacyCardView) getLastCard()).setDouble(true);
	}

	public void setRotateCards(boolean rotate) {
		rotated = rotate;
	}

	public void setIsTeams(boolean isTeams) {
		this.isTeams = isTeams;
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		// With no children there is nothing to lay out, and getChildAt(0) below would return null.
		if (getChildCount() == 0) return;

		// Spacing uses the first child's image width for all cards, and each child needs a drawable.
		final int currentImageWidth = ((LegacyCardView) getChildAt(0)).getCardImage().getDrawable().getIntrinsicWidth();

		//Layout the cards with no padding
		int totalSpace = 0; 
		
		if (getChildCount() > 1) {
			// With a width of 400, an image width of 100 and 4 cards, the step is 100, so the left
			// edges are 0, 100, 200 and 300. With a single card the offset is 150, which centers
			// it.
			totalSpace = (getMeasuredWidth() - currentImageWidth) / (getChildCount() - 1);
		} else {
			totalSpace = (getMeasuredWidth() - currentImageWidth) / 2;
		}

        for (int index = 0; index < getChildCount(); ++index) {
            // Looks cards up by tag, so the tags must run from 0 to the child count minus one, as
            // addView assigns them.
            final View source = getCardView(index);

            // Manually call measurements
            source.measure(source.getWidth(), source.getHeight());

            // Multiply the total space by the child's index
            final int left = getChildCount() == 1 ? totalSpace : totalSpace * index;
            
            final int top = 0;
            final int right = left + source.getMeasuredWidth();
            final int bottom = top + source.getMeasuredHeight();
    		
			source.layout(left, top, right,bottom);
			
       } 
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
