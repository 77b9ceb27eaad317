/*
 * Cursor adapter for single-choice lists that binds the mapped columns, then has the controller
 * set the row's checked state from the cursor position.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;

class SingleChoiceCursorAdapter extends SimpleCursorAdapter {
	final CheckedListController controller;

	SingleChoiceCursorAdapter(CheckedListController controller, Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		this.controller = controller;
	}

	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		// The cursor's position is the row's list position, which checkedPositions lists.
		controller.updateChecked(view, cursor.getPosition());
	}
}
