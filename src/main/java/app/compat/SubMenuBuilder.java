package app.compat;

/**
 * The menu an item opens under its parent menu.
 */
public final class SubMenuBuilder extends MenuBuilder {
}
