package app.compat;

/**
 * The text appearance a text measurer draws with.
 */
public final class TextStyleSpec {
}
