package app.compat;

/**
 * One row of the round overlay: its top, height and width.
 */
public final class Metric {
    public final Number top;
    public final Number height;
    public final Number width;

    public Metric(Number top, Number height, Number width) {
        this.top = top;
        this.height = height;
        this.width = width;
    }
}
