package unnamed;

public interface DatePickedListener2 {
    /**
     * month counts from zero, as in Calendar.MONTH.
     */
    void onDateSet(int year, int month, int dayOfMonth);
}
