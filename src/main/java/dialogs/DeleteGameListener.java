/*
 * Confirms a game's deletion by removing its Realm object and then closing the game view.
 */
package dialogs;

import android.content.DialogInterface;

import com.zendedex.trixscore.GameViewActivity;

/**
 * The delete dialog's confirm button: removes the game and closes its view.
 */
public final class DeleteGameListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final GameViewActivity activity;

    public DeleteGameListener(int kind, GameViewActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Realm allows deleteFromRealm only inside a write transaction, so the removal sits
        // between begin and commit.
        activity.realm.beginTransaction();
        activity.game.deleteFromRealm();
        activity.realm.commitTransaction();
        // The view closes only once the delete has been committed.
        activity.finish();
    }
}
