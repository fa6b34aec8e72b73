package app.compat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back a SavedStateBase written with no super state: that is the empty state.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<SavedStateBase> {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public SavedStateBase createFromParcel(Parcel in, ClassLoader loader) {
        // Reading the super state advances the parcel. A non-null value means the parcel did not
        // hold an empty state.
        if (in.readParcelable(loader) != null) {
            throw new IllegalStateException("superState must be null");
        }
        // Always the shared empty instance, whatever kind was given.
        return SavedStateBase.EMPTY_SUPER_STATE;
    }

    @Override
    public SavedStateBase createFromParcel(Parcel in) {
        // A null loader is passed on to readParcelable as given.
        return createFromParcel(in, null);
    }

    @Override
    public SavedStateBase[] newArray(int size) {
        return new SavedStateBase[size];
    }
}
