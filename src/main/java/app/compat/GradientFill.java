package app.compat;

/**
 * A badge filled with a left-to-right gradient.
 */
public final class GradientFill extends BadgeFill {
    public final int startColor;
    public final int endColor;

    public GradientFill(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
