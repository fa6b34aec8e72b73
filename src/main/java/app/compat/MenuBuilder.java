package app.compat;

import java.util.ArrayList;

/**
 * A list menu: all its items, the visible ones in items (rebuilt by refreshItems), and the
 * checked item, if any.
 */
public class MenuBuilder {
    public final ArrayList<FilterItem> allItems = new ArrayList<>();
    public final ArrayList<FilterItem> items = new ArrayList<>();
    public FilterItem checkedItem;

    public final void refreshItems() {
        items.clear();
        for (FilterItem item : allItems) {
            if (item.visible) items.add(item);
        }
    }
}
