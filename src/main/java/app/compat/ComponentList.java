package app.compat;

import java.util.ArrayList;

/**
 * A list of components, sized for the expected count.
 */
public final class ComponentList extends ArrayList<Object> {
    public ComponentList(int capacity) {
        super(capacity);
    }
}
