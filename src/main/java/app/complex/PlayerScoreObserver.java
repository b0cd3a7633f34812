/*
 * A change to the observed value refreshes the badge of the tab at the stored index. Both branches
 * make the same call, whatever the kind.
 */
package app.complex;

import androidx.lifecycle.Observer;

import com.zendedex.trixscore.ComplexSelectionActivity;

public final class PlayerScoreObserver implements Observer {

	public final int kind;
	public final ComplexSelectionActivity activity;
	public final int index;


	@Override
	public final void onChanged(Object i) {
		final int kind = this.kind;
		final int index = this.index;
		final ComplexSelectionActivity activity = this.activity;
		switch (kind) {
			case 0:
				activity.updateTabBadge(index);
				break;
			default:
				activity.updateTabBadge(index);
				break;
		}
	}


	public PlayerScoreObserver(
			ComplexSelectionActivity activity,
			int index,
			int kind) {
		this.kind = kind;
		this.activity = activity;
		this.index = index;
	}
}
