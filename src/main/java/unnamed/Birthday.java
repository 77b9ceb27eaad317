/*
 * A DateSpec date that also keeps the day value passed to setOriginalDay.
 */
package unnamed;

public class Birthday extends DateSpec {

	private int originalDay;

	public Birthday() {
		super();
	}

	public Birthday(int year, int month, int day) {
		super(year, month, day);
	}

	public void setOriginalDay(int originalDay) {
		this.originalDay = originalDay;
	}

}
