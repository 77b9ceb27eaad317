/*
 * Parcelable creator for Event. The untyped createFromParcel and newArray delegate to the typed
 * methods, which call Event(Parcel) and allocate an Event array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class EventCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel source) {
        return createEvent(source);
    }

    public Object[] newArray(int size) {
        return newEventArray(size);
    }

    public Event createEvent(Parcel in) {
        return new Event(in);
    }

    public Event[] newEventArray(int size) {
        return new Event[size];
    }
}
