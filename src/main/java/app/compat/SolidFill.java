package app.compat;

/**
 * A badge filled with one colour, with an optional border colour.
 */
public final class SolidFill extends BadgeFill {
    public final int color;
    public final Number borderColor;

    public SolidFill(int color, Number borderColor) {
        this.color = color;
        this.borderColor = borderColor;
    }
}
