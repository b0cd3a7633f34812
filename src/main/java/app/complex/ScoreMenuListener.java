/*
 * Forwards popup menu clicks to the game view activity, whose game-type handler decides what the
 * item means and whether the click counts as consumed.
 */
package app.complex;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zendedex.trixscore.GameViewActivity;

public final class ScoreMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final GameViewActivity activity;

    public ScoreMenuListener(GameViewActivity gameViewActivity) {
        this.activity = gameViewActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return this.activity.handleGameTypeMenuItem(menuItem);
    }
}
