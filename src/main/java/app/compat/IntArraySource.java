package app.compat;

/**
 * The visibility states a pending view can be left in.
 */
public final class IntArraySource {
    public static final int[] source = ModeTable.modeValues;

    private IntArraySource() {
    }
}
