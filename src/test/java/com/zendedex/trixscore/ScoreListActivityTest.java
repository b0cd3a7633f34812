package com.zendedex.trixscore;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreListActivityTest {
    @Test
    public void showsEmptyMessageWithoutGames() {
        ScoreListActivity activity = Robolectric.setupActivity(ScoreListActivity.class);
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }
}
