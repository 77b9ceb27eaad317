/*
 * Parcelable creator for SavedState that builds one from a parcel and allocates typed arrays; the
 * untyped methods delegate to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return createState(in);
    }

    public Object[] newArray(int size) {
        return createArray(size);
    }

    public SavedState createState(Parcel in) {
        return new SavedState(in);
    }

    public SavedState[] createArray(int size) {
        return new SavedState[size];
    }
}
