/*
 * Reads and writes SharedPreferences in a file named after the last dot segment of a package name.
 * Every write calls commit, which writes synchronously. getPreferences opens another installed
 * package's file through that package's context and returns null when the package is missing. It
 * also builds file paths under AppPaths.dataDir and reports whether external storage is writable
 * from a fixed set of states.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class PrefsUtils {
	
	public static File getDownloadFile(String fileName) { 
		return new File(AppPaths.dataDir,fileName);
	}

	public static String getDownloadPath(String fileName) {
		return getDownloadFile(fileName).getAbsolutePath();
	}

	public static void putLong(Context context,
			String key, long value) {
		// commit returns a success flag, which is ignored here.
		getAppPreferences(context).edit().putLong(key, value).commit();
	}
	

	public static String getString(Context context,
			String key, String defaultValue) {
		return getAppPreferences(context).getString(key, defaultValue);
	}
	
	public static void putString(Context context,
			String key, String value) {
		getAppPreferences(context).edit().putString(key, value).commit();
	}
	
	
	private static SharedPreferences getAppPreferences(Context context) {
		// For example, the package "x.y.calendar" uses the preference file "calendar".
		return context.getSharedPreferences(FileOpener.getLastSegment(context.getPackageName()),
				Context.MODE_WORLD_READABLE);
	}

	public static SharedPreferences getPreferences(Context context, String packageName){

		Context packageContext = null;
		try {
			// CONTEXT_IGNORE_SECURITY is passed when creating the other package's context. A
			// package that is not installed makes this method return null.
			packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
		} catch (NameNotFoundException e) {
			return null;
		}
		return packageContext.getSharedPreferences(FileOpener.getLastSegment(packageName),
				Context.MODE_WORLD_READABLE);
	}

    /**
     * Raw sets filled once in the static block below.
     */
    private static Set writableStates = new HashSet();
    private static Set readableStates = new HashSet();

    static {
        readableStates.add(Environment.MEDIA_MOUNTED);
        readableStates.add(Environment.MEDIA_MOUNTED_READ_ONLY);
        writableStates.add(Environment.MEDIA_MOUNTED);
    }

    /**
     * Only MEDIA_MOUNTED counts as writable; MEDIA_MOUNTED_READ_ONLY and every other state return
     * false.
     */
    public static boolean isStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (writableStates.contains(state)) {
            return true;
        } else {
            return false;
        }
    }
}
