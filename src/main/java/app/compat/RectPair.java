package app.compat;

import android.graphics.Rect;

/**
 * The two screen regions of an inDrive offer; either may be null.
 */
public final class RectPair {
    /**
     * Callers must check each region for null before using it.
     */
    public final Rect first;
    public final Rect second;

    public RectPair(Rect first, Rect second) {
        this.first = first;
        this.second = second;
    }
}
