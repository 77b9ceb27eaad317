package net.renrira.launcher.widget.calendar.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import unnamed.SlideFling;
import unnamed.SlideLayoutInfo;
import unnamed.SlideListener;
import unnamed.SlideScroller;
import unnamed.SettleScroller;

/**
 * Horizontal pager: the children sit side by side, one viewport wide, and the view scrolls over
 * them. A drag moves the content, and the release settles on one child: the nearest, or after a
 * fling the neighbour in the fling's direction. A content dragged past the first or last child
 * springs back. Children that are not VISIBLE are still drawn, so neighbours show while dragging.
 * When a settle ends on another child than before, the listener gets onScrolled(this, 0, 2) for a
 * later child and onScrolled(this, 0, 0) for an earlier one.
 */
public class SlideView extends ViewGroup {
    /**
     * Touch states: rest, dragging a finger, and a slide run by the scrollers; SLIDING is set
     * through setTouchState.
     */
    public static final int TOUCH_STATE_REST = -1;
    private static final int TOUCH_STATE_DRAGGING = 1;
    public static final int TOUCH_STATE_SLIDING = 4;

    /** Left of the current child, in the content coordinates that getScrollX uses. */
    public int currentChildLeft;

    private int currentIndex;
    private int settledIndex;
    /**
     * -1 while no settle is pending; otherwise the index of the child being settled to.
     */
    private int slideTarget = -1;
    private int touchState = TOUCH_STATE_REST;
    /**
     * Always 0, so one page is exactly one viewport wide.
     */
    private final int childSpacing = 0;
    private final int slideDuration = 250;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float downX;
    private float downY;
    private float lastX;
    private VelocityTracker velocityTracker;
    private SlideListener listener;
    private SettleScroller slide;
    private SlideScroller slideScroller;
    private SlideFling slideFling;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public static int getTouchState(SlideView view) {
        return view.touchState;
    }

    public static void setTouchState(SlideView view, int touchState) {
        view.touchState = touchState;
    }

    public static int getSlideDuration(SlideView view) {
        return view.slideDuration;
    }

    /** Signed pixels the content is scrolled past the first (negative) or last (positive) child. */
    public static int getOverscroll(SlideView view) {
        // Example: with 3 children and a 300 px viewport, max is 600. A scrollX of 650 gives 50,
        // and -20 gives -20. With no children, max is negative and the whole scrollX counts as
        // overscroll.
        int scrollX = view.getScrollX();
        int max = view.getPageLeft(view.getChildCount() - 1);
        return scrollX - Math.max(0, Math.min(max, scrollX));
    }

    public static int getViewportWidth(SlideView view) {
        return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    }

    /** What is left of the running settle: the scrollContentBy distance to the target child. */
    public static int getPendingScroll(SlideView view) {
        // An out-of-range target or an unmeasured viewport gives 0, so the settle does not move.
        if (view.slideTarget < 0 || view.slideTarget >= view.getChildCount() || getViewportWidth(view) <= 1) {
            return 0;
        }
        // Example: with a 300 px viewport, scrollX 350 and target 1, this gives 50;
        // scrollContentBy(50) scrolls back to 300.
        return view.getScrollX() - view.getPageLeft(view.slideTarget);
    }

    public static void startPendingScroll(SlideView view) {
        // A new scroller for each settle; stopSlide removes the callbacks of the one held here.
        view.slide = new SettleScroller(view);
        view.slide.startSlide(getPendingScroll(view), view.slideDuration);
    }

    public static SlideScroller getSlideScroller(SlideView view) {
        return view.slideScroller;
    }

    public static void setSlideScroller(SlideView view, SlideScroller slideScroller) {
        view.slideScroller = slideScroller;
    }

    public static SlideFling getSlideFling(SlideView view) {
        return view.slideFling;
    }

    public static void setSlideFling(SlideView view, SlideFling slideFling) {
        view.slideFling = slideFling;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getChildSpacing() {
        return childSpacing;
    }

    public void setOnScrollListener(SlideListener listener) {
        this.listener = listener;
    }

    /** Shows child index at once, with no animation. */
    public void setCurrentChildIndex(int index) {
        // settledIndex moves too, so this jump fires no onScrolled.
        currentIndex = index;
        settledIndex = index;
        currentChildLeft = getPageLeft(index);
        scrollTo(currentChildLeft, 0);
        invalidate();
    }

    public void notifyScrollStateChanged(int state) {
        if (listener != null) {
            listener.onScrollStateChanged(this, state);
        }
        // Only state 0 reports the child change, and only once, since settledIndex catches up
        // here.
        if (state == 0 && currentIndex != settledIndex) {
            int direction = currentIndex > settledIndex ? 2 : 0;
            settledIndex = currentIndex;
            if (listener != null) {
                listener.onScrolled(this, 0, direction);
            }
        }
    }

    /**
     * Moves the content by dx pixels (positive moves it right, towards the first child) and makes
     * the child whose middle the viewport's centre has reached the current one. Returns true when
     * the content is then past the first or last child.
     */
    public boolean scrollContentBy(int dx, int dy) {
        // The sign is flipped: positive dx lowers scrollX.
        scrollBy(-dx, 0);
        while (true) {
            // The layout info is rebuilt after each step, so a large dx can advance several
            // children, one per pass.
            SlideLayoutInfo info = new SlideLayoutInfo(this);
            if (info.nextWidth > 0 && info.centerX >= info.nextBoundary) {
                currentIndex++;
            } else if (info.prevWidth > 0 && info.centerX <= info.prevBoundary) {
                currentIndex--;
            } else {
                break;
            }
            currentChildLeft = getPageLeft(currentIndex);
        }
        invalidate();
        return getOverscroll(this) != 0;
    }

    /** Stops a running slide, fling or settle where it is. */
    protected void stopSlide() {
        touchState = TOUCH_STATE_REST;
        removeCallbacks(slide);
        removeCallbacks(slideFling);
        removeCallbacks(slideScroller);
        slideTarget = -1;
    }

    private int getPageLeft(int index) {
        return index * (getViewportWidth(this) + childSpacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is exactly one viewport wide, whatever it asks for.
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
            // Only the current child sets the height; the other children do not change it.
            if (i == currentIndex) {
                height = child.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childWidth = getViewportWidth(this);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child bounds include the left padding, but scroll positions from getPageLeft do not.
            int left = getPaddingLeft() + getPageLeft(i);
            child.layout(left, getPaddingTop(), left + childWidth, getPaddingTop() + child.getMeasuredHeight());
        }
        currentChildLeft = getPageLeft(currentIndex);
        // Snaps only at rest, so a layout during a drag does not pull the content from under the
        // finger.
        if (touchState == TOUCH_STATE_REST) {
            scrollTo(currentChildLeft, 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // super draws only VISIBLE children; the hidden neighbours come into view while dragging.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE and INVISIBLE children are drawn too, but only while they overlap the scrolled
            // window.
            if (child.getVisibility() != VISIBLE && child.getRight() > getScrollX()
                    && child.getLeft() < getScrollX() + getWidth()) {
                canvas.save();
                canvas.translate(child.getLeft(), child.getTop());
                child.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackTouch(event);
        // Once a drag starts, the events go to this view and the child under the finger gets a
        // cancel.
        return touchState == TOUCH_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The state before tracking matters: the event that starts or ends a drag is not passed to
        // super either.
        boolean dragging = touchState == TOUCH_STATE_DRAGGING;
        trackTouch(event);
        if (!dragging && touchState != TOUCH_STATE_DRAGGING) {
            super.onTouchEvent(event);
        }
        // Always true, so this view keeps getting the rest of the gesture.
        return true;
    }

    private void trackTouch(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = x;
            downY = event.getY();
            if (touchState == TOUCH_STATE_SLIDING) {
                // A touch catches a running settle, and the finger carries the content on.
                stopSlide();
                startDrag();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // A drag starts only past the touch slop and when the move is more horizontal than
            // vertical; other moves stay with the children.
            if (touchState == TOUCH_STATE_REST && Math.abs(x - downX) > touchSlop
                    && Math.abs(x - downX) > Math.abs(event.getY() - downY)) {
                // Restarting from the current x keeps the slop distance from showing as a jump.
                lastX = x;
                startDrag();
            }
            if (touchState == TOUCH_STATE_DRAGGING) {
                // The fraction is carried over. If x - lastX is 2.7, the content moves 2 and 0.7
                // stays for the next move.
                int dx = (int) (x - lastX);
                lastX += dx;
                // Past the first or last child the content follows the finger at half speed.
                scrollContentBy(getOverscroll(this) != 0 ? dx / 2 : dx, 0);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (touchState == TOUCH_STATE_DRAGGING) {
                // Velocity is in pixels per second, capped at the maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // A cancel counts as zero velocity, so the content settles on the nearest child.
                int velocity = event.getAction() == MotionEvent.ACTION_UP ? (int) velocityTracker.getXVelocity() : 0;
                settle(velocity);
            }
            // Recycled on every up or cancel, dragged or not; the next event obtains a new
            // tracker.
            velocityTracker.recycle();
            velocityTracker = null;
            break;
        }
    }

    private void startDrag() {
        touchState = TOUCH_STATE_DRAGGING;
        cancelLongPress();
        // Drops the long press and pressed look that a child may have started before the drag.
        setPressed(false);
        if (getParent() != null) {
            // Stops a parent, such as a vertical list, from taking the rest of the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        notifyScrollStateChanged(1);
    }

    /**
     * Slides to the nearest child, or after a fling to the next child in its direction, counted
     * from the position reached: a fling never moves more than one child from where the drag began.
     */
    private void settle(int velocity) {
        int page = getViewportWidth(this) + childSpacing;
        // Position in pages. Example: scrollX 450 with a 300 px viewport gives 1.5.
        float position = page > 0 ? (float) getScrollX() / page : currentIndex;
        int target;
        if (Math.abs(velocity) > minFlingVelocity) {
            // At position 1.2, a leftward fling (negative velocity) targets floor + 1 = 2, and a
            // rightward one targets ceil - 1 = 1. At exactly 1.0 they target 2 and 0.
            target = velocity < 0 ? (int) Math.floor(position) + 1 : (int) Math.ceil(position) - 1;
        } else {
            // Halfway rounds up: 1.5 targets 2.
            target = Math.round(position);
        }
        // Clamped to the existing children; with no children the target is 0.
        slideTarget = Math.max(0, Math.min(getChildCount() - 1, target));
        touchState = TOUCH_STATE_REST;
        notifyScrollStateChanged(2);
        // Starts from the current offset, computed by getPendingScroll.
        startPendingScroll(this);
    }
}
