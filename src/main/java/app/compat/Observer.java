/*
 * Empty interface with no methods, serving only as a type that classes can implement.
 */
package app.compat;

public interface Observer {

}
