/*
 * Dialog button listener that does nothing when pressed; any closing is left to the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.widget.calendar.AbstractAddActivity;

public class NoOpClickListener implements DialogInterface.OnClickListener {
	final AbstractAddActivity activity;

	public NoOpClickListener(final AbstractAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
