package app.complex;

import androidx.lifecycle.b0_2;

import com.zendedex.trixscore.ComplexSelectionActivity;

/**
 * Calls updateDoneButton on any change to the observed value. Every kind behaves the same.
 */
public final class ComplexObserver implements b0_2 {

	public final int kind;
	public final ComplexSelectionActivity activity;


	@Override
	public final void e(Object i) {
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
