package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Saved state of a multi-select list preference: the ticks of its open dialog, or null.
 */
public class MultiSelectState extends Preference.BaseSavedState {
	public boolean[] checkedStates;

	public MultiSelectState(Parcel source) {
		super(source);
		// Must read in the order writeToParcel writes: super state, then the array; a null array
		// reads back as null.
		checkedStates = source.createBooleanArray();
	}

	public MultiSelectState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeBooleanArray(checkedStates);
	}

	public static final Parcelable.Creator CREATOR = new MultiSelectStateCreator();
}
