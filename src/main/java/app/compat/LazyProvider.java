package app.compat;

/**
 * A value made on first use and kept.
 */
public interface LazyProvider {
    Object get();
}
