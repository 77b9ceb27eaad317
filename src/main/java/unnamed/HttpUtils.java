package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpUtils {
	private static final Header ACCEPT_ENCODING_HEADER = new BasicHeader(
			"Accept-Encoding", "gzip");
	public static HttpClient createHttpClient(){
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
        HttpConnectionParams.setSoTimeout(params, 20 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);
        HttpProtocolParams.setUserAgent(params,
                "SampleHomeClient");
		return new DefaultHttpClient(params);
	}

	/**
	 * On a non-Wi-Fi connection this routes through the system proxy when one is set. It returns
	 * an HttpGet or an HttpPost as an Object.
	 */
	public static Object createRequest(Context context, String url, boolean isGet,
			boolean acceptGzip) {
		String proxyHost = null;
		int proxyPort = -1;
		boolean useProxy = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService("connectivity");
		NetworkInfo networkInfo = null ;
		if(connectivityManager!=null){
		  networkInfo = connectivityManager.getActiveNetworkInfo();
		}
		// A null network counts as no proxy.
		useProxy = (networkInfo != null)
				&& (networkInfo.getType() != ConnectivityManager.TYPE_WIFI);
		if (useProxy) {
			proxyHost = Proxy.getHost(context);
			proxyPort = Proxy.getPort(context);
			useProxy = (proxyHost != null) && (proxyPort > 0);
		}

		Object request = null;
		if (isGet) {
			request = new HttpGet(url);
		} else {
			request = new HttpPost(url);
		}
		if (useProxy) {
			HttpHost proxy = new HttpHost(proxyHost, proxyPort);
			ConnRouteParams.setDefaultProxy(((HttpRequest)request).getParams(), proxy);
		}
		if (acceptGzip) {
			((HttpRequest)request).addHeader(ACCEPT_ENCODING_HEADER);
		}
		return request;
	}

	/**
	 * Returns null for a null response and unwraps the stream when the response is gzip-encoded.
	 * IOException is passed on without being declared.
	 */
	public static InputStream getResponseStream(HttpResponse response) {
		try {
			InputStream responseStream = null;
			if (response == null)
				return responseStream;
			responseStream = response.getEntity().getContent();
			Header header = response.getFirstHeader("Content-Encoding");
			if ((header != null) && (header.getValue().equalsIgnoreCase("gzip")))
				responseStream = new GZIPInputStream(responseStream);
			return responseStream;
		} catch (IOException e) {
			throw HttpUtils.<RuntimeException>rethrow(e);
		}
	}

	// passes a checked exception on to the caller without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
