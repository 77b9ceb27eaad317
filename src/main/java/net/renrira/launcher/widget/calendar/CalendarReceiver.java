/*
 * Receives festival sync actions and Wi-Fi state changes, and runs a FestivalSyncManager that
 * reports back through the SyncListener callbacks. The plain sync action or a Wi-Fi connection
 * starts a sync only when the last one has expired. The start action always syncs a new manager,
 * or continues processing with an existing one. Results go out as broadcasts: failure, success, or
 * server-updated when new data waits while the device is off Wi-Fi.
 */
package net.renrira.launcher.widget.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import unnamed.FestivalCache;
import unnamed.FestivalSyncManager;
import unnamed.SyncListener;
import unnamed.SyncPreferences;
import unnamed.DensityUtils;

public class CalendarReceiver extends BroadcastReceiver
  implements SyncListener
{
  /**
   * Created lazily and kept on this receiver instance.
   */
  private FestivalSyncManager festivalSync;
  /**
   * Saved in onReceive so the listener callbacks can use it.
   */
  private Context context;

  @Override
public void onReceive(Context context, Intent intent)
  {
    this.context = context;
    String action = intent.getAction();
    if (("net.renrira.launcher.widget.calendar.festival.sync".equalsIgnoreCase(action)) || (isWifiConnected(intent)))
    {
      if (FestivalSyncManager.isSyncExpired(context))
      {
        if (this.festivalSync == null) {
          this.festivalSync = new FestivalSyncManager(context, this);
        }

        // This path passes true, while the start action below passes false for a new manager.
        this.festivalSync.startSync(true);
        // The alarm is rescheduled each time a sync begins.
        FestivalSyncManager.scheduleSyncAlarm(this.context);
      }
    }
    else if ("net.renrira.launcher.widget.calendar.festival.sync.start".equalsIgnoreCase(action))
    {
      if (this.festivalSync == null) {
        this.festivalSync = new FestivalSyncManager(context, this);
        this.festivalSync.startSync(false);
      } else {
        // An existing manager continues processing instead of starting over.
        this.festivalSync.startProcessing();
      }
      FestivalSyncManager.scheduleSyncAlarm(this.context);
    }
  }

  /**
   * Only a Wi-Fi STATE_CHANGE whose networkInfo extra is CONNECTED counts; any other action gives
   * false.
   */
  private boolean isWifiConnected(Intent intent) {
    if ("android.net.wifi.STATE_CHANGE".equalsIgnoreCase(intent.getAction())) {
      NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
      if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void onUpToDate()
  {
  }

  @Override
  public void onUpdateRequired()
  {
    // With no network nothing happens. On mobile data the new-data flag is stored and announced.
    // On Wi-Fi, the sync continues or is requested again by broadcast.
    if (DensityUtils.isNetworkAvailable(this.context))
      if (!DensityUtils.isWifiConnected(this.context)) {
        SyncPreferences.setServerHasNewData(this.context, true);
        this.context.sendBroadcast(new Intent("net.renrira.launcher.widget.calendar.festival.server.updated"));
      }
      else if (this.festivalSync != null)
      {
        this.festivalSync.startProcessing();
      } else
        FestivalSyncManager.sendSyncBroadcast(this.context);
  }

  @Override
  public void onSyncFailed()
  {
    this.context.sendBroadcast(new Intent("net.renrira.launcher.widget.calendar.festival.sync.fail"));
  }

  @Override
  public void onSyncSucceeded()
  {
    // The cache is cleared so the synced data is read afresh, and the new-data flag is reset
    // before success is announced.
    FestivalCache.clearCache();
    SyncPreferences.setServerHasNewData(this.context, false);
    this.context.sendBroadcast(new Intent("net.renrira.launcher.widget.calendar.festival.sync.success"));
  }
}
