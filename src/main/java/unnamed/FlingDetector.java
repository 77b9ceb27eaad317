/*
 * Collects a gesture's touch events in a VelocityTracker. On ACTION_UP it reports a direction
 * code, together with the measured velocities, to the listener: 1 for x above 500, 2 for x below
 * -500, 4 for y above 500, 3 for y below -500, and 0 otherwise. The horizontal checks run first,
 * so they win when both axes pass the threshold.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class FlingDetector {
	private VelocityTracker velocityTracker = null;
	private FlingListener flingListener = null;
	private final int maxFlingVelocity;

	public FlingDetector(ViewConfiguration vc) {
		this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
	}

	public void setFlingListener(FlingListener listener) {
		this.flingListener = listener;
	}

	public void processTouch(MotionEvent event) {
		if (this.velocityTracker == null)
			this.velocityTracker = VelocityTracker.obtain();
		this.velocityTracker.addMovement(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Units of 1000 give pixels per second, capped at the system's maximum fling velocity.
			this.velocityTracker.computeCurrentVelocity(1000,
					this.maxFlingVelocity);
			int velX = (int) this.velocityTracker.getXVelocity();
			int velY = (int) this.velocityTracker.getYVelocity();
			if (this.flingListener != null) {
				int direction = 0;
				// Example: velX 300 and velY -800 give direction 3.
				if (velX > 500) {
					direction = 1;
				} else if (velX < -500) {
					direction = 2;
				} else if (velY > 500) {
					direction = 4;
				} else if (velY < -500) {
					direction = 3;
				}
				this.flingListener.onFling(direction, velX, velY);
			}
			// The tracker is recycled after every gesture, even when there is no listener, and the
			// next touch obtains a new one.
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
		}
	}
}
