package unnamed;

import net.renrira.launcher.widget.calendar.util.SlideView;

/**
 * Receives scroll state changes and per-step scroll amounts from a SlideView.
 */
public interface SlideListener {
    void onScrollStateChanged(SlideView view, int state);

    void onScrolled(SlideView view, int dx, int direction);
}
