package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Saved state of a list preference that is not persisted: its selected value.
 */
public class PreferenceState extends Preference.BaseSavedState {
	public String value;

	public PreferenceState(Parcel source) {
		super(source);
		// Must read in the order writeToParcel writes; a null value reads back as null.
		value = source.readString();
	}

	public PreferenceState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(value);
	}

	public static final Parcelable.Creator CREATOR = new PreferenceStateCreator();
}
