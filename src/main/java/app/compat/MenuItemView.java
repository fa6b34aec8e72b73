package app.compat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.menu.ListMenuItemView;

/**
 * The row of a list menu (root of abc_list_menu_item_layout); shows one item.
 */
public final class MenuItemView extends ListMenuItemView {
    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bindItem(FilterItem item) {
        setTitle(item.title);
    }
}
