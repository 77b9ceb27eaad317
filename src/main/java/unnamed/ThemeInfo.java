/*
 * Abstract serializable description of a theme: name, directory and title resource, with
 * subclasses supplying validation, download, install checks and apply. Files are resolved relative
 * to directory. The applying title and message strings are looked up by a resource name built from
 * toString.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

public abstract class ThemeInfo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable; changing it makes previously serialized
     * streams fail to deserialize.
     */
    private static final long serialVersionUID = 888762274434371344L;

    public String themeName;
    
    public String directory;
    
    public int titleResId;
    
    public abstract boolean isValid(Context context, String filePath);
    
    public abstract boolean isUpToDate(Context context, String filePath, int version);
    
    public abstract boolean isInstalled(Context context, String packageName);
    
    public abstract void downloadTheme(Context context, String themePath, Handler handler);
    
    public abstract boolean needsUpdate(Context context, String themePath);
    
    /**
     * Checks whether the file exists and is not empty.
     */
    public boolean isFileReady(String filePath) {
        File file = getFile(filePath);
        return file.exists() && file.length() > 0;
    }

    public String getDisplayName(Context context) {
        return context.getString(titleResId);
    }
    
    public File getFile(String filePath) {
        // A null directory makes the path resolve on its own, as java.io.File does with a null
        // parent.
        return new File(directory, filePath);
    }
    
    public abstract void applyTheme(Activity activity, String filePath);
    
    public String getApplyingTitle(Context context) {
        // Example: a toString of "Foo" gives "theme_applying_foo_title". ENGLISH lowercasing keeps
        // the key free of locale-specific letters. A missing resource yields id 0, and getString
        // then throws.
        String key = "theme_applying_" + toString().toLowerCase(Locale.ENGLISH) + "_title";
        return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
    }
    
    public String getApplyingMessage(Context context) {
        String key = "theme_applying_" + toString().toLowerCase(Locale.ENGLISH) + "_message";
        return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
    }
    
    public abstract int getVersion();
    
    public abstract int getType();
}
