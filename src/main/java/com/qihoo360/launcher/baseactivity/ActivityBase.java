/*
 * Registers every activity that extends this base with the ActivityDataManager singleton once
 * super.onCreate has run, and unregisters it after super.onDestroy, pairing each add with a
 * remove.
 */
package com.qihoo360.launcher.baseactivity;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ActivityDataManager;

public class ActivityBase extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityDataManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityDataManager.getInstance().removeActivity(this);
    }
}
