package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.widget.calendar.AbstractAddActivity;

/** 
 * the {@link FinishAfterDismissListener} is to dismiss the dialog and kill the activity.
 * 
 */
public class FinishAfterDismissListener implements DialogInterface.OnClickListener {
    final AbstractAddActivity activity;

    public FinishAfterDismissListener(AbstractAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The reminder is deleted before the dialog closes and the activity finishes.
        AbstractAddActivity.deleteReminderOf(activity);
        
        dialog.dismiss();
        activity.finish();
    }
}
