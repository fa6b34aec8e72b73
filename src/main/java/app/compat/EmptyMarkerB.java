/*
 * Declares a second method-less interface that classes can implement as a marker type.
 */
package app.compat;

public interface EmptyMarkerB {
}
