/*
 * Wraps a shape drawable so it draws only while the view is enabled and pressed, focused or
 * hovered. Shape, tint, alpha, filter, bounds and opacity calls all go straight to the inner
 * drawable held in ShapeState, which is also this drawable's constant state. The active flag lives
 * in that same state and is updated on each state change.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

public final class WrappedDrawable extends Drawable implements Shapeable, TintAwareDrawable {
    public ShapeState state;

    public WrappedDrawable(ShapeState drawable) {
        super();
        state = drawable;
    }

    @Override
    public boolean isStateful() {
        // Always stateful, so the framework passes every view state change to onStateChange.
        return true;
    }

    @Override
    public void setShapeAppearanceModel(ShapeAppearanceModel model) {
        state.drawable.setShapeAppearanceModel(model);
    }

    @Override
    public ShapeAppearanceModel getShapeAppearanceModel() {
        return state.drawable.getShapeAppearanceModel();
    }

    @Override
    public void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        state.drawable.setBounds(rect);
    }

    @Override
    public ConstantState getConstantState() { return state; }

    /**
     * Swaps the possibly shared state for a private copy; each call makes another fresh copy, given
     * this drawable's bounds.
     */
    @Override
    public Drawable mutate() {
        state = new ShapeState(state);
        // The copied inner drawable is given this drawable's current bounds so it keeps drawing in
        // the same area.
        state.drawable.setBounds(getBounds());
        return this;
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        boolean changed = super.onStateChange(stateSet);
        // Uses | instead of || so the inner drawable always receives the new state, even when the
        // superclass already reported a change.
        changed = changed | state.drawable.setState(stateSet);

        boolean active = StateUtils.isActiveState(stateSet);
        if (state.active != active) {
            state.active = active;
            changed = true;
        }

        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        if (state.active) state.drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        state.drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        state.drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return state.drawable.getOpacity();
    }

    @Override
    public void setTintList(ColorStateList tint) { state.drawable.setTintList(tint); }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) { state.drawable.setTintMode(tintMode); }

    @Override
    public void setTint(int tintColor) {state.drawable.setTint(tintColor); }
}
