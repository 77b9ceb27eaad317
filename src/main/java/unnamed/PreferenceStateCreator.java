/*
 * Parcelable creator that rebuilds a PreferenceState from a parcel and allocates typed arrays of
 * it; the untyped interface methods delegate to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class PreferenceStateCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return createState(in);
    }

    public Object[] newArray(int size) {
        return createArray(size);
    }

    public PreferenceState createState(Parcel in) {
        return new PreferenceState(in);
    }

    public PreferenceState[] createArray(int size) {
        return new PreferenceState[size];
    }
}
