package app.compat;

/**
 * How the overlay's verdict badge is filled: GradientFill or SolidFill.
 */
public abstract class BadgeFill {
}
