/*
 * Animator listener that invalidates the given cards layout on every animation frame, so the
 * layout redraws throughout the animation.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.zendedex.trixscore.views.LegacyCardsLayout;

public final class LayoutInvalidator implements ValueAnimator.AnimatorUpdateListener {
    public final LegacyCardsLayout layout;

    public LayoutInvalidator(LegacyCardsLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.layout.invalidate();
    }
}
