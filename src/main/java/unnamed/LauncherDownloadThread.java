/*
 * Runs off the UI thread to fetch upgrade info for the launcher package and reports the result to
 * WidgetActivity's handler. It sends message 1 when info was found. When nothing was found or the
 * fetch threw, it sends message 2 and clears the downloading flag.
 */
package unnamed;

import android.util.Log;

import net.renrira.launcher.widget.WidgetActivity;

/** 
 * The {@link LauncherDownloadThread} is responsible for downloading the latest launcher.
 */    
public class LauncherDownloadThread extends Thread {
    final WidgetActivity activity;

    public LauncherDownloadThread(WidgetActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            String packageName = "com.qihoo360.launcher", channel = "102168";
            
            UpgradeInfo upgradeInfo = UpgradeHelper
                    .fetchUpgradeInfo(activity, packageName, channel);
            
            WidgetActivity.setPendingTheme(activity, upgradeInfo);
            
            // The value is read back through the activity, so a null result from fetchUpgradeInfo
            // takes this failure path.
            if (WidgetActivity.getPendingTheme(activity) == null) {
                WidgetActivity.getHandler(activity).sendEmptyMessage(2);
                WidgetActivity.setDownloadingOf(activity, false);
                return;
            }
            
            // notify
            WidgetActivity.getHandler(activity).sendEmptyMessage(1);
        } catch (Exception e) {
            // Any exception from the fetch is handled the same way as a missing result.
            Log.e("Launcher.Widget", "Download launcher failed.", e);
            WidgetActivity.getHandler(activity).sendEmptyMessage(2);
            WidgetActivity.setDownloadingOf(activity, false);
        }
    }
}
