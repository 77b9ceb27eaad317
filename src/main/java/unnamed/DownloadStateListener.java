/*
 * Reacts to download events for the upgrade by updating the WidgetActivity's state and posting
 * messages to its handler. Each callback first sends message 5, which WidgetHandler handles by
 * stopping the repeating timestamp message 4, and each one clears the pending theme.
 * onInstallReady opens the downloaded APK, and onError shows a message chosen from the error code.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import net.renrira.launcher.widget.WidgetActivity;

/** 
 * the {@link DownloadStateListener} is responsible for listening on the download process.
 */    
public class DownloadStateListener implements DownloadListener {
    final WidgetActivity activity;
    private final UpgradeInfo upgradeInfo;
    private final Context context;

    public DownloadStateListener(WidgetActivity activity, UpgradeInfo upgradeInfo, Context context) {
        this.activity = activity;
        this.upgradeInfo = upgradeInfo;
        this.context = context;
    }

    @Override
    public void onComplete() {
        WidgetActivity.getHandler(activity).sendEmptyMessage(5);
        // 下载完成，保存校验值和文件名
        PrefsUtils.putString(activity, "last_downloading_checksum", 
                upgradeInfo.getChecksum());
        PrefsUtils.putString(activity, "last_downloading_filename", 
                UpgradeHelper.buildApkFileName(upgradeInfo));
        
        // Unlike onInstallReady and onError, onComplete clears the pending theme but leaves the
        // downloading flag as it was.
        WidgetActivity.setPendingTheme(activity, null);
    }

    @Override
    public void onInstallReady() {
        WidgetActivity.getHandler(activity).sendEmptyMessage(5);
        WidgetActivity.setPendingTheme(activity, null);
        WidgetActivity.setDownloadingOf(activity, false);
        
        File apkFile = UpgradeHelper.getApkFile(upgradeInfo);
        FileOpener.openFile(activity, apkFile);
    }

    @Override
    public void onError(int code) {
        WidgetActivity.getHandler(activity).sendEmptyMessage(5);
        WidgetActivity.setPendingTheme(activity, null);
        WidgetActivity.setDownloadingOf(activity, false);
        
        int msg = 0;
        // Codes 2 and 3 map to a connection error, 1 and 5 to a save-file error, and 7 to a
        // validation error; any other code, such as 4, gets the generic download error.
        switch (code) {
        case 2:
        case 3:
            msg = LauncherStringRes.download_error_connection;
            break;
        case 1:
        case 5:
            msg = LauncherStringRes.download_error_savefile;
            break;
        case 7:
            msg = LauncherStringRes.download_error_validatefile;
            break;
        default:
            msg = LauncherStringRes.download_error;
        }
        
        // popup error message
        DialogUtils.showMessage(context, msg);
    }
}
