/*
 * Empty interface with no members, usable only as a type marker.
 */
package app.compat;

public interface Listener {

}
