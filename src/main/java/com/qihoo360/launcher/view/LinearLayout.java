/*
 * LinearLayout base that can present its children in reverse index order. Otherwise it shares the
 * configuration and drawing handling of the other layouts in this package. With reverse on,
 * getChildAt and removeViewAt map index i to count-1-i; these are the only two methods remapped
 * here. Configuration changes reach children through reflection below API 8 and through the
 * framework dispatch otherwise. Runtime errors while drawing are logged under Launcher.Error and
 * wrapped once in DrawException.
 */
package com.qihoo360.launcher.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import unnamed.CalendarItem;
import unnamed.DrawException;
import unnamed.ReflectionHelper;
import unnamed.SdkInfo;

public class LinearLayout extends android.widget.LinearLayout {

    /**
     * Changing this flag only changes index mapping; it does not request a layout or redraw.
     */
    private boolean reverse;

    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayout(Context context) {
        super(context);
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public boolean isReverse() {
        return reverse;
    }

    @Override
    public View getChildAt(int index) {
        if (reverse) {
            // For example, with 3 children and reverse on, index 0 returns child 2 and index 2
            // returns child 0.
            return super.getChildAt(getChildCount() - 1 - index);
        } else {
            return super.getChildAt(index);
        }
    }

    @Override
    public void removeViewAt(int index) {
        if (reverse) {
            // Uses the same mapping as getChildAt, so removeViewAt(0) removes the child that
            // getChildAt(0) returns.
            super.removeViewAt(getChildCount() - 1 - index);
        } else {
            super.removeViewAt(index);
        }
    }

    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        // Below API 8 this view's handler is called directly because the framework dispatch is
        // bypassed.
        if (SdkInfo.sdkInt < Build.VERSION_CODES.FROYO) {
            // Below API 8, forward the change to each child through reflection
            onConfigurationChanged(newConfig);
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                // getChildAt follows reverse, so with reverse on the children receive the change
                // last to first. Each child still receives it once.
                View view = getChildAt(i);
                try {
                    // A Throwable from one child is swallowed so the loop continues.
                    ReflectionHelper.invokeMethod(view, "dispatchConfigurationChanged", new Class<?>[] {newConfig.getClass()}, new Object[] {newConfig});
                } catch (Throwable e) {
                }
            }
        } else {
            try {
                super.dispatchConfigurationChanged(newConfig);
            } catch (NullPointerException e) {
                // Fallback for a NullPointerException from the framework dispatch: each non-null
                // child is sent the change directly.
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = getChildAt(i);
                    if (view != null) {
                        view.dispatchConfigurationChanged(newConfig);
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (SdkInfo.sdkInt < Build.VERSION_CODES.FROYO) {
            // On old versions only CalendarItem instances refresh; otherwise the change is ignored
            // here.
            if (this instanceof CalendarItem) {
                requestLayout();
                invalidate();
            }
        } else {
            super.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (DrawException e) {
            Log.e("Launcher.Error", "Failed to draw in class " + getClass().getSimpleName() + ", id " + getId());
            throw e;
        } catch (RuntimeException e) {
            // The first failing view wraps the error with its class name and id, keeping the
            // original as the cause.
            Log.e("Launcher.Error", "Failed to draw in class " + getClass().getSimpleName() + ", id " + getId());
            throw new DrawException("Failed to draw in class " + getClass().getSimpleName() + ", id " + getId(), e);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // A null child is skipped instead of being passed to the framework.
        return child == null ? true : super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (DrawException e) {
            Log.e("Launcher.Error", "Failed to dispatchDraw in class " + getClass().getSimpleName() + ", id " + getId());
            throw e;
        } catch (RuntimeException e) {
            Log.e("Launcher.Error", "Failed to dispatchDraw in class " + getClass().getSimpleName() + ", id " + getId());
            throw new DrawException("Failed to dispatchDraw in class " + getClass().getSimpleName() + ", id " + getId(), e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This and the overrides below only call super.
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    @Override
    public void postInvalidateDelayed(long delayMilliseconds) {
        super.postInvalidateDelayed(delayMilliseconds);
    }

    @Override
    public void invalidate(Rect dirty) {
        super.invalidate(dirty);
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        super.invalidate(l, t, r, b);
    }

}
