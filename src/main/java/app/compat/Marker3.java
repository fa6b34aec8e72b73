/*
 * Declares an empty interface with no methods, so it adds only a type.
 */
package app.compat;

public interface Marker3 {
}
