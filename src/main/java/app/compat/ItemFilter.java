/*
 * Declares a one-method predicate that reports whether a FilterItem passes.
 */
package app.compat;

public interface ItemFilter {
    boolean test(FilterItem item);
}
