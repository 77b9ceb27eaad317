/*
 * Dialog button listener: the positive button starts a DownloadRetryThread, and any other button
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.widget.WidgetActivity;

public class RetryClickListener implements DialogInterface.OnClickListener {
    final WidgetActivity activity;

    public RetryClickListener(WidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // The positive branch does not dismiss the dialog itself.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 点击重试
            new DownloadRetryThread(this).start();
        } else {
            dlg.dismiss();
        }
    }
}
