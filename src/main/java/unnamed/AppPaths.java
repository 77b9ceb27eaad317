package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * The folder is resolved once, when the class loads; a later storage change is not picked up.
 */
public class AppPaths {
	/**
	 * Folder on external storage that downloads are saved to.
	 */
	public static File dataDir = new File(Environment.getExternalStorageDirectory(), "download");
}
