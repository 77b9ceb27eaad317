package unnamed;

public abstract interface DaySelectListener {
  /**
   * num is the cell index, which the listener maps to a day.
   */
  public abstract void onDaySelected(int num);
}
