/*
 * Treats a click on a list item as a choice: records the index in the preference, sends a
 * positive-button click, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.preference.ListPreference;

public class ListClickListener implements DialogInterface.OnClickListener {
	final ListPreference preference;

	public ListClickListener(ListPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stored first, so the positive-button handling sees the new index.
		ListPreference.setClickedIndex(preference, which);
		preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}
}
