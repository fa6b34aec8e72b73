package app.compat;

/**
 * Popup callback of an action button: the popup is its presenter's action-button submenu.
 */
public final class ItemWrapper extends MenuItemWrapper {
    public final OverflowPresenter menuItem;

    public ItemWrapper(OverflowPresenter presenter) {
        this.menuItem = presenter;
    }

    @Override
    public final ListPopup getPopup() {
        return menuItem.actionPopup != null ? menuItem.actionPopup.obtainPopup() : null;
    }
}
