/*
 * Static helpers for the launcher widget: network and Wi-Fi checks through ConnectivityManager,
 * package lookups through PackageManager, reading a string resource from another installed
 * package, extracting one query parameter from a URL, and starting the system uninstall screen.
 * The lookups return false or null on failure instead of throwing. startUninstall shows a message
 * dialog instead of starting the uninstall when the package is a system app or is not installed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * General helper utilities
 */
public class AppUtils {

    public static boolean isActivityFinished(Context context) {
        // Contexts that are not an Activity, such as an Application, are reported as not
        // finishing.
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }

        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo[] all = cm.getAllNetworkInfo();
        if (all == null) {
            return false;
        }

        // Any network that is connected or still connecting counts, and the first such entry ends
        // the loop.
        for (NetworkInfo info : all) {
            if (info.isConnectedOrConnecting()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Whether the package is installed.
     */
    public static boolean isPackageInstalled(Context context,
            String packageName) {
        boolean installed = false;

        PackageManager pm = context.getPackageManager();
        try {
            // A missing package throws NameNotFoundException, which leaves installed false.
            if (pm.getApplicationInfo(packageName, 0) != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return installed;
    }

    public static String getRemoteString(Context context,
            String packageName, String keyName) {
        String value = null;
        try {
            Context remoteContext = context.createPackageContext(packageName, 0);
            Resources r = remoteContext.getResources();
            // getIdentifier returns 0 when keyName names no string resource, and getString then
            // throws; that exception, and any failure to create the package context, is caught and
            // yields null.
            value = r.getString(r.getIdentifier(keyName,
                    "string", packageName));
        } catch (Exception e) {
        }

        return value;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    public static String getQueryParam(String urlString, String paramName) {
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            return null;
        }

        String query = url.getQuery();
        if (!TextUtils.isEmpty(query)) {
            String[] params = query.split("&");
            if (params != null && params.length != 0) {
                for (String param : params) {
                    String[] pair = param.split("=");
                    if (pair != null && pair.length == 2) {
                        String name = pair[0];
                        String value = pair[1];
                        if (paramName.equalsIgnoreCase(name) && !TextUtils.isEmpty(value)) {
                            return value;
                        }
                    }
                }
            }
        }

        return null;
    }
    
    
    
    public static void startUninstall(Activity activity, String packageName, int requestCode) {
        // A null intent means a message dialog was already shown, so nothing is started.
        Intent intent = buildUninstallIntent(activity, packageName);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
        

    }

    private static Intent buildUninstallIntent(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // unable to uninstall the system app
            if ((pm.getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                DialogUtils.showMessage(context, StringRes.uninstall_system_app_alert);
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            DialogUtils.showMessage(context, StringRes.uninstall_app_not_exist_alert);
            return null;
        }
        
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        // ACTION_DELETE with a package: URI asks the platform to show its uninstall prompt for
        // that package.
        intent.setData(Uri.parse("package:" + packageName));
        return intent;
    }
    
    /**
     * 判断是否连接wifi
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        // Only the Wi-Fi network is checked; a connected mobile network does not count.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnectedOrConnecting(); 
        
    }
    
}
