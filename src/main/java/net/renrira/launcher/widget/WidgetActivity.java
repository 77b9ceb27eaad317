/*
 * Preview screen for a theme package, with a path that can send the user straight to an installed
 * launcher. On creation it may start that launcher and finish at once; otherwise it shows the
 * theme's name, author and a scaled preview image. The apply button starts a found launcher, or
 * opens an earlier download if its stored checksum still matches, or else offers to download or
 * update the launcher. Download state is shared through preference keys and a WidgetHandler that
 * receives numbered messages. The public static accessors let the listener, thread and handler
 * classes read and change the private state.
 */
package net.renrira.launcher.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

import java.util.Iterator;
import java.util.List;

import unnamed.BitmapScaler;
import unnamed.ChecksumVerifier;
import unnamed.DensityUtils;
import unnamed.DialogCancelListener;
import unnamed.DownloadConfirmListener;
import unnamed.DownloadStateListener;
import unnamed.DialogUtils;
import unnamed.FileOpener;
import unnamed.LauncherDownloadThread;
import unnamed.LauncherStringRes;
import unnamed.PrefsUtils;
import unnamed.RetryClickListener;
import unnamed.UpgradeHelper;
import unnamed.UpgradeInfo;
import unnamed.WidgetHandler;
import unnamed.WidgetIds;
import unnamed.WidgetIntegers;
import unnamed.WidgetLayouts;

public class WidgetActivity extends Activity implements View.OnClickListener
{
	private ImageView previewImage;
	private Button removeButton;
	private View applyButton;
	
	/**
	 * At most one progress dialog is held here; it is replaced when a download starts and
	 * dismissed and cleared on pause and destroy.
	 */
	public ProgressDialog progressDialog;
	/**
	 * In-process download flag; checkAndApply combines it with hasPendingDownload to pick the
	 * dialog wording.
	 */
	private boolean downloading = false;
	
	private Handler handler = new WidgetHandler(this);
	
	protected int state = 1;
	/**
	 * Release data the install step works from; installTheme does nothing but post message 5 while
	 * it is null.
	 */
	private UpgradeInfo pendingTheme;

	public static void setPendingTheme(WidgetActivity activity, UpgradeInfo info)
	{
		activity.pendingTheme = info;
	}
	
	public static UpgradeInfo getPendingTheme(WidgetActivity activity)
	{
		return activity.pendingTheme;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.v("Launcher.Widget", this + " onCreate");

		super.onCreate(savedInstanceState);
		// A missing bool resource counts as true, so unless the theme turns it off, a found
		// launcher is started here and the activity finishes before any view is inflated.
		if (shouldJumpOnCreate() && tryLaunchLauncher())
			return;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(WidgetLayouts.preview);
		
		this.bindThemeInfo();
		
		this.removeButton = (Button)findViewById(WidgetIds.theme_remove);
		this.removeButton.setOnClickListener(this);

		this.applyButton = findViewById(WidgetIds.theme_apply_single);
		this.applyButton.setOnClickListener(this);
		
		this.previewImage = (ImageView)findViewById(WidgetIds.theme_preview);
		
		
		// The integer resource is a percentage, so a value of 75 scales the preview to 0.75 of its
		// size.
		float scale = getResources().getInteger(WidgetIntegers.scale) / 100f;
		Bitmap sourceBitmap = FileOpener.loadBitmap(this, this.getPackageName(), "preview/overview");
		Bitmap bitmap = BitmapScaler.scale(this, sourceBitmap, scale);
		// The source bitmap is recycled straight after scaling, so only the scaled bitmap is used
		// from here on.
		sourceBitmap.recycle();
		
		this.previewImage.setImageBitmap(bitmap);
	}

	/**
	 * Both texts come from string resources looked up by name; a missing resource yields null,
	 * which the TextView shows as empty text.
	 */
	private void bindThemeInfo()
	{
		final TextView nameView = (TextView)findViewById(WidgetIds.theme_name);
		nameView.setText(getStringResource("app_name"));
		final TextView authorView = (TextView)findViewById(WidgetIds.theme_info);
		authorView.setText(getStringResource("author"));
	}

	private boolean tryLaunchLauncher()
	{
		return startLauncherActivity(DensityUtils.getLaunchers(this));	
	}
	
	/**
	 * Returns false for a null or empty launcher list or when any step throws, and true once the
	 * launcher activity has been started and this activity finished. If the class-name resource
	 * names a class other than the built-in default, an explicit component is built in the
	 * configured package; otherwise the fixed action string is used. The extra flag is added only
	 * when its resource exists.
	 */
	private boolean startLauncherActivity(List allLaunchers)
	{
		try
		{
			if (allLaunchers == null || allLaunchers.isEmpty())
				return false;		
			String className = getStringResource("activityClass_on_enter_when_launcher_exists");
			Intent intent;
			if (className != null && !className.equalsIgnoreCase("com.qihoo360.launcher.Launcher"))
			{
				intent = new Intent();
				intent.setClassName(getLauncherPackage(), className);
			}
			else
			{
				intent = new Intent("com.qihoo360.launcher.main");
			}
			intent.putExtra("EXTRA_START_FROM_EXTERNAL", true);
			String extraFlag = getLauncherExtraFlag();
			if (extraFlag != null)
				intent.putExtra(extraFlag, true);
			startActivity(intent);

			// Finishing here keeps the preview out of the back stack once the launcher is open.
			finish();
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}
	
	private boolean shouldJumpOnCreate() {

		Boolean boolRes = getBoolResource("jump_onCreat_when_launcher_exists");
		Log.d("Launcher.Widget", "jumpOnCreatWhenLauncherExists bool = " + boolRes);
		return boolRes == null ? true : boolRes; 
	}

	/**
	 * Falls back to this theme's own package when no package-name resource exists.
	 */
	private String getLauncherPackage() {
		String pkg = getStringResource("packageName_on_enter_when_launcher_exists");  
		return pkg == null ? getPackageName() : pkg;
	}
	
	private String getLauncherExtraFlag() {
		return getStringResource("extra_flag_name_when_launcher_exists");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Posts message 3 to the handler on every return to the foreground, so its work runs after
		// the activity is visible again.
		handler.sendEmptyMessage(3);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// The dialog is dismissed and the field cleared, so later code never touches a dialog that
		// belonged to a paused window.
		DialogUtils.dismissDialog(this.progressDialog, WidgetActivity.this);
		this.progressDialog = null;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		DialogUtils.dismissDialog(this.progressDialog, WidgetActivity.this);
		this.progressDialog = null;
	}
	
	@Override
	public void onClick(View v)
	{
		// Any open dialog is closed first. If launchers exist the result of starting one is not
		// checked, so a failed start leaves the screen as it is.
		if (v.getId() == WidgetIds.theme_apply_single)
		{
			if (this.progressDialog != null)
			{
		    	this.progressDialog.dismiss();
		    	this.progressDialog = null;
			}
			
			List allLaunchers = DensityUtils.getLaunchers(this);
			if (allLaunchers != null && !allLaunchers.isEmpty())
				startLauncherActivity(allLaunchers);
			else
				checkAndApply();
		}
		else if (v.getId() == WidgetIds.theme_remove)
		{
			this.confirmRemove();
		}
	}
	
	/**
	 * A valid checksum means the file is already downloaded: the flag is cleared, the apply time
	 * is recorded and the file is opened. Otherwise a confirm dialog is shown. While downloading
	 * it uses the "is downloading" texts with an OK button. With an installed launcher (version
	 * not -1, for example 5) it uses the update title and message with the begin-download button.
	 * With no launcher it uses the download title and message.
	 */
	private void checkAndApply()
	{
		if (isDownloadChecksumValid(this))
		{
			setDownloading(false);
			saveApplyTimestamp();
		
			String filename = PrefsUtils.getDownloadPath( PrefsUtils.getString( this, "last_downloading_filename", "-1" ) );
			FileOpener.openFile(this, filename); 
		}
		else 
		{
			// This local shadows the field: it is true when this activity is downloading or any
			// package that answers the apk action stamped a download within the last 4 seconds.
			boolean downloading = (this.downloading || this.hasPendingDownload());
			
			int launcherVersion = DensityUtils.getLauncherVersion(this);
			DialogUtils.showConfirmDialog(WidgetActivity.this,
					           getString(downloading ? LauncherStringRes.is_downloading : (launcherVersion != -1 ? LauncherStringRes.update_launcher : LauncherStringRes.download_launcher)),
							   downloading ? getString(LauncherStringRes.is_downloading_msg) :
								   (launcherVersion != -1 ? getUpdateLauncherMsg() : getDownloadLauncherMsg()), 
					           getString(downloading ? android.R.string.ok : LauncherStringRes.theme_begin_download), 
					           new DownloadConfirmListener(WidgetActivity.this, downloading),
					           new DialogCancelListener(WidgetActivity.this));
		}
	}
	
	public static void startDownloadOf(WidgetActivity widgetActivity)
	{		
		widgetActivity.downloadTheme();		
	}
	
	/**
	 * Checks storage first and then the network. Either failure shows an error, clears the
	 * downloading state and posts message 5; only when both pass is the download thread started.
	 */
	private void downloadTheme()
	{		
		if (!PrefsUtils.isStorageWritable())
		{
			DialogUtils.showMessage(this, getString(LauncherStringRes.download_error), getString(LauncherStringRes.download_error_not_writeable));
			setDownloading(false);			
			handler.sendEmptyMessage(5);
			return;
		}
		
		boolean netAvailable = DensityUtils.isNetworkAvailable(this);
		if (!netAvailable)
		{
			DialogUtils.showMessage(this, getString(LauncherStringRes.download_error), getString(LauncherStringRes.download_checking_connection_failed));
			setDownloading(false);			
			handler.sendEmptyMessage(5);
			return;
		}
				
		new LauncherDownloadThread(this).start();
	}

	
	protected void confirmRemove()
	{
		RetryClickListener listener = new RetryClickListener(this);
		
		DialogUtils.showTwoButtonDialog(WidgetActivity.this,
				           getString(LauncherStringRes.theme_remove), 
				           getString(LauncherStringRes.theme_confirm_remove), 
				           getString(android.R.string.ok),
				           listener, 
				           getString(android.R.string.cancel),
				           listener);
	}
	
	public static Handler getHandler(WidgetActivity widgetActivity)
	{
		return widgetActivity.handler;
	}

	public static void installThemeOf(WidgetActivity widgetActivity, String name, Context ctx)
	{
		widgetActivity.installTheme(name, ctx);		
	}
	
	/**
	 * The name argument is not read; the download is driven by pendingTheme, and the same object
	 * and Context go to the state listener.
	 */
	private void installTheme(String value, Context ctx)
	{		
		if (this.pendingTheme == null)
		{
			handler.sendEmptyMessage(5);
			return;
		}
				
		UpgradeHelper.startUpgradeDownload(this, this.pendingTheme, this.getClass(),
				new DownloadStateListener(this, this.pendingTheme, ctx));
		
	}
	
	public static void setDownloadingOf(WidgetActivity widgetActivity, boolean value)
	{
		widgetActivity.setDownloading(value);
	}
	
	/**
	 * Starting replaces any open dialog with a new progress dialog. Stopping writes -1 to the
	 * stored timestamp, which isRecentlyDownloading treats as no download, and then dismisses the
	 * dialog.
	 */
	private void setDownloading(boolean downloading)
	{
		this.downloading = downloading;
		if (downloading)
		{
			DialogUtils.dismissDialog(this.progressDialog, WidgetActivity.this);
			
			this.progressDialog = DensityUtils.showProgressDialog(
					WidgetActivity.this, 
					getString(LauncherStringRes.theme_begin_download), 
					getString(LauncherStringRes.is_downloading), 
					true, 
					true);
			
		}
		else
		{
			PrefsUtils.putLong(WidgetActivity.this, "last_downloading_timestamp", -1L);
			DialogUtils.dismissDialog(this.progressDialog, WidgetActivity.this);
		}
	}

	public static void saveApplyTimestampOf(WidgetActivity widgetActivity)
	{
		widgetActivity.saveApplyTimestamp();
	}
	
	
	/**
	 * Stores wall-clock milliseconds under the key "time".
	 */
	private void saveApplyTimestamp()
	{
		long now = System.currentTimeMillis();
		
		Log.d("Launcher.Widget", "Set apply timestamp with key time to now. ["+now+"]");		
		PrefsUtils.putLong(this, "time", now);
	}

	/**
	 * Asks the package manager for every activity that handles the apk action and reads the
	 * preferences named after each one's package. It returns true at the first recent download
	 * found, and false if none is found or the list is empty.
	 */
	private boolean hasPendingDownload()
	{
		Intent intent = new Intent("net.renrira.launcher.widget.apk_action"); 
		PackageManager pm = this.getPackageManager();
		List activities = pm.queryIntentActivities(intent, 0);
		Iterator iter = activities.iterator();
		while (iter.hasNext())
		{
			ResolveInfo resolveInfo = (ResolveInfo)iter.next(); 					
			String prefsName = resolveInfo.activityInfo.packageName;		
			if (this.isRecentlyDownloading(prefsName))
				return true;
		}
		
		return false;
	}
	
	public static boolean isRecentlyDownloadingOf(WidgetActivity widgetActivity, String prefsName)
	{
		return widgetActivity.isRecentlyDownloading(prefsName);
	}
	
	/**
	 * A download counts as recent when its stamp is less than 4000 ms old. For example, a stamp of
	 * 10,000 checked at 13,500 gives 3,500 and returns true, while at 14,000 the gap is 4,000 and
	 * it returns false. A stamp of -1 or missing preferences mean no download.
	 */
	private boolean isRecentlyDownloading(String prefsName)
	{
		SharedPreferences prefs = PrefsUtils.getPreferences(this, prefsName);
		
		if (prefs != null)
		{
			long lastDownloadingTimestamp = prefs.getLong("last_downloading_timestamp", -1);
			if (lastDownloadingTimestamp != -1)
			{					
				long now = System.currentTimeMillis();
				final long INTERVAL = 4000;					
				if (now - lastDownloadingTimestamp < INTERVAL)
					return true;
			}
		}
		
		return false;
	}

	/**
	 * Both the checksum and the file name must have been stored, and "-1" marks either one as
	 * missing. Only then is the file at the download path verified against the stored checksum.
	 */
	private static boolean isDownloadChecksumValid(Context ctx)
	{
		String md5 = PrefsUtils.getString( ctx, "last_downloading_checksum", "-1");
		String storedFilename = PrefsUtils.getString( ctx, "last_downloading_filename", "-1");
		if ("-1".equals(md5) || "-1".equals(storedFilename))
        	return false;        
        else
        {
        	String filename = PrefsUtils.getDownloadPath(storedFilename);
        	return ChecksumVerifier.verify(filename, md5);
        }
		
	}

	/**
	 * getIdentifier returns 0 for a missing resource, which is mapped to null so callers can fall
	 * back.
	 */
	private String getStringResource(String resourcesName) {
		int id = getResources().getIdentifier(resourcesName, "string",
				getPackageName());
		return id == 0 ? null : getString(id);
	}

	/**
	 * The result is boxed so that a missing resource (null) can be told apart from an explicit
	 * false.
	 */
	private Boolean getBoolResource(String resourcesName) {
		int id = getResources().getIdentifier(resourcesName, "bool",
				getPackageName());
		return id == 0 ? null : Boolean.valueOf(getResources().getBoolean(id));
	}
	
	public String getDownloadLauncherMsg()
	{
		return getString(LauncherStringRes.download_launcher_msg);
	}
	
	public String getUpdateLauncherMsg()
	{
		return getString(LauncherStringRes.update_launcher_msg);
	}
}
