/*
 * Holds one version record from the server, parsed from JSON by parse. It carries the APK URL and
 * checksum that UpgradeHelper passes to its download task, and the app name and version that
 * become the APK file name.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeInfo {
    private Integer versionCode;
    private String versionName;
    private String url;
    private String releaseNotes;
    private String packageName;
    private boolean forceUpgrade = false;
    private String appName;
    private String checksum;

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
    
    public static UpgradeInfo parse(Context context, InputStream input) throws IOException, JSONException{
        StringWriter contentWriter = new StringWriter();
        ChecksumVerifier.copy(input, contentWriter);
        String content = contentWriter.toString();
        // An empty reply body gives null, the same result as an HTTP 304 in UpgradeHelper.
        if(content == null || content.length() == 0) return null; 
        // Text that is not a JSON object throws JSONException to the caller.
        JSONObject infoJson = new JSONObject(content);
        // An empty object {} also gives null.
        if(infoJson != null && infoJson.length() > 0){
            JSONObject appJson = null;
            UpgradeInfo info = new UpgradeInfo();
            // Missing keys do not fail: numbers default to 0, booleans to false, and optString
            // gives "".
            info.setVersionCode(infoJson.optInt("versionCode", 0));
            info.setVersionName(infoJson.optString("versionName"));
            // Adds a theme query parameter set to this app's own package name to the download URL.
            info.setUrl(NetUtils.appendUrlParam(infoJson.optString("url"), "theme", context.getPackageName()));
            info.setChecksum(infoJson.optString("checksum"));
            info.setReleaseNotes(infoJson.optString("releaseNotes"));
            info.setForceUpgrade(infoJson.optBoolean("forceUpgrade", false));
            appJson = infoJson.optJSONObject("app");
            // Without an "app" object, packageName and appName stay null, and buildApkFileName
            // then starts the file name with "null".
            if(appJson != null){
                info.setPackageName(appJson.optString("packageName"));
                info.setAppName(appJson.optString("name"));
            }
            return info;
        }else{
            return null;
        }
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }
}
