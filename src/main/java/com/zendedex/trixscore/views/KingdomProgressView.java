/*
 * Draws a round progress badge for the current kingdom: a gray disc, a primary-colored pie wedge
 * that grows a quarter turn per kingdom, and either a crown over the kingdom number or, from 5 on,
 * a check mark over a white crown. setKingdomNumber stores the number and requests a redraw, and
 * onDraw reads it. The measured width is used as the circle's diameter.
 */
package com.zendedex.trixscore.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zendedex.trixscore.R;

import util.DimensionUtils;

public class KingdomProgressView extends View {
	public Paint grayPaint;
	public Paint progressPaint;
	public Paint whitePaint;
	public TextPaint textPaint;
	public RectF arcBounds;
	/**
	 * Starts at 1, so calling setKingdomNumber(1) right after construction changes nothing and
	 * does not redraw.
	 */
	public int kingdomNumber;
	public Bitmap crownIcon;
	/**
	 * The check mark and white crown are null until the number is changed to exactly 5; onDraw
	 * skips each one while it is null.
	 */
	public Bitmap doneIcon;
	public Bitmap whiteCrownIcon;

	public KingdomProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);

		grayPaint = new Paint();
		grayPaint.setColor(getResources().getColor(R.color.progress_gray));
		grayPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		progressPaint = new Paint();
		progressPaint.setColor(getResources().getColor(R.color.primary));
		progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		whitePaint = new Paint();
		whitePaint.setColor(getResources().getColor(R.color.white));
		whitePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		textPaint = new TextPaint();
		textPaint.setColor(getResources().getColor(R.color.primary));
		textPaint.setTextSize(DimensionUtils.dpToPx(getContext(), 22));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		kingdomNumber = 1;
		arcBounds = new RectF(0, 0, 0, 0);
		crownIcon = BitmapFactory.decodeResource(getResources(), R.drawable.crown);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setKingdomNumber(int kingdomNumber) {
		if (this.kingdomNumber != kingdomNumber) {

			this.kingdomNumber = kingdomNumber;

			// The two extra bitmaps are decoded at most once, the first time the number becomes 5,
			// and are then kept for later draws.
			if (kingdomNumber == 5 && doneIcon == null) {
				doneIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_done);
				whiteCrownIcon = BitmapFactory.decodeResource(getResources(), R.drawable.crown_white);
			}

			invalidate();
		}

	}

	@Override
	public final void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		final int radius = getMeasuredWidth() / 2;

		// Draw the circle background
		canvas.drawCircle(radius, radius, radius, grayPaint);

		// Draw the progress
		arcBounds.set(
				0, 0,
				radius * 2, radius * 2);
		// The sweep starts at -90 degrees (twelve o'clock) and covers 90 degrees per kingdom:
		// kingdom 2 sweeps 180 degrees to six o'clock, and kingdom 4 fills the whole circle.
		canvas.drawArc(arcBounds, -90, 90 * kingdomNumber, true, progressPaint);

		// Draw the kingdom number/check mark

		int crownX = (canvas.getWidth() - crownIcon.getWidth()) / 2;
		int crownY = DimensionUtils.dpToPx(getContext(), 8);

		// Below 5, a white disc 3dp smaller than the outer circle is painted over the wedge, so
		// the progress shows only as a 3dp ring around the edge.
		if (kingdomNumber < 5) {

			// Inner white circle
			canvas.drawCircle(radius, radius, radius - DimensionUtils.dpToPx(getContext(), 3), whitePaint);

			// Kingdom number
			String number = Integer.toString(kingdomNumber);

			int textX = canvas.getWidth() / 2;
			// Subtracting half of (descent + ascent) puts the text's vertical center on the canvas
			// center; the extra 6dp then moves it down, below the crown drawn 8dp from the top.
			int diff = (int) (canvas.getHeight() / 2 - (textPaint.descent() + textPaint
					.ascent()) / 2);

			diff += DimensionUtils.dpToPx(getContext(), 6);

			canvas.drawBitmap(crownIcon, crownX, crownY, null);
			canvas.drawText(number, textX, diff, textPaint);
		} else {
			if (doneIcon != null) {

				int doneX = (canvas.getWidth() - doneIcon.getWidth()) / 2;
				int doneY = DimensionUtils.dpToPx(getContext(), 12);

				// Draw the check mark
				canvas.drawBitmap(doneIcon, doneX, doneY, null);
			}

			if (whiteCrownIcon != null) {
				canvas.drawBitmap(whiteCrownIcon, crownX, crownY, null);
			}
		}
	}
}
