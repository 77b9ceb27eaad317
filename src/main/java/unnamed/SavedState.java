/*
 * Saved preference state that adds a checked flag and a Bundle of extras, written after the parent
 * state and read back in the same order.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

public class SavedState extends Preference.BaseSavedState {
	public boolean checked;

	public SavedState(Parcel source) {
		super(source);

		// Any int other than 1 reads as false.
		checked = source.readInt() == 1;
		extras = source.readBundle();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeInt(checked ? 1 : 0);
		dest.writeBundle(extras);
	}

	public Bundle extras;

	public SavedState(Parcelable superState) {
		super(superState);
	}

	/**
	 * Android finds this through the CREATOR field name when it rebuilds the state.
	 */
	public static final Parcelable.Creator CREATOR = new SavedStateCreator();
}
