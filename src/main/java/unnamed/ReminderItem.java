/*
 * Immutable reminder text with a numeric type, source id and priority. For type 0 the text is a
 * festival key that CalendarEvent resolves to a short name or a full name. Types 1 to 3, and any
 * other value, return the text unchanged.
 */
package unnamed;

import android.content.Context;

public class ReminderItem {

    final String text;
    private final int priority;
    private final int sourceId;
    private final int type;

    /**
     * The parameter order is text, type, id, priority, which is not the field order.
     * ReminderFinder passes type 1 or 2, id -1 and priority 0.
     */
    ReminderItem(String text, int type, int id, int priority) {
        this.text = text;
        this.type = type;
        sourceId = id;
        this.priority = priority;
    }

    public String getDisplayName(Context context) {
        switch (type) {
            case 0:
                return CalendarEvent.getFestivalShortName(context, text);

            case 1:
            case 2:
            case 3:
                return text;
        }

        return text;
    }

    public String getSecondaryName(Context context) {
        switch (type) {
            case 0:
                return CalendarEvent.getFestivalName(context, text);

            case 1:
            case 2:
            case 3:
                return text;
        }
        return text;
    }

    public int getPriority() {
        return priority;
    }
}
