package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.widget.calendar.AbstractAddActivity;

/** 
 * the {@link FinishListener} is to destroy the add reminder activity.
 */
public class FinishListener implements DialogInterface.OnClickListener {
    final AbstractAddActivity activity;

    public FinishListener(AbstractAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Finishes the activity without dismissing the dialog first.
        activity.finish();
    }
}
