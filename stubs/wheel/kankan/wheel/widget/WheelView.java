/*
 * Stand-in for kankan.wheel.widget.WheelView, an outside library that no registry serves. A small
 * vertical wheel written from the app's calls only, under the library's names: drag and fling
 * snap to items, the current item sits centred on a highlight band, and every change of the
 * current index is reported to the listeners as onChanged(wheel, old, new).
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import unnamed.WheelChangeListener;

public class WheelView extends View implements Runnable {
	private static final int VISIBLE_ITEMS = 5;

	private final List<WheelChangeListener> listeners = new ArrayList<WheelChangeListener>();
	private final List<View> itemViews = new ArrayList<View>();
	private final Paint bandPaint = new Paint();
	private final Scroller scroller;
	private final int minFlingVelocity;
	private WheelViewAdapter adapter;
	private VelocityTracker velocityTracker;
	private int currentItem;
	private int itemHeight;
	// Pixels the items are drawn below their resting place; |offset| <= itemHeight / 2 while dragging.
	private int offset;
	private int lastScrollY;
	private float lastY;
	private boolean flinging;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		bandPaint.setColor(0x403070F0);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		itemViews.clear();
		itemHeight = 0;
		setCurrentItem(currentItem, false);
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		index = Math.max(0, Math.min(index, count - 1));
		stop();
		offset = 0;
		if (index != currentItem) {
			int old = currentItem;
			if (animated && Math.abs(index - old) <= VISIBLE_ITEMS) {
				// Keeps the old item in place, then glides the new one to the centre.
				offset = (index - old) * getItemHeight();
			}
			setCurrent(index);
			snap();
		}
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(WheelChangeListener listener) {
		listeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void setCurrent(int index) {
		int old = currentItem;
		currentItem = index;
		for (WheelChangeListener listener : listeners) {
			listener.onChanged(this, old, index);
		}
	}

	private View getItemView(int index, int slot) {
		View convertView = slot < itemViews.size() ? itemViews.get(slot) : null;
		View view = adapter.getItemView(index, convertView, null);
		if (view.getLayoutParams() == null) {
			// The item views sit in no parent, but a reused TextView reads its LayoutParams on setText.
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (slot < itemViews.size()) {
			itemViews.set(slot, view);
		} else {
			itemViews.add(view);
		}
		return view;
	}

	private int getItemHeight() {
		if (itemHeight == 0 && getItemsCount() > 0) {
			View view = getItemView(currentItem, 0);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = Math.max(1, view.getMeasuredHeight());
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		if (getItemsCount() > 0) {
			View view = getItemView(currentItem, 0);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = view.getMeasuredWidth();
		}
		width += getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = getItemHeight();
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int centerTop = (getHeight() - h) / 2;
		canvas.drawRect(0, centerTop, getWidth(), centerTop + h, bandPaint);
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		int rows = getHeight() / (2 * h) + 1 + Math.abs(offset) / h;
		int slot = 0;
		for (int i = Math.max(0, currentItem - rows); i <= Math.min(count - 1, currentItem + rows); i++) {
			View view = getItemView(i, slot++);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, h);
			canvas.save();
			canvas.translate(getPaddingLeft(), centerTop + (i - currentItem) * h + offset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stop();
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (event.getY() - lastY);
			lastY += dy;
			moveBy(dy);
			return true;
		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			if (Math.abs(velocity) > minFlingVelocity) {
				flinging = true;
				lastScrollY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, -1000000, 1000000);
				postDelayed(this, 16);
			} else {
				snap();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			snap();
			break;
		default:
			return true;
		}
		velocityTracker.recycle();
		velocityTracker = null;
		return true;
	}

	/** Moves the items by dy pixels, stepping the current index each time a neighbour passes the centre. */
	private void moveBy(int dy) {
		int h = getItemHeight();
		int count = getItemsCount();
		offset += dy;
		while (offset > h / 2 && currentItem > 0) {
			offset -= h;
			setCurrent(currentItem - 1);
		}
		while (offset < -h / 2 && currentItem < count - 1) {
			offset += h;
			setCurrent(currentItem + 1);
		}
		// The first and last items cannot be pulled further than half a row off the centre.
		offset = Math.max(-h / 2, Math.min(h / 2, offset));
		invalidate();
	}

	private void snap() {
		flinging = false;
		if (offset != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -offset, 200);
			postDelayed(this, 16);
		}
	}

	private void stop() {
		scroller.forceFinished(true);
		flinging = false;
		removeCallbacks(this);
	}

	@Override
	public void run() {
		boolean more = scroller.computeScrollOffset();
		int dy = scroller.getCurrY() - lastScrollY;
		lastScrollY = scroller.getCurrY();
		if (flinging) {
			moveBy(dy);
			int h = getItemHeight();
			if ((currentItem == 0 && offset >= h / 2) || (currentItem == getItemsCount() - 1 && offset <= -h / 2)) {
				more = false;
			}
		} else {
			offset += dy;
			invalidate();
		}
		if (more) {
			postDelayed(this, 16);
		} else {
			snap();
		}
	}
}
