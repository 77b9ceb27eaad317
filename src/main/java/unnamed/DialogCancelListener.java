package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.widget.WidgetActivity;

/** 
 * The {@link DialogCancelListener} is responsible for canceling the {@link DialogInterface}.
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
    final WidgetActivity activity;

    public DialogCancelListener(WidgetActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // Dismisses the dialog on cancel; the stored activity is not used.
        dialog.dismiss();
    }
}
