/*
 * A RelativeLayout row for event lists that shows a label and optionally a subtitle, a reminder
 * indicator icon, an alarm time and a tail title. Child views are found in onFinishInflate, so the
 * set methods only work on an inflated row. Every set overload passes its missing pieces as false
 * or null down to the six-argument version, which updates all parts on each call. An
 * AlarmWidthAdjuster is added as a pre-draw listener in the constructor and removed on detach;
 * static getters give it and other callers the row's context and label. setFeatureItem switches
 * between a compact grey style and the normal style.
 */
package net.renrira.launcher.widget.calendar.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import net.renrira.launcher.widget.calendar.R;

import unnamed.AlarmWidthAdjuster;
import unnamed.CalendarUtil;
import unnamed.ReflectionHelper;

public class EventListItemLayout extends RelativeLayout {

    private ImageView indicator;
    private TextView label;
    private TextView subtitle;
    private TextView alarmIcon;
    private TextView tailTitle;
    /**
     * Kept in a field so the very same listener object can be removed again in
     * onDetachedFromWindow.
     */
    private final AlarmWidthAdjuster widthAdjuster = new AlarmWidthAdjuster(this);

    /**
     * Static accessors let outside code read the protected mContext and the private label of a
     * given row.
     */
    public static Context getLayoutContext(EventListItemLayout layout) {
        return layout.mContext;
    }

    public static TextView getLabel(EventListItemLayout layout) {
        return layout.label;
    }

    public EventListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // AlarmWidthAdjuster runs before the first draw of this row, and goes when the row is
        // detached before that.
        getViewTreeObserver().addOnPreDrawListener(widthAdjuster);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super runs, using the same instance that the constructor registered.
        getViewTreeObserver().removeOnPreDrawListener(widthAdjuster);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These ids must be in the inflated layout; a missing one leaves its field null and the
        // next set call throws a NullPointerException.
        indicator = (ImageView) findViewById(R.id.indicator);
        label = (TextView) findViewById(R.id.label);
        subtitle = (TextView) findViewById(R.id.subtitle);
        alarmIcon = (TextView) findViewById(R.id.alarm_icon);
        tailTitle = (TextView) findViewById(R.id.tail_title);
    }

    public void set(String text) {
        set(text, null);
    }

    public void set(String text, Date reminder) {
        set(text, reminder, null);
    }

    public void set(String text, Date reminder, Date alarm) {
        set(text, false, null, reminder, alarm);
    }

    public void set(String content, boolean forceMiddle, String subtitle,
            Date reminder, Date alarm) {
        set(content, forceMiddle, subtitle, reminder, alarm, null);
    }

    /**
     * All of content, subtitle, reminder, alarm and tailTitle are applied on each call, so passing
     * null for one hides that part even if an earlier call had shown it.
     */
    public void set(String content, boolean forceMiddle, String subtitle,
            Date reminder, Date alarm, String tailTitle) {
        label.setText(content);
        // Middle ellipsis is used only when forceMiddle is set and the locale language is zh,
        // compared ignoring case; every other case truncates at the end. valueOf resolves the enum
        // constant by its name.
        if (forceMiddle && getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("zh")) {
            label.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
        } else {
            label.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
        // A null subtitle hides it and sets 12dp vertical padding through setHeight(false); a
        // present subtitle gets 4dp. This overrides any padding an earlier setFeatureItem call
        // set.
        if (subtitle == null) {
            this.subtitle.setVisibility(View.GONE);
            setHeight(false);
        } else {
            this.subtitle.setText(subtitle);
            this.subtitle.setVisibility(View.VISIBLE);
            setHeight(true);
        }

        if (reminder == null) {
            hideIcon();
        } else {
            // Remaining time until the reminder. For example, a reminder one minute ahead gives
            // 60000 and shows the untriggered icon, while zero or a negative value (due now or
            // already past) shows the triggered one.
            final long ms_to_reminder = reminder.getTime() - System.currentTimeMillis();
            if (ms_to_reminder > 0) {
                showUntriggeredIcon();
            } else {
                showTriggeredIcon();
            }
        }

        if (alarm != null) {
            alarmIcon.setText(CalendarUtil.formatTime(mContext, alarm));
            alarmIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the alarm view's space in the layout, while the tail title below
            // uses GONE and frees its space.
            alarmIcon.setVisibility(View.INVISIBLE);
        }
        if (tailTitle != null) {
            this.tailTitle.setText(tailTitle);
            this.tailTitle.setVisibility(View.VISIBLE);
        } else {
            this.tailTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Update text color, font size and padding values.<br>
     * To undo this, set feature to false.
     */
    public void setFeatureItem(boolean feature) {
        // The order matters only against set: a later set call resets the padding through its own
        // setHeight, but keeps the size and color chosen here.
        setTextSize(feature);
        setColor(feature);
        setHeight(feature);
    }

    public void setTextSize(boolean feature) {
        // Plain numbers are sp units for TextView.setTextSize(float): 14 in feature mode, 16
        // otherwise.
        label.setTextSize(feature ? 14 : 16);
        tailTitle.setTextSize(feature ? 14 : 16);
    }

    public void setColor(boolean feature) {
        Resources res = mContext.getResources();
        // Feature mode uses a fixed grey of rgb(153,153,153) in place of the text_normal color
        // resource.
        label.setTextColor(feature ? Color.rgb(153, 153, 153) : res.getColor(R.color.text_normal));
        tailTitle.setTextColor(feature ? Color.rgb(153, 153, 153) : res.getColor(R.color.text_normal));
    }

    public void setHeight(boolean feature) {
        // dipToPx turns 4 or 12 dp into pixels; only the top and bottom padding change, and left
        // and right keep their current values.
        int padding = ReflectionHelper.dipToPx(mContext, feature ? 4 : 12);
        setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
    }

    private void showTriggeredIcon() {
        indicator.setImageResource(R.drawable.ic_event_triggered);
    }
    private void showUntriggeredIcon() {
        indicator.setImageResource(R.drawable.ic_event_untriggered);
    }
    private void hideIcon() {
        // A null drawable clears the indicator, while the ImageView itself stays in the layout.
        indicator.setImageDrawable(null);
    }
}
