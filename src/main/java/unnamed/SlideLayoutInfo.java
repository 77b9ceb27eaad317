/*
 * Snapshot of a SlideView's horizontal layout, taken at construction. It holds the viewport
 * centre, the current child's left edge, right edge and centre, and two boundaries that lie
 * halfway into each neighbouring child plus the child spacing. A missing neighbour gets width -1
 * and a boundary of Integer.MIN_VALUE or Integer.MAX_VALUE, so no scroll position can cross it.
 */
package unnamed;

import net.renrira.launcher.widget.calendar.util.SlideView;

public class SlideLayoutInfo {

    public final int centerPosition;
    public final int currentIndex;
    public final int centerX;
    public final int offsetX;
    public final int nextBoundary;
    public final int nextWidth;
    public final int prevBoundary;
    public final int prevWidth;
    final int scrollX;
    public final int rightEdge;
    final int currentWidth;
    final SlideView view;

    public SlideLayoutInfo(SlideView view) {
        this.view = view;
        scrollX = view.getScrollX();
        centerX = scrollX + SlideView.getViewportWidth(view) / 2;
        currentIndex = view.getCurrentIndex();
        if(currentIndex < view.getChildCount()) {
            currentWidth = view.getChildAt(currentIndex).getWidth();
        } else {
            // An index past the last child gives width 0, so the edges and centre collapse onto
            // currentChildLeft.
            currentWidth = 0;
        }
        if(currentIndex > 0) {
            prevWidth = view.getChildAt(currentIndex - 1).getWidth();
        } else {
            prevWidth = -1;
        }
        if(currentIndex < view.getChildCount() - 1) {
            nextWidth = view.getChildAt(currentIndex + 1).getWidth();
        } else {
            nextWidth = -1;
        }
        offsetX = view.currentChildLeft;
        rightEdge = view.currentChildLeft + currentWidth;
        centerPosition = view.currentChildLeft + currentWidth / 2;
        if(prevWidth < 0) {
            prevBoundary = Integer.MIN_VALUE;
        } else {
            // Example: left 100, previous width 200, spacing 10 gives (100 - 200) + 100 - 10 =
            // -10.
            prevBoundary = (view.currentChildLeft - prevWidth) + (prevWidth / 2) - view.getChildSpacing();
        }
        if(nextWidth < 0) {
            nextBoundary = Integer.MAX_VALUE;
        } else {
            // Example: left 100, current width 300, next width 200, spacing 10 gives 100 + 300 +
            // 100 + 10 = 510.
            nextBoundary = view.currentChildLeft + currentWidth + nextWidth / 2 + view.getChildSpacing();
        }
    }
}
