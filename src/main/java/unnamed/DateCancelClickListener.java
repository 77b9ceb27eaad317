/*
 * Forwards a cancel-button click to the picker callback along with the dialog it belongs to, and
 * does nothing when no callback was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DateCancelClickListener implements View.OnClickListener {
	
	private final DatePickListener callback;
	private final Dialog dialog;

	DateCancelClickListener(DatePickListener callback, Dialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.onDialogCancel(dialog);
		}
	}
}
