package handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import app.complex.ScoreMenuListener;

import com.zendedex.trixscore.GameViewActivity;
import com.zendedex.trixscore.NewGameActivity;
import com.zendedex.trixscore.R;
import com.zendedex.trixscore.views.KingdomTabs;

/**
 * One click listener for several buttons; kind picks the action: 7 the game view's add button, 8
 * the new game form's singles and teams tabs, 9 the home screen's new game button, 10 a kingdom
 * tab.
 */
public final class TabButtonClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * owner's type depends on kind: GameViewActivity for 7, NewGameActivity for 8, any Activity
     * for 9, KingdomTabs for anything else. If it does not match, the cast fails.
     */
    public final Object owner;

    public TabButtonClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 7: {
                // Offers the six game types; the choice opens that scoring screen.
                GameViewActivity activity = (GameViewActivity) owner;
                PopupMenu popupMenu = new PopupMenu(activity, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_game_types, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new ScoreMenuListener(activity));
                popupMenu.show();
                return;
            }
            case 8: {
                // Tag 0 is singles, 1 is teams; the third and fourth names serve singles only.
                NewGameActivity activity = (NewGameActivity) owner;
                // The tag must be an Integer. Any value other than 1 counts as singles.
                activity.isTeam = ((Integer) view.getTag()).intValue() == 1;
                activity.singlesButton.setSelected(!activity.isTeam);
                activity.teamsButton.setSelected(activity.isTeam);
                activity.formLayout.setVisibility(activity.isTeam ? View.GONE : View.VISIBLE);
                return;
            }
            case 9: {
                Activity activity = (Activity) owner;
                activity.startActivity(new Intent(activity, NewGameActivity.class));
                return;
            }
            // Handles kind 10 and any other kind not listed above. The tag must be an Integer.
            default: {
                // The tab's tag is its kingdom index.
                KingdomTabs tabs = (KingdomTabs) owner;
                tabs.tabClickListener.onTabSelected(((Integer) view.getTag()).intValue());
                return;
            }
        }
    }
}
