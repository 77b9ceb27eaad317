package unnamed;

import net.renrira.launcher.widget.calendar.util.MySlideView2;

/**
 * Receives scroll state changes and per-step scroll amounts from a MySlideView2.
 */
public interface SlideListener {
    void onScrollStateChanged(MySlideView2 view, int state);

    void onScrolled(MySlideView2 view, int dx, int scrollType);
}
