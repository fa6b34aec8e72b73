package app.compat;

/**
 * A range of frame rows, from first to last, walked by step.
 */
public final class RowRange {
    public final int first;
    public final int last;
    /**
     * Rows are walked from first toward last in steps of step; with 0, 6 and 2 that is 0, 2, 4, 6.
     */
    public final int step;

    public RowRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }
}
