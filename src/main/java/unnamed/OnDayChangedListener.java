package unnamed;

/**
 * Receives a picked date; January arrives as month 0, December as 11.
 */
public interface OnDayChangedListener {
    /**
     * month counts from zero, as in Calendar.MONTH.
     */
    void onDateSet(int year, int month, int dayOfMonth);
}
