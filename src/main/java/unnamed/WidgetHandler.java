/*
 * Runs on the thread whose Looper was current when it was created, and acts on numeric codes sent
 * by the download classes. Code 1 starts installing the fetched launcher, 2 shows a checking
 * error, and 3 refreshes the progress dialog. Code 4 saves a timestamp and reposts itself every 2
 * seconds, and 5 stops that cycle.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.widget.WidgetActivity;

/** 
 * the handler is responsible for handling {@link Message}.
 * 
 */
public class WidgetHandler extends Handler {
    final WidgetActivity activity;

    public WidgetHandler(WidgetActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // upgrade info fetched
            WidgetActivity.installThemeOf(
                    activity, 
                    activity.getString(LauncherStringRes.download_launcher_msg),
                    activity);
            break;
        case 2:
            // checking failed
            DialogUtils.showMessage(activity, LauncherStringRes.download_checking_error);
            // Removing the queued 4 messages ends the timestamp cycle when checking fails.
            WidgetActivity.getHandler(activity).removeMessages(4);
            break;
        case 3:
            // dismiss the dialog.
            DialogUtils.dismissDialog(activity.progressDialog, activity);
            
            // The old progress dialog is dismissed first and reshown only while a recent download
            // of this package is recorded; otherwise, the notification whose id is the package
            // name's hashCode is cancelled.
            if (WidgetActivity.isRecentlyDownloadingOf(activity, activity.getPackageName())) {
                activity.progressDialog = DensityUtils.showProgressDialog(activity, 
                        activity.getString(LauncherStringRes.theme_begin_download), 
                        activity.getString(LauncherStringRes.is_downloading), true, true);
            } else {
                DensityUtils.cancelNotification(activity, activity.getPackageName().hashCode());
            }
            break;
        case 4:
            // 保存当前下载进度的时间戳
            PrefsUtils.putLong(activity, "last_downloading_timestamp", System.currentTimeMillis());
            // post next update in 2 sec.
            WidgetActivity.getHandler(activity).sendEmptyMessageDelayed(4, 2000L);
            break;
        case 5:
            // stop the periodic updates
            WidgetActivity.getHandler(activity).removeMessages(4);
            break;
        }
    }
}
