/*
 * Card view whose image fills the whole view, with an optional "2x" badge in the top-left corner.
 * setImageDrawable swaps the image and requests redraws, and onLayout stretches the image over the
 * card's full bounds after the normal layout pass.
 */
package com.zendedex.trixscore.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendedex.trixscore.R;

import util.DimensionUtils;

public final class CardView extends RelativeLayout {

    public ImageView cardImage;
    public TextView doubleBadge;
    public int badgeSize;

    public CardView(Context context, boolean hasDouble) {
        super(context);
        cardImage = new ImageView(getContext());
        cardImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cardImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(cardImage);

        if (hasDouble) {
            // The badge is a 22 dp square, offset 4 dp down and right by translation, and hidden
            // until setDouble(true); it doesn't exist at all when hasDouble is false.
            badgeSize = DimensionUtils.dpToPx(getContext(), 22);
            int margin = DimensionUtils.dpToPx(getContext(), 4);

            doubleBadge = new TextView(getContext());
            ViewGroup.LayoutParams doubleBadgeLayoutParams = new ViewGroup.LayoutParams(badgeSize, badgeSize);
            doubleBadge.setLayoutParams(doubleBadgeLayoutParams);
            doubleBadge.setBackgroundResource(R.drawable.doubling_bg);
            doubleBadge.setText("2x");
            doubleBadge.setTextColor(getResources().getColor(R.color.white));
            doubleBadge.setGravity(Gravity.CENTER);
            doubleBadge.setVisibility(GONE);
            doubleBadge.setTranslationX(margin);
            doubleBadge.setTranslationY(margin);
            addView(doubleBadge);
        }
    }

    public ImageView getCardImage() {
        return cardImage;
    }

    public Size getCardImageSize() {
        // Reads the drawable's intrinsic size, so a drawable must be set first, or this throws
        // NullPointerException; drawables without an intrinsic size report -1.
        return new Size(cardImage.getDrawable().getIntrinsicWidth(), cardImage.getDrawable().getIntrinsicHeight());
    }

    public void setImageDrawable(Drawable drawable) {
        cardImage.setImageDrawable(drawable);
        cardImage.invalidate();
        invalidate();
    }

    public void setDouble(boolean bool) {
        if (doubleBadge != null) {
            if (bool) {
                doubleBadge.setVisibility(VISIBLE);
            } else {
                doubleBadge.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Uses local coordinates: a card laid out from l=10 to r=110 gives the image a width of
        // 100 starting at 0, replacing the wrap-content placement RelativeLayout gave it.
        cardImage.layout(0,0, r-l,b-t);
    }
}
