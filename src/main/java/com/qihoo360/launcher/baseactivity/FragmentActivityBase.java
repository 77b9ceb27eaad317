/*
 * Gives support-library FragmentActivity subclasses the same registration as the plain activity
 * base: each instance is added to the ActivityDataManager singleton after super.onCreate and
 * removed after super.onDestroy.
 */
package com.qihoo360.launcher.baseactivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.ActivityDataManager;

public class FragmentActivityBase extends FragmentActivity {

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
