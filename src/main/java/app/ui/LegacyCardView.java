/*
 * Card view with an image and an optional "2x" badge that setDouble shows or hides. Each draw also
 * invalidates its parent, so the surrounding layout repaints along with the card.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendedex.trixscore.R;

import util.DimensionUtils;

public final class LegacyCardView extends RelativeLayout {

    public ImageView cardImage;
    public TextView doubleBadge;
    public TextPaint textPaint;
    public int badgeSize;

    /**
     * hasDouble decides once, at construction, whether the badge exists; without it the badge
     * field stays null.
     */
    public LegacyCardView(Context context, boolean hasDouble) {
        super(context);
        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(getResources().getColor(R.color.dark_red));
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(DimensionUtils.dpToPx(getContext(), 14));
        textPaint.setTextAlign(Paint.Align.CENTER);

        cardImage = new ImageView(getContext());
        addView(cardImage);

        if (hasDouble) {
            // The badge is a 22 dp square, shifted 4 dp right and down from the top-left by
            // translation rather than by layout margins, and hidden until setDouble(true).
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

    public void setImageDrawable(Drawable drawable) {
        cardImage.setImageDrawable(drawable);
    }

    /**
     * Does nothing when the view was built without a badge; otherwise toggles between VISIBLE and
     * GONE, so a hidden badge takes no layout space.
     */
    public void setDouble(boolean bool) {
        if (doubleBadge != null) {
            if (bool) {
                doubleBadge.setVisibility(VISIBLE);
            } else {
                doubleBadge.setVisibility(GONE);
            }
        }
    }

    /**
     * After each draw of this card the parent view is asked to redraw, which keeps the parent's
     * display in step with the card.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ((View)this.getParent()).invalidate();
    }
}
