/*
 * Declares no members; implementing it only tags a class with this type.
 */
package app.compat;

public interface Marker2 {}
