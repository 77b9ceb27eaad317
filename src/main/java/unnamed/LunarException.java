package unnamed;

public class LunarException extends Exception {

  private static final long serialVersionUID = 8308140376473626752L;
  /**
   * The calendar that raised the exception.
   */
  final LunarCalendar source;

  public LunarException(LunarCalendar source)
  {
    this.source = source;
  }
}
