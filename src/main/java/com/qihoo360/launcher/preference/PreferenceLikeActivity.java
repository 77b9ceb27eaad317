/*
 * Base activity that, when its intent carries both a version and a string resource id, stores that
 * version in PreferenceVersionStore under the resolved string before subclass code runs after
 * super.onCreate.
 */
package com.qihoo360.launcher.preference;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.PreferenceVersionStore;

public abstract class PreferenceLikeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveVersionFromIntent();
    }

    private void saveVersionFromIntent() {
        Intent intent = getIntent();
        int version = intent.getIntExtra("EXTRA_PREF_KEY_VERSION", -1);
        int resId = intent.getIntExtra("EXTRA_PREF_KEY_ACTIVITY_RES_ID", -1);
        // Both extras are required, with -1 as the missing default for each. Any exception, such
        // as an unknown string resource id, is swallowed so the activity still opens.
        if (version != -1 && resId != -1) {
            try {
                PreferenceVersionStore.saveVersion(this, getString(resId), version);
            } catch (Exception e) {
                // ignored
            }
        }
    }

}
