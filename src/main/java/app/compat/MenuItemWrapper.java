package app.compat;

import androidx.appcompat.view.menu.ActionMenuItemView;

/**
 * The popup callback an action menu item view asks for the popup its item opens.
 */
public abstract class MenuItemWrapper extends ActionMenuItemView.PopupCallback {
}
