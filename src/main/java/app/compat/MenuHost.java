package app.compat;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Shows a menu as a list: the menu, and the inflater of its rows.
 */
public final class MenuHost {
    public final MenuBuilder menu;
    public final LayoutInflater inflater;

    public MenuHost(Context context, MenuBuilder menu) {
        this.menu = menu;
        this.inflater = LayoutInflater.from(context);
    }
}
