/*
 * Parcelable creator for CalendarEvent: createFromParcel rebuilds an event through its Parcel
 * constructor, and newArray returns a null-filled array of the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class CalendarEventCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createEvent(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createEventArray(size);
	}

	public CalendarEvent createEvent(Parcel parcel) {
		return new CalendarEvent(parcel);
	}

	public CalendarEvent[] createEventArray(int size) {
		return new CalendarEvent[size];
	}
}
