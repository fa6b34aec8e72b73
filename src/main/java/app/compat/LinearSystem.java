package app.compat;

/**
 * The equation system a layout is solved with; resolution nodes solve without it.
 */
public final class LinearSystem {
}
