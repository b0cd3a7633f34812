/*
 * Holds the shared state of a WrappedDrawable: the inner shape drawable and whether it is active.
 * Each drawable created through newDrawable gets its own ShapeState copy.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.google.android.material.shape.MaterialShapeDrawable;

public final class ShapeState extends Drawable.ConstantState {
    public final MaterialShapeDrawable drawable;
    public boolean active;

    public ShapeState(MaterialShapeDrawable shapeDrawable) {
        this.drawable = shapeDrawable;
        active = false;
    }

    /** Creates a copy of {@code source}. */
    public ShapeState(ShapeState source) {
        drawable = (MaterialShapeDrawable) source.drawable.getConstantState().newDrawable();
        active = source.active;
    }

    @Override
    public int getChangingConfigurations() {
        // Zero means this state declares no configuration changes it depends on.
        return 0;
    }

    @Override
    public Drawable newDrawable() {
        return new WrappedDrawable(new ShapeState(this));
    }
}
