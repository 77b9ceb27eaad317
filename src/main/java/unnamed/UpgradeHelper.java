/*
 * Checks a server for a newer version of a package and downloads the resulting APK.
 * requestUpgradeInfo builds the check URL, runs an HTTP GET and turns the reply into an
 * UpgradeInfo, or null when nothing changed. startUpgradeDownload then hands that info's URL and
 * checksum to a DownloadTask. The download path comes from buildApkFileName, so getApkFile finds
 * the same file the task writes.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class UpgradeHelper {

	private static boolean initialized = false;

	/**
	 * 获取指定主题版本信息
	 * 
	 * @param packageName
	 *            当前主题packagename
	 */
	public static UpgradeInfo fetchUpgradeInfo(Context context,
			String packageName, String channel) {
		// Sends version code -1 and reuses the package name as the theme parameter, so the -1
		// appears in the check URL.
		return requestUpgradeInfo(context, packageName, -1, packageName, channel);
	}

	/**
	 * 开始升级
	 */
	public static void startUpgradeDownload(Context context, UpgradeInfo info,
			Class receiverClass, DownloadListener callback) {
		// A null info means there is nothing to download, and the call returns without starting
		// anything.
		if (info != null) {
			String fileName = buildApkFileName(info);
			File file = PrefsUtils.getDownloadFile(fileName);
			DownloadTask task = new DownloadTask(
					context, fileName, file, info.getUrl(), info.getChecksum(), 
					new DownloadHandler(), callback);
			// Must be set before start so the running task already knows its receiver.
			task.setReceiverClass(receiverClass);
			task.start();
		}
	}

	public static String buildApkFileName(UpgradeInfo info) {
		// String.valueOf turns a missing name or version into "null". For example, app "My/App"
		// and version "1.2" give "My_App1.2.apk".
		return new StringBuilder(toFileNamePart(String.valueOf(info.getAppName())))
				.append(toFileNamePart(String.valueOf(info.getVersionName()))).append(".apk")
				.toString();
	}

	private static String toFileNamePart(String part) {
		// Replaces the path separators and NUL with '_', so the name stays a single file inside
		// the download directory.
		return part.replace('/', '_').replace('\\', '_')
				.replace(File.separatorChar, '_').replace('\0', '_');
	}

	public static File getApkFile(UpgradeInfo info) {
		return PrefsUtils.getDownloadFile(buildApkFileName(info));
	}

	private static UpgradeInfo requestUpgradeInfo(Context context,
			String packageName, int versionCode, String theme,
			String channel) {
		try {
			String url = null;
			
			// One package gets a fixed endpoint; every other package uses the configurable
			// pattern.
			if (packageName.equals("com.octinn.birthdayplus")) {
				url = "http://coop.example/api/coop/fromcalendar";
			}else {
				// Fills the pattern in this order: package, version code, device id, and then
				// channel and theme URL-encoded as UTF-8. URLEncoder throws on a null channel or
				// theme.
				url = String.format(
						NetUtils.getConfigString(context, "env_upgrade_checkUrlPattern",
								"http://upgrade.example/versions/%s/%s/upgrade?imei=%s&channel=%s&theme=%s"),
						packageName, versionCode, NetUtils.getDeviceId(context), URLEncoder.encode(channel, "UTF-8"), URLEncoder.encode(theme, "UTF-8"));
			}
		
			HttpClient httpclient = NetUtils.createHttpClient();
			Log.i("Utils","download launcher from url: " + url);
			HttpGet httpget = (HttpGet) NetUtils.createRequest(context, url, true, true);
			HttpResponse response = httpclient.execute(httpget);
			int responseCode = response.getStatusLine().getStatusCode();
			switch (responseCode) {
			// 304 means no newer version, so the caller gets null rather than an exception.
			case HttpStatus.SC_NOT_MODIFIED:
				return null;
			case HttpStatus.SC_OK:
				return UpgradeInfo.parse(context, NetUtils.getResponseStream(response));
			default:
				throw new IOException("Error response status code:"
						+ responseCode);
			}
		} catch (Throwable e) {
			// Rethrows everything unchanged, so IOException and JSONException reach callers even
			// though this method does not declare them.
			throw rethrow(e);
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast to T lets a checked exception pass through without a throws clause;
		// the method always throws and never returns.
		throw (T) thrown;
	}

}
