package unnamed;

public abstract interface DaySelectListener {
  /**
   * cellIndex is the cell index, which the listener maps to a day.
   */
  public abstract void onDaySelected(int cellIndex);
}
