/*
 * Stores each multi-choice toggle in the preference's checked-state array, first handing a
 * select-all index to selectAll.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.preference.ListPreferenceMultiSelect;

public class MultiSelectClickListener implements DialogInterface.OnMultiChoiceClickListener {
	final ListPreferenceMultiSelect preference;

	public MultiSelectClickListener(ListPreferenceMultiSelect preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (ListPreferenceMultiSelect.isSelectAllIndex(preference, which)) {
			ListPreferenceMultiSelect.selectAll(preference, dialog, isChecked);
		}
		// Runs for the select-all index too, so that row's own state is stored.
		ListPreferenceMultiSelect.getCheckedStates(preference)[which] = isChecked;
	}
}
