/*
 * Carries a parent Parcelable state through saving and restoring, writing it as one nested
 * parcelable. EMPTY_SUPER_STATE stands for no parent state, so objects rebuilt from a Parcel never
 * hold null.
 */
package app.compat;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedStateBase implements Parcelable {
    public static final EmptyState EMPTY_SUPER_STATE;
    public final Parcelable superState;

    static {
        EMPTY_SUPER_STATE = new EmptyState();
    }

    public SavedStateBase() {
        this.superState = null;
    }

    public SavedStateBase(Parcel superState, ClassLoader in) {
        Parcelable readParceledSuperState = superState.readParcelable(in);
        // A null read from the parcel becomes the shared EMPTY_SUPER_STATE sentinel.
        this.superState = readParceledSuperState == null ? EMPTY_SUPER_STATE : readParceledSuperState;
    }

    public SavedStateBase(Parcelable superState) {
        if (superState == null) {
            Logger.throwIllegalArgument("superState must not be null");
            throw null;
        }
        // Passing the sentinel back stores null, so it is not nested again when written.
        this.superState = superState != EMPTY_SUPER_STATE ? superState : null;
    }

    public final int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.superState, flags);
    }

    public static final Parcelable.Creator<SavedStateBase> CREATOR = new SavedStateCreator(0);
}
