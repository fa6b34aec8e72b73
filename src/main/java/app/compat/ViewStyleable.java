package app.compat;

/**
 * The view property attributes: visibility, alpha, constraint tag, motion progress and
 * visibility mode, in that order.
 */
public final class ViewStyleable {
    public static final int[] attributes = androidx.constraintlayout.widget.R.styleable.PropertySet;

    private ViewStyleable() {
    }
}
