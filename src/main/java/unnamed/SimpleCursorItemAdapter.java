/*
 * Cursor adapter that binds the mapped columns as usual, then has the controller set the row's
 * checked state from the cursor's position.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;

class SimpleCursorItemAdapter extends SimpleCursorAdapter {
	final CheckedListController controller;

	SimpleCursorItemAdapter(CheckedListController controller, Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		this.controller = controller;
	}

	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		// The cursor's position is the row's list position, which checkedPositions lists.
		controller.updateChecked(view, cursor.getPosition());
	}
}
