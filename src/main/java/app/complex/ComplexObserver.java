/*
 * Each change of the observed value refreshes the selection activity's done button.
 */
package app.complex;

import androidx.lifecycle.Observer;

import com.zendedex.trixscore.ComplexSelectionActivity;

public final class ComplexObserver implements Observer {

	public final int kind;
	public final ComplexSelectionActivity activity;


	/**
	 * Every branch makes the same call, so the kind passed in does not change what happens.
	 */
	@Override
	public final void onChanged(Object i) {
		final int kind = this.kind;
		final ComplexSelectionActivity activity = this.activity;
		switch (kind) {
			case 0:
				activity.updateDoneButton();
				break;
			case 1:
				activity.updateDoneButton();
				break;
			case 2:
				activity.updateDoneButton();
				break;
			default:
				activity.updateDoneButton();
				break;
		}
	}


	public ComplexObserver(
			ComplexSelectionActivity activity,
			int kind) {
		this.kind = kind;
		this.activity = activity;
	}
}
