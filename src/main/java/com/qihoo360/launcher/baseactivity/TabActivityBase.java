/*
 * Applies the same lifecycle registration to TabActivity subclasses: the instance is added to the
 * ActivityDataManager singleton after super.onCreate and removed after super.onDestroy.
 */
package com.qihoo360.launcher.baseactivity;

import android.app.TabActivity;
import android.os.Bundle;

import unnamed.ActivityDataManager;

public class TabActivityBase extends TabActivity {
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
