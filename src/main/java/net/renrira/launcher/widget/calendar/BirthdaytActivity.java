/*
 * Shows a preview screen that offers to download an external birthday app, or hands off straight
 * to that app when a new enough version is installed. onCreate first tries launchBirthdayApp; if
 * that activity starts, this screen finishes and builds no views. Otherwise the preview and its
 * apply button are shown. The apply button opens a confirm dialog whose text depends on whether a
 * download is already running, either in this activity or in any package answering the apk action.
 * Public static accessors expose the handler, the download info and the downloading flag, and
 * route to the private download steps. updateDownloadingState keeps the progress dialog in step
 * with the downloading flag.
 */
package net.renrira.launcher.widget.calendar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import unnamed.BirthdaytHandler;
import unnamed.BirthdayConfirmListener;
import unnamed.DismissOnCancelListener;
import unnamed.DownloadLauncherThread;
import unnamed.DownloadCallback;
import unnamed.CalendarUtil;
import unnamed.BitmapScaler;
import unnamed.DensityUtils;
import unnamed.UpgradeInfo;
import unnamed.UpgradeHelper;
import unnamed.DialogUtils;
import unnamed.FileOpener;
import unnamed.PrefsUtils;

public class BirthdaytActivity extends Activity
  implements View.OnClickListener
{
  private Button removeButton;
  private ImageView previewImage;
  private View applyButton;
  public ProgressDialog progressDialog;
  private UpgradeInfo downloadInfo;
  protected int downloadState = 1;
  /**
   * Changed only through updateDownloadingState; showDownloadDialog reads it alongside
   * isAnyDownloading.
   */
  private boolean downloading = false;
  /**
   * Created with this activity; messages are sent to it by number (3 on resume, 5 when a download
   * cannot proceed).
   */
  private Handler handler = new BirthdaytHandler(this);

  @Override
protected void onCreate(Bundle savedInstanceState) {
    Log.v("Launcher.Widget", this + " onCreate");
    super.onCreate(savedInstanceState);

    // Support is checked first, so a missing or older install falls through to the preview; if
    // launching throws even though the app is supported, the preview is shown as well.
    if ((isSupported()) && (launchBirthdayPlus()))
      return ;

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.preview);
    bindViews();

    this.removeButton = ((Button)findViewById(R.id.theme_remove));
    // This screen never offers removal.
    this.removeButton.setVisibility(View.GONE);
    this.applyButton = findViewById(R.id.theme_apply_single);
    this.applyButton.setOnClickListener(this);

    this.previewImage = ((ImageView)findViewById(R.id.theme_preview));
    // The integer resource is a percentage, so a value of 75 gives a scale of 0.75.
    float scale = getResources().getInteger(R.integer.scale)/100f;
    Bitmap b = FileOpener.loadBitmap(this, getPackageName(), "preview/octinn");
        Bitmap scaled = BitmapScaler.scale(this, b, scale);
        // The unscaled bitmap is not used after scaling, so it is recycled here.
        b.recycle();
        this.previewImage.setImageBitmap(scaled);
}

  private void bindViews()
  {
    ((TextView)findViewById(R.id.theme_name)).setText(getStringByName("app_name"));
    // getStringByName returns null when no string resource named "author" exists, and that null is
    // what the info view receives.
    CharSequence info = getStringByName("author");
    ((TextView)findViewById(R.id.theme_info)).setText(info);
  }

  private boolean launchBirthdayPlus()
  {
    return launchBirthdayApp("com.octinn.birthdayplus");
  }

  /**
   * Picks the target by the "localid" extra: when it is absent (-1) the add-birthday screen opens
   * with type 2, otherwise the detail screen opens for that id. Returns false only when building
   * or starting the intent throws, for example when the package is not installed, and the activity
   * then stays open.
   */
  private boolean launchBirthdayApp(String pkgName) {
    boolean ret = true;
    long id = getIntent().getLongExtra("localid", -1L);
    try {
      Intent i = new Intent();
      if (id == -1L) {
        i.setComponent(new ComponentName(pkgName, pkgName + ".AddbirthdayActivity"));
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        i.putExtras(bundle);
      } else {
        i.setComponent(new ComponentName(pkgName, pkgName + ".BirthdayDetatilActivity"));
        i.putExtra("localid", id);
      }
      // The new task is needed because this activity finishes right after.
      i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(i);
      // Reached only after startActivity returns without throwing.
      finish();
    } catch (Exception e) {
      ret = false;
      e.printStackTrace();
    }
    return ret;
  }

  public boolean isSupported() {
    return CalendarUtil.isBirthdayPlusAtLeast(getApplicationContext(), 260);
  }

  @Override
protected void onResume() {
    super.onResume();
    // Sent on every resume, before the support check below.
    this.handler.sendEmptyMessage(3);

    // Rechecked on each resume, so once a supported version is present this screen closes instead
    // of staying on the preview.
    if (isSupported())
      finish();
  }

  @Override
protected void onPause()
  {
    super.onPause();
    // The dialog is dismissed while the window is still attached, and the field is nulled so
    // onClick and onDestroy don't act on a stale dialog.
    DialogUtils.dismissDialog(this.progressDialog, this);
    this.progressDialog = null;
  }

  @Override
protected void onDestroy()
  {
    super.onDestroy();
    DialogUtils.dismissDialog(this.progressDialog, this);
    this.progressDialog = null;
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.theme_apply_single:
      // An earlier dialog is dismissed first so two dialogs never stack.
      if (this.progressDialog != null) {
        this.progressDialog.dismiss();
        this.progressDialog = null;
      }
      showDownloadDialog();
      break;
    }
  }

  private void showDownloadDialog() {
    // The flag covers this activity; isAnyDownloading covers other packages through their stored
    // timestamps.
    boolean isDownloading = (this.downloading) || (isAnyDownloading());

    // While a download runs, the dialog shows a busy message with only an OK button; otherwise it
    // shows the update message and a begin-download button. The listener receives isDownloading so
    // it can tell which case was confirmed.
    DialogUtils.showConfirmDialog(
      this, 
      "提示", 
      (isDownloading) ? getString(R.string.is_downloaing_birthdayplus) : getUpdateMessage(), 
      (isDownloading) ? getString(android.R.string.ok) : getString(R.string.begin_download_birthdayplus), 
      new BirthdayConfirmListener(this, isDownloading), 
      new DismissOnCancelListener(this));
  }

  public static void checkAndDownload(BirthdaytActivity activity)
  {
    activity.checkDownloadPrerequisites();
  }

  /**
   * Storage is checked before the network. On either failure it shows an error, clears the
   * downloading state, sends message 5 and starts no thread; only when both checks pass is
   * DownloadLauncherThread started.
   */
  private void checkDownloadPrerequisites() {
    if (!PrefsUtils.isStorageWritable()) {
      DialogUtils.showMessage(this, getString(R.string.download_error), 
        getString(R.string.download_error_not_writeable));
      updateDownloadingState(false);

      this.handler.sendEmptyMessage(5); } else {
      if (!DensityUtils.isNetworkAvailable(this))
      {
        DialogUtils.showMessage(this, getString(R.string.download_error), 
          getString(R.string.download_checking_connection_failed));
        updateDownloadingState(false);

        this.handler.sendEmptyMessage(5); return;
      }

      new DownloadLauncherThread(this).start();
    }
  }

  public static Handler getHandler(BirthdaytActivity activity)
  {
    return activity.handler;
  }

  public static void startDownloadFor(BirthdaytActivity activity, String pkgName, Context context) {
    activity.startDownloadTask(pkgName, context);
  }

  /**
   * Requires downloadInfo to have been set through setDownloadInfo; without it there is nothing to
   * fetch, so message 5 is sent instead.
   */
  private void startDownloadTask(String pkgName, Context context) {
    if (this.downloadInfo == null)
      this.handler.sendEmptyMessage(5);
    else {
      UpgradeHelper.startUpgradeDownload(this, 
        this.downloadInfo, 
        getClass(), new DownloadCallback(this, 
        this.downloadInfo, context));
    }
  }

  public static void setDownloading(BirthdaytActivity activity, boolean downloading) {
    activity.updateDownloadingState(downloading);
  }

  /**
   * When true, any existing progress dialog is replaced by a new one. When false, the stored
   * timestamp is reset and the dialog is dismissed.
   */
  private void updateDownloadingState(boolean downloading) {
    this.downloading = downloading;
    if (downloading) {
      DialogUtils.dismissDialog(this.progressDialog, this);
      this.progressDialog = DensityUtils.showProgressDialog(this, getString(R.string.begin_download_birthdayplus), 
        getString(R.string.is_downloading_birthdayplus), true, true);
    } else {
      // -1 is the value isDownloadingPackage treats as no download.
      PrefsUtils.putLong(this, "last_downloading_birthday_timestamp", -1L);
      DialogUtils.dismissDialog(this.progressDialog, this);
    }
  }

  public static void saveTimestampFor(BirthdaytActivity activity) {
    activity.saveTimestamp();
  }

  /**
   * Stores the current time in milliseconds under the key "time".
   */
  private void saveTimestamp() {
    long timestamp = System.currentTimeMillis();
    Log.d("Launcher.Widget", "Set apply timestamp with key time to now. [" + timestamp + "]");
    PrefsUtils.putLong(this, "time", timestamp);
  }

  private boolean isAnyDownloading() {
    boolean ret = false;
    // Every activity that answers this action is checked by package, stopping at the first one
    // that is downloading; an empty result gives false.
    Intent intent = new Intent("net.renrira.launcher.widget.apk_action");
    List<ResolveInfo> resolves = getPackageManager().queryIntentActivities(intent, 0);
    for (ResolveInfo info : resolves)
    {
      if (!isDownloadingPackage(info.activityInfo.packageName))
        continue;
      ret = true;
      break;
    }

    return ret;
  }

  public static boolean isPackageDownloading(BirthdaytActivity activity, String pkgName) {
    return activity.isDownloadingPackage(pkgName);
  }

  /**
   * Reads the timestamp from that package's preferences; null preferences give false. For example,
   * a stamp 1000 ms old gives true, 5000 ms old gives false, and -1 gives false.
   */
  private boolean isDownloadingPackage(String pkgName) {
    boolean isDownloading = false;
    SharedPreferences pref = PrefsUtils.getPreferences(this, pkgName);
    if (pref != null) {
      long lastDownloadingTime = pref.getLong("last_downloading_birthday_timestamp", -1L);
      // A download counts as running if it was stamped within the last four seconds.
      if ((lastDownloadingTime != -1L) && 
        (System.currentTimeMillis() - lastDownloadingTime < 4000L))
      {
        isDownloading = true;
      }
    }

    return isDownloading;
  }

  public static void setDownloadInfo(BirthdaytActivity activity, UpgradeInfo downloadInfo)
  {
    activity.downloadInfo = downloadInfo; }

  public static UpgradeInfo getDownloadInfo(BirthdaytActivity activity) {
    return activity.downloadInfo;
  }

  private String getStringByName(String name) {
    // getIdentifier returns 0 when no such resource exists, which is mapped to null.
    int id = getResources().getIdentifier(name, "string", getPackageName());
    return (id == 0) ? null : getString(id);
  }

  public String getUpdateMessage()
  {
    return getString(R.string.update_birthdayplus);
  }
}
