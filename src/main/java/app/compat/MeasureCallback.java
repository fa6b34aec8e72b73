package app.compat;

/**
 * The font callback of a text measurer: it belongs to the measurer it is made for.
 */
public final class MeasureCallback {
    public final TextMeasurer measurer;

    public MeasureCallback(TextMeasurer measurer) {
        this.measurer = measurer;
    }
}
