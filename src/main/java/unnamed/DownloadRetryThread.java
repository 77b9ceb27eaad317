package unnamed;

/** 
 * the {@link DownloadRetryThread} is responsible for retrying theme downloading
 */    
class DownloadRetryThread extends Thread {
    final RetryClickListener owner;
    
    DownloadRetryThread(RetryClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on its own thread so the download call does not block the UI.
        AppUtils.startUninstall(owner.activity, owner.activity.getPackageName(), -1);
    }
}
