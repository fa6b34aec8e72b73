package app.compat;

/**
 * The view that draws the text a text measurer measures.
 */
public interface ViewHost {
}
