package listeners;

import app.complex.ScoreListAdapter;

import io.realm.RealmChangeListener;

/**
 * Redraws the home list whenever its Realm results change.
 */
public final class ChangeListener implements RealmChangeListener {
    public final ScoreListAdapter adapter;

    public ChangeListener(ScoreListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Any change refreshes the whole list, including a deleted game.
     */
    @Override
    public final void onChange(Object results) {
        adapter.notifyDataSetChanged();
    }
}
