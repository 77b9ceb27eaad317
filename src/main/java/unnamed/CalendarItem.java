package unnamed;

/**
 * Marks the calendar's own views; below API 8 only these relayout on a configuration change.
 */
public interface CalendarItem {
}
