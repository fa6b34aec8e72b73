package app.compat;

import android.view.View;

/**
 * A view waiting for its container change: once applied it takes the visibility at index.
 */
public final class PendingView {
    public final Holder holder;
    /**
     * Position of the visibility that holder.mView takes once the container change is applied.
     */
    public final int index;

    public PendingView(Holder holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    /** The owner of the pending view. */
    public static final class Holder {
        public final View mView;

        public Holder(View view) {
            this.mView = view;
        }
    }
}
