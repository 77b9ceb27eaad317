package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.widget.WidgetActivity;

/** 
 * the {@link DownloadConfirmListener} is responsible for starting to download the latest theme.
 */
public class DownloadConfirmListener implements DialogInterface.OnClickListener {
    private final boolean alreadyDownloading;
    final WidgetActivity activity;

    public DownloadConfirmListener(WidgetActivity activity, boolean alreadyDownloading) {
        this.activity = activity;
        this.alreadyDownloading = alreadyDownloading;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only when alreadyDownloading is false does a click start a download; otherwise it just
        // closes the dialog.
        if (!alreadyDownloading) {
            WidgetActivity.saveApplyTimestampOf(activity);
            WidgetActivity.setDownloadingOf(activity, true);
            // Starts the periodic progress timestamps before the download begins.
            WidgetActivity.getHandler(activity).sendEmptyMessage(4);
            WidgetActivity.startDownloadOf(activity);
        } 
        // dismiss the dialog.
        dialog.dismiss();
    }
}
