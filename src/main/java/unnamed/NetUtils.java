package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Request helpers; the HTTP client and request builders are inherited from HttpUtils.
 */
public class NetUtils extends HttpUtils {

	/**
	 * The string resource named key when the app has one, else the default.
	 */
	public static String getConfigString(Context context, String key, String defaultValue) {
		// Null means the app has no string resource named key.
		String value = AppUtils.getRemoteString(context, context.getPackageName(), key);
		return value != null ? value : defaultValue;
	}

	/**
	 * The telephony device id, or ANDROID_ID when there is none.
	 */
	public static String getDeviceId(Context context) {
		// getDeviceId returns null on devices without one; ANDROID_ID is used instead.
		String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		return id != null ? id : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String appendUrlParam(String url, String name, String value) throws UnsupportedEncodingException {
		// Only value is encoded: "a?x=1" with "b" and "c d" gives "a?x=1&b=c+d".
		return url + (url.indexOf('?') < 0 ? '?' : '&') + name + "=" + URLEncoder.encode(value, "UTF-8");
	}
}
