package unnamed;

import android.content.Context;

import java.io.File;

import net.renrira.launcher.widget.WidgetActivity;

/** 
 * the {@link DownloadStateListener} is responsible for listening on the download process.
 */    
public class DownloadStateListener implements DownloadListener {
    final WidgetActivity activity;
    private final UpgradeInfo task;
    private final Context context;

    public DownloadStateListener(WidgetActivity activity, UpgradeInfo task, Context context) {
        this.activity = activity;
        this.task = task;
        this.context = context;
    }

    @Override
    public void onComplete() {
        // Every outcome sends 5 first so the periodic timestamp updates stop.
        WidgetActivity.getHandler(activity).sendEmptyMessage(5);
        // 下载完成，保存校验值和文件名
        PrefsUtils.putString(activity, "last_downloading_checksum", 
                task.getChecksum());
        PrefsUtils.putString(activity, "last_downloading_filename", 
                UpgradeHelper.buildApkFileName(task));
        
        // Unlike onInstallReady and onError, completion leaves the downloading flag set.
        WidgetActivity.setPendingTheme(activity, null);
    }

    @Override
    public void onInstallReady() {
        WidgetActivity.getHandler(activity).sendEmptyMessage(5);
        WidgetActivity.setPendingTheme(activity, null);
        WidgetActivity.setDownloadingOf(activity, false);
        
        File apkFile = UpgradeHelper.getApkFile(task);
        FileOpener.openFile(activity, apkFile);
    }

    @Override
    public void onError(int state) {
        WidgetActivity.getHandler(activity).sendEmptyMessage(5);
        WidgetActivity.setPendingTheme(activity, null);
        WidgetActivity.setDownloadingOf(activity, false);
        
        int err_msg = 0;
        // Unlisted states fall back to the generic download error message.
        switch (state) {
        case 2:
        case 3:
            err_msg = LauncherStringRes.download_error_connection;
            break;
        case 1:
        case 5:
            err_msg = LauncherStringRes.download_error_savefile;
            break;
        case 7:
            err_msg = LauncherStringRes.download_error_validatefile;
            break;
        default:
            err_msg = LauncherStringRes.download_error;
        }
        
        // popup error message
        DialogUtils.showMessage(context, err_msg);
    }
}
