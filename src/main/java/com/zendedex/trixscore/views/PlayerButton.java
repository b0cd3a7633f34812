/*
 * A button that paints a plus icon centered near its bottom and a count string centered near its
 * top. setCount swaps the string and requests a redraw.
 */
package com.zendedex.trixscore.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.Button;

import com.zendedex.trixscore.R;

import util.DimensionUtils;

public class PlayerButton extends Button {

	public String count;
	public TextPaint textPaint;
	public Bitmap plusIcon;

	public PlayerButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		Bitmap pi = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_action_add);

		final int size = DimensionUtils.dpToPx(getContext(), 24);
		// The icon is scaled once to 24dp square, so each draw uses the same fixed-size bitmap.
		plusIcon = Bitmap.createScaledBitmap(pi, size, size,
				false);

		textPaint = new TextPaint();
		textPaint.setColor(getResources().getColor(R.color.white));
		textPaint.setTextSize(DimensionUtils.dpToPx(getContext(), 20));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// Starts empty, so nothing shows above the icon until setCount is called.
		this.count = "";
	}

	@Override
	public final void onDraw(Canvas canvas) {
		// The icon's top edge is its height plus 5 pixels above the bottom edge, and the text
		// baseline sits 25dp from the top.
		super.onDraw(canvas);

		// Draw the icon
		canvas.drawBitmap(plusIcon, (canvas.getWidth() - plusIcon.getWidth()) / 2,
				canvas.getHeight() - plusIcon.getHeight() - 5, null);

		// Text
		canvas.drawText(count, canvas.getWidth() / 2, DimensionUtils.dpToPx(getContext(),
				25), textPaint);

	}

	public void setCount(String count) {
		this.count = count;
		invalidate();
	}
}
