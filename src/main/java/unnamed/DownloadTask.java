/*
 * Runs on its own thread: run calls download, which requests the URL through HttpUtils, streams
 * the body to the file and updates the notification, then returns 0 or an error code. run then
 * cancels the notification and reports through DownloadHandler, so the callbacks reach the main
 * thread. The checksum is checked only after COMPLETE has been sent.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * Downloads url into file while a progress notification is shown, then checks the file against
 * checksum. Outcomes reach the callback through the handler; error codes: 1 the file cannot be
 * created, 2 the request fails, 3 a status other than 200, 5 the transfer breaks off, 7 the
 * checksum does not match.
 */
public class DownloadTask extends Thread {
	private final Context context;
	private final String fileName;
	private final File file;
	private final String url;
	private final String checksum;
	private final DownloadHandler handler;
	private final DownloadListener callback;
	/**
	 * Read by every notifyProgress call to build the notification's Intent, so it should be set
	 * before start().
	 */
	private Class receiverClass;
	/**
	 * Taken when the task is built, not when it runs, and reused as the notification time on every
	 * update.
	 */
	private final long startTime = System.currentTimeMillis();

	public DownloadTask(Context context, String fileName, File file, String url, String checksum,
			DownloadHandler handler, DownloadListener callback) {
		this.context = context;
		this.fileName = fileName;
		this.file = file;
		this.url = url;
		this.checksum = checksum;
		this.handler = handler;
		this.callback = callback;
	}

	/**
	 * The activity that the progress notification opens.
	 */
	public void setReceiverClass(Class receiverClass) {
		this.receiverClass = receiverClass;
	}

	@Override
	public void run() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The same id is used for every update, so each notify replaces the previous progress, and
		// cancel removes it.
		int id = context.getPackageName().hashCode();
		int code;
		try {
			code = download(nm, id);
		} finally {
			// In finally so the ongoing notification goes away even if download throws an
			// unchecked exception.
			nm.cancel(id);
		}
		if (code != 0) {
			handler.send(callback, DownloadHandler.ERROR, code);
			return;
		}
		handler.send(callback, DownloadHandler.COMPLETE, 0);
		// Runs on this worker thread after COMPLETE is queued, so the callback may see onComplete
		// before the check finishes.
		if (ChecksumVerifier.verify(file.getAbsolutePath(), checksum)) {
			handler.send(callback, DownloadHandler.INSTALL_READY, 0);
		} else {
			handler.send(callback, DownloadHandler.ERROR, 7);
		}
	}

	private int download(NotificationManager nm, int id) {
		// Shows 0% before the request, so the notification appears while connecting.
		notifyProgress(nm, id, 0);
		HttpClient client = HttpUtils.createHttpClient();
		try {
			HttpResponse response;
			try {
				// Any exception from building or running the request, a failed cast included,
				// becomes code 2.
				response = client.execute((HttpGet) HttpUtils.createRequest(context, url, true, false));
			} catch (Exception e) {
				return 2;
			}
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return 3;
			}
			OutputStream out;
			try {
				// Opened only after a 200 status, so codes 2 and 3 return before the file is
				// touched.
				out = CalendarUtil.openOutputFile(file);
			} catch (IOException e) {
				return 1;
			}
			InputStream in = null;
			try {
				in = HttpUtils.getResponseStream(response);
				// getContentLength is negative when the length is unknown; percent then stays 0
				// for the whole transfer.
				long total = response.getEntity().getContentLength();
				long done = 0;
				int shown = 0;
				byte[] buffer = new byte[8 * 1024];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// For example, 4,096 of 10,000 bytes gives 409,600 / 10,000 = 40; multiplying
					// before dividing keeps the result from truncating to 0.
					int percent = total > 0 ? (int) (done * 100 / total) : 0;
					// Notifies only when the whole percent changes, so there are at most about 100
					// updates rather than one per 8 KB read.
					if (percent != shown) {
						shown = percent;
						notifyProgress(nm, id, percent);
					}
				}
			} catch (IOException e) {
				// A write failure on the file also lands here and is reported as 5.
				return 5;
			} finally {
				IoUtil.closeQuietly(in);
				IoUtil.closeQuietly(out);
			}
			return 0;
		} finally {
			// Shuts the client down after every outcome, including the early returns 1, 2 and 3.
			client.getConnectionManager().shutdown();
		}
	}

	private void notifyProgress(NotificationManager nm, int id, int percent) {
		Notification notification = new Notification(android.R.drawable.stat_sys_download, fileName, startTime);
		// Ongoing, so the user cannot swipe it away; run removes it with cancel.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, receiverClass), 0);
		notification.setLatestEventInfo(context, fileName, percent + "%", intent);
		nm.notify(id, notification);
	}
}
