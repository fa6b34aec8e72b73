/*
 * Declares an abstract class with no fields, constructors or methods of its own.
 */
package app.compat;

public abstract class EmptyBase {
}
