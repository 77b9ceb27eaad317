/*
 * A RelativeLayout row that pairs a label with a value text and an icon; the child views are found
 * in onFinishInflate by the label_text, main_text and img ids. The label and the value each take a
 * string resource id, and the value also takes a plain string. Every value call makes the value
 * view visible, so a value view hidden by the layout appears once it is set.
 */
package net.renrira.launcher.widget.calendar.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.renrira.launcher.widget.calendar.R;

public class ListItemLayout extends RelativeLayout {

    private TextView labelView;
    private TextView valueView;
    private ImageView iconView;

    public ListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        labelView = (TextView) findViewById(R.id.label_text);
        valueView = (TextView) findViewById(R.id.main_text);
        iconView = (ImageView) findViewById(R.id.img);
    }

    public void setName(int name) {
        // name is a string resource id, passed to TextView.setText(int).
        labelView.setText(name);
    }

    public void setValue(String value) {
        valueView.setText(value);
        valueView.setVisibility(View.VISIBLE);
    }

    public void setValue(int value) {
        // Resolves the resource id to a string and delegates to the string version, so the same
        // visibility rule applies.
        setValue(getResources().getString(value));
    }

    public void setIcon(int icon) {
        iconView.setImageResource(icon);
    }

    public void set(int name, String value) {
        setName(name);
        setValue(value);
    }

    public void set(int name, int value) {
        setName(name);
        setValue(value);
    }


}
