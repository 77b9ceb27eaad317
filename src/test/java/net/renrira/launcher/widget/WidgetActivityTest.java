/*
 * Robolectric tests of the theme activity's preview and of how it obtains the launcher. They cover
 * the confirm dialogs for download and removal, a download from the local server with checksum
 * check and install intent, opening an installed launcher, and the failure messages for storage,
 * network, server answers and a changed file. The app's threads report back through the main
 * looper, so the helpers idle it and poll with waitFor; next() and the toast checks rely on this.
 */
package net.renrira.launcher.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import unnamed.IdRes;
import unnamed.LauncherStringRes;
import unnamed.PrefsUtils;
import unnamed.WidgetIds;

@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {
    /**
     * Name of the apk file in the server's upgrade folder, both in the default data and in the
     * temporary folder built by the error test.
     */
    private static final String APK = "launcher-5.0.apk";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Starts the server that the download code talks to; tearDown clears any data folder a
        // test set on it.
        StandInServer.start();
        // Mounted storage is the default so downloads can go ahead; one test switches to shared
        // storage to get the not-writeable message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        StandInServer.setDataDir(null);
    }

    @Test
    public void previewShowsThemeAndAsksBeforeDownloadOrRemove() {
        WidgetActivity activity = Robolectric.setupActivity(WidgetActivity.class);
        assertEquals(string("app_name"), text(activity.findViewById(WidgetIds.theme_name)));
        assertEquals(string("author"), text(activity.findViewById(WidgetIds.theme_info)));
        assertNotNull(((ImageView) activity.findViewById(WidgetIds.theme_preview)).getDrawable());

        // With no launcher installed, apply first asks through the download dialog, and nothing is
        // fetched before its button is pressed.
        activity.findViewById(WidgetIds.theme_apply_single).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(LauncherStringRes.download_launcher), text(confirm.findViewById(IdRes.alertTitle)));
        assertEquals(app.getString(LauncherStringRes.download_launcher_msg), text(confirm.findViewById(IdRes.message)));
        confirm.dismiss();

        activity.findViewById(WidgetIds.theme_remove).performClick();
        Dialog remove = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(LauncherStringRes.theme_confirm_remove), text(remove.findViewById(IdRes.message)));
        // button1 is the positive button; confirming removal starts the system delete action for
        // the app's own package.
        remove.findViewById(IdRes.button1).performClick();
        Intent uninstall = next();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), uninstall.getData());
    }

    @Test
    public void downloadSavesVerifiesAndInstallsThenApplyReinstalls() throws Exception {
        WidgetActivity activity = applyAndConfirm();
        // applyAndConfirm leaves the progress dialog up while the app's threads check the version
        // and download.
        assertTrue(activity.progressDialog.isShowing());

        // The install intent must point at the saved file as a package archive whose bytes equal
        // the served apk.
        Intent install = next();
        File apk = PrefsUtils.getDownloadFile("Launcher5.0.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server-data/upgrade", APK).toPath()),
                Files.readAllBytes(apk.toPath()));
        assertFalse(activity.progressDialog.isShowing());

        // The stored file name and checksum still match the file: it is installed again, no dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        activity.findViewById(WidgetIds.theme_apply_single).performClick();
        assertEquals(install.getData(), shadowOf(activity).getNextStartedActivity().getData());
        // The same latest dialog means neither a confirm dialog nor a progress dialog was created
        // for the second apply.
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void installedLauncherOpensFromApplyAndOnStart() {
        WidgetActivity activity = Robolectric.setupActivity(WidgetActivity.class);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.qihoo360.launcher";
        info.versionCode = 100;
        // Registers the launcher package and an activity that answers its main action in the
        // default category.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(info.packageName, info.packageName + ".Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter("com.qihoo360.launcher.main");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        activity.findViewById(WidgetIds.theme_apply_single).performClick();
        assertLauncherOpened(activity);
        // A freshly started activity also opens the launcher without any click, and each activity
        // finishes itself afterwards.
        assertLauncherOpened(Robolectric.setupActivity(WidgetActivity.class));
    }

    @Test
    public void unwritableStorageOrNoNetworkStopsBeforeDownload() {
        // Shared storage is not writable, so the flow stops at the storage check with a message
        // dialog and no progress.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_SHARED);
        WidgetActivity activity = applyAndConfirm();
        assertEquals(app.getString(LauncherStringRes.download_error_not_writeable), latestDialogMessage());
        assertFalse(activity.progressDialog.isShowing());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage writable again, a disconnected mobile network makes the connection check
        // fail; the download start is called directly on the same activity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        WidgetActivity.startDownloadOf(activity);
        assertEquals(app.getString(LauncherStringRes.download_checking_connection_failed), latestDialogMessage());
    }

    @Test
    public void serverWithoutUpdateOrWithErrorOrBadFileEndsInMessage() throws Exception {
        // Each case points the server at a temporary data folder whose upgrade subfolder decides
        // the server's answer.
        File data = tmp.newFolder();
        File upgrade = new File(data, "upgrade");
        upgrade.mkdirs();
        StandInServer.setDataDir(data);
        // 404: no data for the launcher at all.
        assertCheckFails(applyAndConfirm());

        // 304: the server holds nothing newer than the version the app asks about (always -1).
        Files.copy(new File("stubs/server-data/upgrade", APK).toPath(), new File(upgrade, APK).toPath());
        File props = new File(upgrade, "com.qihoo360.launcher.properties");
        // The properties give the version code, version name, display name and apk file name that
        // the server reports.
        Files.write(props.toPath(), ("versionCode=-1\nversionName=5.0\nname=Launcher\napk=" + APK).getBytes());
        assertCheckFails(applyAndConfirm());

        // The file changes between the version check and the download, so its MD5 no longer matches.
        Files.write(props.toPath(), ("versionCode=500\nversionName=5.0\nname=Launcher\napk=" + APK).getBytes());
        WidgetActivity activity = applyAndConfirm();
        // Not idling keeps main-looper tasks queued, so the file changes after the version check
        // has set the pending theme but before the download goes on.
        waitFor(() -> WidgetActivity.getPendingTheme(activity) != null, false);
        Files.write(new File(upgrade, APK).toPath(), "changed".getBytes());
        waitFor(() -> ShadowToast.getLatestToast() != null, true);
        assertEquals(app.getString(LauncherStringRes.download_error_validatefile), ShadowToast.getTextOfLatestToast());
        // A failed checksum starts no install activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private WidgetActivity applyAndConfirm() {
        // A failed try can leave a fresh stamp (message 4 may run after the reset), which reads as
        // a download in progress for four seconds.
        PrefsUtils.putLong(app, "last_downloading_timestamp", -1);
        WidgetActivity activity = Robolectric.setupActivity(WidgetActivity.class);
        activity.findViewById(WidgetIds.theme_apply_single).performClick();
        // Idles so everything the click queued has run before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears earlier toasts so the waits below see only this attempt's toast.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(IdRes.button1).performClick();
        // Runs only the button's listener: the app's threads report back on later idles.
        shadowOf(Looper.getMainLooper()).runOneTask();
        return activity;
    }

    private void assertCheckFails(WidgetActivity activity) {
        // The failure toast appears from a main-looper task, so the wait idles the looper on each
        // try.
        waitFor(() -> ShadowToast.getLatestToast() != null, true);
        assertEquals(app.getString(LauncherStringRes.download_checking_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());
    }

    private void assertLauncherOpened(WidgetActivity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.qihoo360.launcher.main", started.getAction());
        assertTrue(started.getBooleanExtra("EXTRA_START_FROM_EXTERNAL", false));
        // Opening the launcher also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** Lets the app's threads run, idling the main looper first when asked, until done holds. */
    private static void waitFor(BooleanSupplier done, boolean idle) {
        // 1200 tries at 50 ms apart give the app about 60 seconds before the test fails with
        // "timed out".
        for (int i = 0; i < 1200; i++) {
            if (idle) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interruption turns into a test failure instead of letting polling continue.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private Intent next() {
        // The one-element array lets the lambda keep the intent it took off the queue, since
        // getNextStartedActivity removes what it returns.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, true);
        return started[0];
    }

    private String latestDialogMessage() {
        return text(ShadowDialog.getLatestDialog().findViewById(IdRes.message));
    }

    private String string(String name) {
        // Looks up one of the app's string resources by name, for texts this test refers to only
        // by name.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    private static String text(Object view) {
        // Takes Object so that findViewById results can be passed straight in; the cast fails if
        // the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
