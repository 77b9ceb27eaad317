/*
 * Builds a CheckedListDialog whose rows show as checked at the positions given to setCheckedItems.
 */
package unnamed;

import android.content.Context;

public class CheckedListDialogBuilder extends DialogBuilder {
	@Override
	protected AlertDialogParams createParams(Context context) {
		return new CheckedListController(this, context);
	}

	public CheckedListDialogBuilder setCheckedItems(int[] checkedItems) {
		// Does nothing when a subclass's createParams returns other params.
		if ((params instanceof CheckedListController)) {
			((CheckedListController) params).checkedPositions = checkedItems;
		}

		return this;
	}

	public AlertDialog create() {
		CheckedListDialog dialog = new CheckedListDialog(params.context);
		apply(dialog);
		return dialog;
	}

	protected CheckedListDialogBuilder() {
		super(null);
	}
}
