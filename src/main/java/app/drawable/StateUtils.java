/*
 * Helpers for ripple and state-driven drawables. They derive a ripple color for a view state, turn
 * a possibly null color list into a usable one, and decide whether a state set counts as active.
 * The state arrays are ready-made inputs for getColorForState lookups, and isActiveState is what
 * WrappedDrawable uses to decide whether to draw.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.graphics.ColorUtils;

public abstract class StateUtils {

    public static final int[] PRESSED_STATE = new int[] {android.R.attr.state_pressed};
    public static final int[] SELECTED_PRESSED_STATE = new int[] {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] SELECTED_STATE = new int[] {android.R.attr.state_selected};
    public static final int[] ENABLED_PRESSED_STATE = new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};

    public static final String TAG = StateUtils.class.getSimpleName();

    /**
     * Looks up the color for stateSet and falls back to the list's default; a null list yields 0,
     * which stays fully transparent after doubling. Example: alpha 64 becomes 128, and alpha 200
     * becomes 255.
     */
    public static int getRippleColorForState(ColorStateList rippleColor, int[] stateSet) {
        final int stateColor;
        if (rippleColor != null) {
            stateColor = rippleColor.getColorForState(stateSet, rippleColor.getDefaultColor());
        } else {
            stateColor = 0;
        }
        // Doubles the alpha of the state color, capped at 255.
        return ColorUtils.setAlphaComponent(stateColor, Math.min(Color.alpha(stateColor) * 2, 255));
    }

    /**
     * Never returns null: a null list becomes a single fully transparent color, and any other list
     * comes back unchanged, with at most a logged warning.
     */
    public static ColorStateList sanitizeColorStateList(ColorStateList colorStateList) {
        if (colorStateList == null) {
            return ColorStateList.valueOf(0);
        }

        // On API 22 to 27, warn when the default color is transparent but the enabled-pressed color is not.
        final int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1
                && sdk <= android.os.Build.VERSION_CODES.O_MR1
                && Color.alpha(colorStateList.getDefaultColor()) == 0
                && Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATE, 0)) != 0) {
            Log.w(
                    TAG,
                    "Use a non-transparent color for the default color as it will be used to finish"
                            + " ripple animations.");
        }

        return colorStateList;
    }

    /**
     * True only when the set holds state_enabled and at least one of focused, pressed or hovered;
     * an empty set, or pressed without enabled, gives false.
     */
    public static boolean isActiveState(int[] stateSet) {
        boolean enabled = false;
        boolean pressedOrHoveredOrFocused = false;

        for (int j : stateSet) {
            if (j == android.R.attr.state_enabled) enabled = true;
            if ((j == android.R.attr.state_focused)
                    || (j == android.R.attr.state_pressed)
                    || (j == android.R.attr.state_hovered)) pressedOrHoveredOrFocused = true;
        }

        return enabled && pressedOrHoveredOrFocused;
    }
}
