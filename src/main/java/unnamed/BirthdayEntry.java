/*
 * Value holder: id, title and the date fields are fixed at construction, while photo, value and
 * lunar are set afterwards through setters and have no getters here.
 */
package unnamed;

/**
 * One birthday at its solar occurrence (month 1-based), as read from the person provider.
 */
public class BirthdayEntry {
	private final long id;
	private final String title;
	private final int year;
	private final int month;
	private final int day;
	private final int gender;
	/**
	 * Null until setPhoto is called.
	 */
	private String photo;
	private int value;
	/**
	 * Stays false unless setLunar is called; value likewise stays 0.
	 */
	private boolean lunar;

	public BirthdayEntry(long id, String title, int year, int month, int day, int gender) {
		this.id = id;
		this.title = title;
		this.year = year;
		this.month = month;
		this.day = day;
		this.gender = gender;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setLunar(boolean lunar) {
		this.lunar = lunar;
	}
}
