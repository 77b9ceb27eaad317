/*
 * Helpers for working with installed packages and files. They build uninstall intents for
 * non-system packages, load bitmaps from another package's assets, split off the last
 * dot-separated segment of a string, and launch the package installer on a file. Bitmap loading
 * opens the target package's AssetManager through a package context, tries up to three file
 * extensions, and decodes in a low-memory configuration. Every failure path returns null or skips
 * the action instead of throwing, except openFile, which calls startActivity directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileOpener {

    /*
     * start unintsall activity.
     */
    public static void startUninstall(Activity activity, String packageName, int startActivityCode) {
        // create uninstall intent
        Intent intent = createUninstallIntent(activity, packageName);
        // When the package is missing or is a system app, no activity is started and the caller
        // gets no result for its request code.
        if (null != intent) {
            activity.startActivityForResult(intent, startActivityCode);
        }
    }
    /**
     * create uninstall intent; null for system or missing packages.
     */
    private static Intent createUninstallIntent(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo rtnInfo = null;
        try {
            // A package that is not installed returns null here instead of throwing.
            rtnInfo = pm.getApplicationInfo(packageName, 0);
        } catch (NameNotFoundException e) {
            return null;
        }

        // Only packages without FLAG_SYSTEM get a delete intent; system packages return null.
        if ((rtnInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_DELETE);
            it.setData(Uri.parse("package:"+packageName));
            return it;
        }
        return null;
    }
	
	public static Bitmap loadBitmap(Context context, String location, String name) {
	    // Tries the extensions in order and keeps the first bitmap that decodes. For name "bg" it
	    // tries "bg.jpg", then "bg.png", then "bg.jpeg", and returns null if all three fail.
	    Bitmap rtn = loadAssetBitmap(context, location,name+".jpg"); 
	    if (null == rtn) {
	        rtn = loadAssetBitmap(context, location,name+".png");
                if (null == rtn) {
                    rtn = loadAssetBitmap(context,location,name+".jpeg");
                }
	    }
	    return rtn; 
	}
	
	
	/**
	 * location is a package name, because it is passed to getPackageAssets. Returns null if the
	 * package is missing, the asset cannot be read, or decoding fails.
	 */
	public static Bitmap loadAssetBitmap(Context context, String location, String name) {
		Bitmap bitmap = null;
		InputStream is = null;
		
		try {
			is = getPackageAssets(context, location).open(name);
			bitmap = decodeBitmap(is, true);
		} catch (NameNotFoundException e) {
			Log.w("Utils", "Name not found [" + name + "] on open asset.", e);
		} catch (IOException e) {
			Log.w("Utils", "Read asset [" + name + "] to bitmap failed.", e);
		} finally {
			// Runs on every path, including when open threw and is is still null.
			IoUtil.closeQuietly(is);
		}
		
		return bitmap;
	}
	
	
	public static AssetManager getPackageAssets(Context context, String packageName) 
		throws NameNotFoundException { 
	    // Throws NameNotFoundException when the package is not installed; loadAssetBitmap catches
	    // it.
	    return context.createPackageContext(packageName, 0).getAssets();
	}
	
	private static Bitmap decodeBitmap(InputStream is, boolean bShareable) {
		BitmapFactory.Options op = null;
		// The only caller passes true, so the options are always used. RGB_565 stores 2 bytes per
		// pixel instead of 4 for ARGB_8888 and drops alpha.
		if (bShareable) {
			op = new BitmapFactory.Options();
			op.inPurgeable = true;
			op.inPreferredConfig = Bitmap.Config.RGB_565;
			op.inInputShareable =true;
		}
		
		return op== null ? BitmapFactory.decodeStream(is) : BitmapFactory.decodeStream(is, null, op);
	}
	
	
	public static String getLastSegment(final String path) {
		// Splits on a literal dot and returns the last piece; "x.y.calendar" gives "calendar". A
		// string without a dot is returned whole. Because split drops trailing empty pieces, "a."
		// gives "a".
		String[] segs = path.split("\\.");
		return segs[segs.length - 1];
	}
	
	public static void openFile(Context context, String path) {
		openFile(context, new File(path));
	}

	/**
	 * Any file is opened with the package-archive MIME type, so the system installer handles it.
	 */
	public static void openFile(Context context, File apk) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context, such as an application context, start the
		// installer.
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
		context.startActivity(install);
	}
	
}
