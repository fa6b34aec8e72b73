package app.compat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.diberplus.app.R;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {
    public final MenuHost menu;
    public int selectedIndex = -1;

    public MenuAdapter(MenuHost menuHost) {
        this.menu = menuHost;
        updateSelectedIndex();
    }

    // Remembers the position of the checked item so it can be skipped in the list.
    public final void updateSelectedIndex() {
        MenuBuilder menuBuilder = this.menu.menu;
        FilterItem filterItem = menuBuilder.checkedItem;
        if (filterItem != null) {
            menuBuilder.refreshItems();
            ArrayList<FilterItem> arrayList = menuBuilder.items;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                if (arrayList.get(i) == filterItem) {
                    this.selectedIndex = i;
                    return;
                }
            }
        }
        this.selectedIndex = -1;
    }

    @Override
    public final FilterItem getItem(int position) {
        MenuBuilder menuBuilder = this.menu.menu;
        menuBuilder.refreshItems();
        ArrayList<FilterItem> arrayList = menuBuilder.items;
        int i = this.selectedIndex;
        if (i >= 0 && position >= i) {
            position++;
        }
        return arrayList.get(position);
    }

    @Override
    public final int getCount() {
        MenuBuilder menuBuilder = this.menu.menu;
        menuBuilder.refreshItems();
        int size = menuBuilder.items.size();
        return this.selectedIndex < 0 ? size : size - 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.menu.inflater.inflate(R.layout.abc_list_menu_item_layout, parent, false);
        }
        ((MenuItemView) convertView).bindItem(getItem(position));
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        updateSelectedIndex();
        super.notifyDataSetChanged();
    }
}
