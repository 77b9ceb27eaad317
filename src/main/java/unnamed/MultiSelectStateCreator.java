/*
 * Parcelable creator that rebuilds a MultiSelectState from a parcel and allocates typed arrays of
 * it; the untyped interface methods delegate to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class MultiSelectStateCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return createState(in);
    }

    public Object[] newArray(int size) {
        return createArray(size);
    }

    public MultiSelectState createState(Parcel in) {
        return new MultiSelectState(in);
    }

    public MultiSelectState[] createArray(int size) {
        return new MultiSelectState[size];
    }
}
