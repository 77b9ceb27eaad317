/*
 * Supplies the six list adapters a dialog can use, each built with this params object so that
 * every row it binds is passed back to updateChecked. updateChecked marks a row checked when its
 * position appears in checkedPositions, which the builder fills through setCheckedItems. A row
 * view that does not implement Checkable is left as it is. Cursor adapters take their label from
 * labelColumn and array adapters take theirs from items.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.SimpleCursorAdapter;

import com.qihoo360.launcher.dialog.AlertController;

/**
 * Params whose adapters mark each row as checked when its position is in checkedPositions.
 */
class CheckedListController extends AlertDialogParams {
	/**
	 * Row positions to show as checked; null means none. A position listed twice has no extra
	 * effect, because the lookup only asks whether it occurs.
	 */
	protected int[] checkedPositions;
	final CheckedListDialogBuilder builder;

	@Override
	protected SimpleCursorAdapter createCursorAdapter() {
		return new SimpleCursorItemAdapter(this, context, LayoutRes.dialog_select_item, cursor, new String[]{labelColumn}, new int[]{IdRes.text1});
	}

	@Override
	protected ArrayAdapter createArrayAdapter() {
		return new SimpleArrayItemAdapter(this, context, LayoutRes.preference_dialog_select_item_simple, IdRes.text1, items);
	}

	@Override
	protected SimpleCursorAdapter createSingleChoiceCursorAdapter() {
		return new SingleChoiceCursorAdapter(this, context, LayoutRes.preference_dialog_select_item_single_choice, cursor, new String[]{labelColumn}, new int[]{IdRes.text1});
	}

	@Override
	protected ArrayAdapter createSingleChoiceArrayAdapter() {
		return new SingleChoiceArrayAdapter(this, context, LayoutRes.preference_dialog_select_item_single_choice, IdRes.text1, items);
	}

	@Override
	protected CursorAdapter createMultiChoiceCursorAdapter(AlertController.RecycleListView list) {
		return new MultiChoiceCursorAdapter(this, context, cursor, false, list);
	}

	@Override
	protected ArrayAdapter createMultiChoiceArrayAdapter(AlertController.RecycleListView list) {
		return new MultiChoiceArrayAdapter(this, context, LayoutRes.preference_dialog_select_item_multi_choice, IdRes.text1, items, list);
	}

	/**
	 * Linear scan on every row bind; e.g. {0, 3} makes positions 0 and 3 checked and every other
	 * position unchecked.
	 */
	private boolean isChecked(int position) {
		if (checkedPositions != null) {
			for (int checkedPosition : checkedPositions) {
				if (checkedPosition == position) return true;
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Every adapter calls this after binding, so a recycled view that moves to a position not in
	 * the list is set back to unchecked.
	 */
	final void updateChecked(View view, int position) {
		if ((view instanceof Checkable)) {
			boolean checked = isChecked(position);
			((Checkable) view).setNewStatus(checked);
		}
	}

	public CheckedListController(CheckedListDialogBuilder builder, Context context) {
		super(context);
		this.builder = builder;
	}
}
