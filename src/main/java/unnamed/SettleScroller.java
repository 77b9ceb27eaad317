/*
 * Drives a linear slide of a SlideView by a fixed pixel delta over a given duration, reposting
 * itself once per frame while the view's touch state is SLIDING. Each frame scrolls the content by
 * the change in the scroller position, clamped to just under one content width. If the content
 * reports an edge while overscrolled, the unused share of velocity passes to SlideFling. Otherwise
 * the view's pending scroll starts, or the view returns to rest and listeners are told state 0.
 */
package unnamed;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import net.renrira.launcher.widget.calendar.util.SlideView;

public class SettleScroller implements Runnable {
    private int lastX;
    private final Scroller scroller;
    private int velocity;
    final SlideView view;

    public SettleScroller(SlideView view) {
        this.view = view;
        scroller = new Scroller(view.getContext(), new LinearInterpolator());
    }

    /**
     * duration must be positive, since it divides deltaX. For example, deltaX -300 over 250 ms
     * gives velocity -1200.
     */
    public void startSlide(int deltaX, int duration) {
        // Backward slides start at the far end so the scroller position stays positive
        int startX = (deltaX < 0) ? Integer.MAX_VALUE : 0;
        lastX = startX;
        // Pixels per second, signed as deltaX
        velocity = deltaX * 1000 / duration;
        scroller.startScroll(startX, 0, deltaX, 0, duration);
        SlideView.setTouchState(view, SlideView.TOUCH_STATE_SLIDING);
        // The touch state is set before posting because run does nothing unless the state is
        // SLIDING, and changing that state is how the loop stops.
        view.post(this);
    }

    private void finishScroll() {
        SlideView.setTouchState(view, SlideView.TOUCH_STATE_REST);
        view.notifyScrollStateChanged(0);
        view.removeCallbacks(this);
    }

    private void handleScrollEnd() {
        if (SlideView.getPendingScroll(view) != 0) {
            SlideView.startPendingScroll(view);
        } else {
            finishScroll();
        }
    }

    @Override
    public void run() {
        switch (SlideView.getTouchState(view)) {
            case SlideView.TOUCH_STATE_SLIDING:
                boolean more = scroller.computeScrollOffset();
                int currX = scroller.getCurrX();
                // For a forward slide currX climbs from 0, so scroll is negative; for a backward
                // slide currX falls from Integer.MAX_VALUE, so scroll is positive. Negating it in
                // scrollContentBy moves the content in the sign of deltaX.
                int scroll = lastX - currX;
                if (scroll > 0) {
                    // Clamping to the content width minus 1 keeps a single late frame from
                    // skipping a whole page.
                    scroll = Math.min(view.getWidth() - view.getPaddingRight() - view.getPaddingLeft() - 1, scroll);
                } else {
                    scroll = Math.max(-(view.getWidth() - view.getPaddingRight() - view.getPaddingLeft() - 1), scroll);
                }

                boolean hitEdge = view.scrollContentBy(-scroll, 0);
                // A true result from scrollContentBy ends the linear slide, even if the scroller
                // has time left.
                if (more && !hitEdge) {
                    view.invalidate();
                    lastX = currX;
                    view.post(this);
                } else if (hitEdge) {
                    int overscroll = SlideView.getOverscroll(view);
                    // The share of velocity left in proportion to unused time; half the duration
                    // left gives half the velocity.
                    int remaining = velocity * (scroller.getDuration() - scroller.timePassed())
                            / scroller.getDuration();
                    if (SlideView.getSlideFling(view) == null) {
                        SlideView.setSlideFling(view, new SlideFling(view));
                    }

                    if (overscroll != 0) {
                        // The fling is limited to half the content width and starts from the
                        // current overscroll.
                        SlideView.getSlideFling(view).startFling(remaining,
                                (view.getWidth() - view.getPaddingRight() - view.getPaddingLeft() - 1) / 2, overscroll);
                    } else {
                        handleScrollEnd();
                    }
                } else {
                    handleScrollEnd();
                }

                return;
            default:
                return;
        }
    }
}
