/*
 * A list preference whose summary follows the chosen entry: each setValue stores the value and
 * then shows that entry's label as the summary.
 */
package com.zendedex.trixscore;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ScorePreference extends ListPreference {
    public ScorePreference(Context context) {
        super(context);
    }

    @Override
    public final void setValue(String value) {
        super.setValue(value);
        setSummary(getEntry());
    }

    public ScorePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
