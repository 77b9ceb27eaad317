/*
 * GridView that can draw a horizontal divider drawable between rows. It handles configuration
 * changes the same way as the other layouts in this package. The divider resource and enabled flag
 * come from GridSlideView attributes. Column count and vertical spacing are read from the standard
 * grid attributes only when a divider is set. onDraw uses the first visible child's top and height
 * to place one divider below each full row.
 */
package com.qihoo360.launcher.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CalendarItem;
import unnamed.ReflectionHelper;
import unnamed.SdkInfo;
import unnamed.StyleableRes;

public class GridView extends android.widget.GridView {

    /**
     * Recomputed on each onDraw from the first child's height.
     */
    private int itemHeight = 0;
    /**
     * Stays 0 when no divider is set. onDraw returns before dividing by it in that case.
     */
    private int columnCount = 0;
    private int rowSpacing = 0;
    
    private final int dividerResId;

    public GridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.GridSlideView, defStyle, 0);

        dividerResId = a.getResourceId(StyleableRes.GridSlideView_rowDivider, 0);
        // The enable attribute defaults to true, so the enabled state changes only when the XML
        // sets it to false.
        setEnabled(a.getBoolean(StyleableRes.GridSlideView_enable, true));

        a.recycle();
        
        if (dividerResId != 0) {
            // The values are read by position in this array: 5 is numColumns, with default 4, and
            // 2 is verticalSpacing. The array order must match those indices.
            a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.gravity, android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing, android.R.attr.stretchMode, android.R.attr.columnWidth, android.R.attr.numColumns}, defStyle, 0);
            columnCount = a.getInt(5, 4);
        
            // The default of 22 is in pixels, not dips.
            rowSpacing = a.getDimensionPixelOffset(2, 22);
        
            a.recycle();
        }
    }
    
    public GridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridView(Context context) {
        this(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        View view = getChildAt(0);

        // Nothing is drawn without a divider resource, without children, or when the visible
        // children fit in a single row.
        if (dividerResId == 0 || view == null || getChildCount() <= columnCount) {
            return;
        }
        
        itemHeight = view.getBottom() - view.getTop();
        // The drawable is loaded from resources on every draw.
        Drawable drawable = getContext().getResources().getDrawable(dividerResId);

        // Integer division counts only full rows. For example, 10 children in 4 columns give 2, so
        // dividers go below rows 1 and 2 and none below the partial third row.
        int rows = getChildCount() / columnCount;
        int dividerHeight = drawable.getIntrinsicHeight();

        // Draw a divider centered in the spacing below each full row
        for (int i = 1; i <= rows; i++) {
            // The inset is 2 dp on each side, so each divider is 4 dp narrower than the grid.
            int left = ReflectionHelper.dipToPx(mContext, 2.0F);
            // The divider is centred in the gap below row i, counted from the first visible row's
            // top. For example, with that top at 0, itemHeight 100, rowSpacing 22 and a drawable
            // height of 4: i=1 gives 100+0+11-2=109, and i=2 gives 200+22+11-2=231.
            int top = view.getTop() + itemHeight * i + (rowSpacing * (i - 1)) + (rowSpacing / 2) - dividerHeight / 2;
            drawable.setBounds(left, top, left + getWidth() - left * 2, top + dividerHeight);
            drawable.draw(canvas);
        }
    }
    
    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        // Below API 8 this view's handler is called directly and each child gets the change
        // through reflection. From API 8 on, the framework dispatch is used, with a per-child
        // fallback if it throws NullPointerException.
        if (SdkInfo.sdkInt < Build.VERSION_CODES.FROYO) {
            // Below API 8, forward the change to each child through reflection
            onConfigurationChanged(newConfig);
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                // A Throwable from one child is swallowed so the remaining children are still
                // reached.
                try {
                    ReflectionHelper.invokeMethod(view, "dispatchConfigurationChanged", new Class<?>[] {newConfig.getClass()}, new Object[] {newConfig});
                } catch (Throwable e) {
                }
            }
        } else {
            try {
                super.dispatchConfigurationChanged(newConfig);
            } catch (NullPointerException e) {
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
    protected void onConfigurationChanged(Configuration newConfig) {
        if (SdkInfo.sdkInt < Build.VERSION_CODES.FROYO) {
            // On old versions only CalendarItem instances request a new layout and redraw; the
            // framework handler is not called.
            if (this instanceof CalendarItem) {
                requestLayout();
                invalidate();
            }
        } else {
            super.onConfigurationChanged(newConfig);
        }
    }

}
