/*
 * Declares an empty annotation type with no elements, used only as a marker.
 */
package app.compat;

public @interface Marker {
}
