/*
 * Row view for Preference. After inflation it looks up an icon and a "new" badge image by id, and
 * after each layout it pins the badge to the top-right corner. The three background setters are
 * overridden to do nothing, so the only background is the colour applied through super in
 * onFinishInflate.
 */
package com.qihoo360.launcher.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.qihoo360.launcher.view.LinearLayout;

import unnamed.Checkable;
import unnamed.ColorRes;
import unnamed.IdRes;

public class PreferenceItemLayout extends LinearLayout implements Checkable {

    private ImageView iconView;
    private ImageView newTipView;

    public PreferenceItemLayout(Context context) {
        super(context);
    }

    public PreferenceItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView)findViewById(IdRes.preference_icon);
        newTipView = (ImageView)findViewById(IdRes.preference_new_tip);
        // Goes through super because this class's own setBackgroundColor ignores its argument.
        super.setBackgroundColor(getResources().getColor(ColorRes.preference_window_bg));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // newTipView is null before inflation finishes, or when the layout has no view with that
        // id.
        if (newTipView != null) {
            int width = getMeasuredWidth();
            int tipWidth = newTipView.getMeasuredWidth();
            int tipHeight = newTipView.getMeasuredHeight();
            // Runs after the LinearLayout pass, so it replaces the position that pass gave the
            // badge. For example, width 480 and a 30x20 badge give bounds 450,0 to 480,20.
            newTipView.layout(width - tipWidth, 0, width, tipHeight);
        }
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
        // A null drawable sets the icon to GONE, so the other children take its space.
        iconView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setNewStatus(boolean hasNewTip) {
        newTipView.setVisibility(hasNewTip ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBackgroundColor(int color) {
        // disable this method
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // disable this method
    }

    @Override
    public void setBackgroundResource(int resid) {
        // disable this method
    }

}
