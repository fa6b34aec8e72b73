package app.compat;

/**
 * Presents a menu's action buttons and its overflow: popupProvider opens the overflow list,
 * actionPopup the submenu of an action button, and popup is the overflow popup while it is open.
 */
public final class OverflowPresenter {
    public PopupProvider popupProvider;
    public PopupProvider actionPopup;
    public ListPopup popup;

    /**
     * Returns false and opens nothing when no overflow provider is set. Otherwise the provider's
     * single popup is shown again.
     */
    public final boolean showOverflowMenu() {
        if (popupProvider == null) {
            return false;
        }
        popup = popupProvider.obtainPopup();
        popup.show();
        return true;
    }

    /**
     * The result of showOverflowMenu is dropped. Callers that need to know whether a list opened
     * call it directly.
     */
    public final void show() {
        showOverflowMenu();
    }
}
