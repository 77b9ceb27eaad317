/*
 * Plays a short edge bounce for a SlideView. It uses itself as the scroller's interpolator, a sine
 * curve shifted so the motion starts where the current overscroll already stands. startFling
 * converts the leftover velocity into a distance and posts run. run applies each step's change,
 * plus the overscroll offset once on the first frame. When the fling ends, SlideScroller settles
 * the view back by its remaining overscroll.
 */
package unnamed;

import android.view.animation.Interpolator;
import android.widget.Scroller;

import net.renrira.launcher.widget.calendar.util.SlideView;

public class SlideFling implements Interpolator, Runnable {
    int pendingDelta;
    private float interpolationOffset;
    private int startX;
    private final Scroller scroller;
    final SlideView view;

    public SlideFling(SlideView view) {
        this.view = view;
        scroller = new Scroller(view.getContext(), this);
    }

    @Override
    public float getInterpolation(float input) {
        // With offset o, the curve starts at sin(o·π/2) rather than 0, and for o above 0 it passes
        // its peak before input reaches 1, so the motion turns back.
        return ((float) Math.sin(((interpolationOffset + input) * Math.PI) / 2.0));
    }

    public void startFling(int velocity, int maxDistance, int overscroll) {
        int flingDistance;
        // Zero velocity counts as backward.
        int forward = velocity > 0 ? 1 : 0;
        int speed = Math.abs(velocity);
        // The distance grows linearly with speed: 2000 px/s gives 2000·140/π/1000, about 89 px,
        // which is then capped at maxDistance.
        int rawDistance = (int) (speed * 140 / Math.PI / 1000.0);
        if (rawDistance > maxDistance) {
            int scaled = (rawDistance * speed) / maxDistance;
            flingDistance = maxDistance;
        } else {
            flingDistance = rawDistance;
        }

        int offset = Math.abs(overscroll);
        if (offset * 2 > flingDistance) {
            // The offset is limited to half the fling distance so the sine offset below stays
            // within asin's range.
            offset = flingDistance / 2;
        }

        if (forward != 0) {
            pendingDelta = offset;
        } else {
            pendingDelta = -offset;
        }

        // Example: offset 20 over distance 80 gives asin(0.25)·2/π ≈ 0.161, so the interpolation
        // starts at 0.25, the quarter already covered by the offset.
        interpolationOffset = (float) (Math.asin(((float) offset) / flingDistance) * 2.0 / Math.PI);
        int signedDistance = forward != 0 ? flingDistance : -flingDistance;

        // Backward flings start at the far end so the scroller position stays positive
        startX = signedDistance < 0 ? Integer.MAX_VALUE : 0;
        SlideView.setTouchState(view, SlideView.TOUCH_STATE_SLIDING);
        // Each fling lasts a fixed 70 ms.
        scroller.startScroll(startX, 0, signedDistance, 0, 70);
        view.post(this);
    }

    private void finishFling() {
        SlideView.setTouchState(view, SlideView.TOUCH_STATE_REST);
        view.notifyScrollStateChanged(0);
    }

    @Override
    public void run() {
        if (SlideView.getTouchState(view) == SlideView.TOUCH_STATE_SLIDING) {
            // With no children there is nothing to move, so the fling returns to rest at once.
            if (view.getChildCount() == 0) {
                finishFling();
            } else {
                boolean more = scroller.computeScrollOffset();
                int currX = scroller.getCurrX();
                int scroll = startX - currX;
                if (pendingDelta != 0) {
                    // The overscroll offset is added on the first frame only, then cleared.
                    scroll += pendingDelta;
                    pendingDelta = 0;
                }

                view.scrollContentBy(-scroll, 0);
                view.invalidate();
                if (more) {
                    startX = currX;
                    view.post(this);
                } else {
                    if (SlideView.getSlideScroller(view) == null) {
                        SlideView.setSlideScroller(view, new SlideScroller(view));
                    }

                    // Once the bounce ends, the slide scroller moves the view by its overscroll
                    // value, creating and storing the scroller on first use.
                    SlideView.getSlideScroller(view).startSlide(SlideView.getOverscroll(view));
                }
            }
        }
    }
}
