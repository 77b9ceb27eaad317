/*
 * Drives a SlideView's slide with a linear Scroller. startSlide begins a scroll over the given
 * distance and posts this runnable. Each run moves the content by the scroller's latest step and
 * reposts itself until the scroll ends or the view has no children. Ending the slide sets the
 * touch state to rest and reports state 0. A run that finds the touch state is no longer sliding
 * does nothing and does not repost.
 */
package unnamed;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import net.renrira.launcher.widget.calendar.util.SlideView;

public class SlideScroller implements Runnable {
	private int scrollOrigin;
	final SlideView slideView;
	private final Scroller scroller;

	public SlideScroller(SlideView slideview) {
		this.slideView = slideview;
		this.scroller = new Scroller(this.slideView.getContext(),
				new LinearInterpolator());
	}

	/**
	 * The duration is fixed. A negative direction starts from Integer.MAX_VALUE.
	 */
	public void startSlide(int direction) {
		int duration = SlideView.getSlideDuration(slideView);
		if (direction < 0) {
			scrollOrigin = Integer.MAX_VALUE;
		} else {
			scrollOrigin = 0;
		}
		// TOUCH_STATE_SLIDING marks a slide in progress. run stops when the state changes.
		SlideView.setTouchState(slideView, SlideView.TOUCH_STATE_SLIDING);
		scroller.startScroll(this.scrollOrigin, 0, direction, 0, duration);
		slideView.post(this);
	}

	private void stopSlide() {
		SlideView.setTouchState(this.slideView, SlideView.TOUCH_STATE_REST);
		this.slideView.notifyScrollStateChanged(0);
	}

	@Override
	public void run() {
		if (SlideView.getTouchState(slideView) == SlideView.TOUCH_STATE_SLIDING) {
			if (this.slideView.getChildCount() == 0) {
				stopSlide();
			}else {
				boolean more = scroller.computeScrollOffset();
				int currX = scroller.getCurrX();
				// delta is the change since the previous frame, so the content moves in
				// increments. Example: origin 0 and currX 40 move the content by 40; on the next
				// frame, origin 40 and currX 75 move it by 35.
				int delta = scrollOrigin - currX;
				slideView.scrollContentBy(-delta,0);
				slideView.invalidate();
				if (more) {
					this.scrollOrigin = currX;
					this.slideView.post(this);
				}else {
					stopSlide();
				}
			}
		}
	}
}
