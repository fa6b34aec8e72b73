package app.compat;

import androidx.appcompat.view.menu.ShowableListMenu;

/**
 * A popup that shows a list of menu items.
 */
public interface ListPopup extends ShowableListMenu {
}
