package app.compat;

import java.util.AbstractList;

/**
 * Base of the runtime's own list types.
 */
public abstract class BaseList extends AbstractList<Object> {
}
