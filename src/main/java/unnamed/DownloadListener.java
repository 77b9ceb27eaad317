package unnamed;

/**
 * Download outcomes, called on the main thread: onComplete when the file is saved, then
 * onInstallReady when its checksum matches, or onError with a failure code.
 */
public interface DownloadListener {
	void onComplete();

	/**
	 * Not called when the checksum fails; onError(7) comes instead.
	 */
	void onInstallReady();

	void onError(int code);
}
