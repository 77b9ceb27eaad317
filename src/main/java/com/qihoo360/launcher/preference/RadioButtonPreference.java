/*
 * CheckBoxPreference subtype with no behaviour of its own. RadioButtonPreferenceCategory casts its
 * children to this type.
 */
package com.qihoo360.launcher.preference;

import android.content.Context;
import android.util.AttributeSet;

public class RadioButtonPreference extends CheckBoxPreference {

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
