/*
 * Binds to the main looper so a background thread can post outcomes; send packs the code into arg1
 * and the callback into obj, and handleMessage dispatches on what.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a download task's outcomes to its callback on the main thread.
 */
public class DownloadHandler extends Handler {
	static final int COMPLETE = 1;
	static final int INSTALL_READY = 2;
	static final int ERROR = 3;

	public DownloadHandler() {
		super(Looper.getMainLooper());
	}

	void send(DownloadListener callback, int what, int code) {
		// Only ERROR reads arg1; COMPLETE and INSTALL_READY pass 0.
		obtainMessage(what, code, 0, callback).sendToTarget();
	}

	@Override
	public void handleMessage(Message msg) {
		DownloadListener callback = (DownloadListener) msg.obj;
		// A what value outside the three constants falls through the switch and is ignored.
		switch (msg.what) {
		case COMPLETE:
			callback.onComplete();
			break;
		case INSTALL_READY:
			callback.onInstallReady();
			break;
		case ERROR:
			callback.onError(msg.arg1);
			break;
		}
	}
}
