package net.renrira.launcher.widget.calendar.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import unnamed.ResultCallback;

/**
 * ListView that, while overscroll-up is enabled, can be pulled down past its top with resistance
 * and springs back on release. A release pulled past the threshold reports onResult(false) to the
 * springback listener, a shorter one onResult(true). Disabled, it is a plain ListView.
 */
public class SpringbackListView extends ListView {
    /**
     * 50 dp; at density 2 the threshold is 100 px.
     */
    private static final int THRESHOLD_DIP = 50;

    private boolean overscrollUpEnabled;
    private ResultCallback springbackListener;
    private float lastY;
    private float pull;
    private final Runnable springback = new Runnable() {
        @Override
        public void run() {
            // Integer math shrinks the pull by a third each frame until it reaches 0: 30, 20, 13,
            // 8, 5, 3, 2, 1, 0.
            pull = (int) pull * 2 / 3;
            scrollTo(0, -(int) pull);
            if (pull > 0) {
                // 16 ms is about one frame per step.
                postDelayed(this, 16);
            }
        }
    };

    public SpringbackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverscrollUpEnabled(boolean enabled) {
        this.overscrollUpEnabled = enabled;
    }

    public void setOnSpringbackListener(ResultCallback listener) {
        this.springbackListener = listener;
    }

    private boolean isAtTop() {
        // An empty list counts as at its top.
        return getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!overscrollUpEnabled) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new touch stops the springback, and the pull goes on from where it is.
            removeCallbacks(springback);
            lastY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = y - lastY;
            lastY = y;
            // Once pulled, moves in both directions change the pull until it is back at 0.
            if (pull > 0 || (dy > 0 && isAtTop())) {
                // The list follows the finger at half speed while pulled past its top.
                pull = Math.max(0, pull + dy / 2);
                // A negative scroll shows empty space above the first row.
                scrollTo(0, -(int) pull);
                // The move is consumed, so the list does not scroll its rows while pulled.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pull > 0) {
                // The pull is in pixels, so the dp threshold is scaled by density.
                boolean pastThreshold = pull >= THRESHOLD_DIP * getResources().getDisplayMetrics().density;
                post(springback);
                // The list saw no moves while pulled, so it gets a cancel instead of a tap.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                if (springbackListener != null) {
                    // A pull that falls short of the threshold reports true.
                    springbackListener.onResult(!pastThreshold);
                }
                return true;
            }
            break;
        }
        return super.onTouchEvent(event);
    }
}
