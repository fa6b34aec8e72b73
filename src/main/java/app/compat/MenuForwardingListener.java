package app.compat;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * kind 0 wraps an action menu item view and kind 1 wraps an overflow button. The constructor used
 * decides which.
 */
public final class MenuForwardingListener extends ForwardingListener {
    public final int kind;
    public final View host;

    public MenuForwardingListener(OverflowButton overflowButton, OverflowButton source) {
        super(source);
        this.kind = 1;
        this.host = overflowButton;
    }

    public MenuForwardingListener(ActionMenuItemView actionMenuItemView) {
        super(actionMenuItemView);
        this.kind = 0;
        this.host = actionMenuItemView;
    }

    @Override
    public final ListPopup getPopup() {
        View view = this.host;
        PopupMenuPopup popupMenuPopup = null;
        ListPopup listPopup = null;
        switch (this.kind) {
            case 0:
                MenuItemWrapper menuItemWrapper = (MenuItemWrapper) field(view, "mPopupCallback");
                if (menuItemWrapper != null) {
                    PopupProvider popupProvider = ((ItemWrapper) menuItemWrapper).menuItem.actionPopup;
                    if (popupProvider != null) {
                        popupMenuPopup = popupProvider.obtainPopup();
                    }
                }
                // Returns null when there is no item wrapper or no popup provider.
                return popupMenuPopup;
            default:
                PopupProvider popupProvider = ((OverflowButton) view).presenter.popupProvider;
                if (popupProvider != null) {
                    listPopup = popupProvider.obtainPopup();
                }
                return listPopup;
        }
    }

    @Override
    public final boolean performItemClick() {
        View view = this.host;
        boolean shown = false;
        switch (this.kind) {
            case 0:
                ActionMenuItemView actionMenuItemView = (ActionMenuItemView) view;
                MenuBuilder.ItemInvoker itemInvoker = (MenuBuilder.ItemInvoker) field(actionMenuItemView, "mItemInvoker");
                // Reports true only when the invoker takes the item and the popup is already showing.
                if (itemInvoker != null && itemInvoker.invokeItem(actionMenuItemView.getItemData())) {
                    ListPopup popup = getPopup();
                    if (popup != null && popup.isShowing()) {
                        shown = true;
                    }
                }
                return shown;
            default:
                ((OverflowButton) view).presenter.showOverflowMenu();
                // The overflow case always returns true, whatever showOverflowMenu does.
                return true;
        }
    }

    @Override
    public boolean dismissPopup() {
        switch (this.kind) {
            case 1:
                OverflowPresenter overflowPresenter = ((OverflowButton) this.host).presenter;
                // For the overflow case, show() is called and true is returned only when the
                // presenter has no popup.
                boolean noPopup = overflowPresenter.popup == null;
                if (noPopup) {
                    overflowPresenter.show();
                }
                return noPopup;
            default:
                // kind 0 defers to the base class.
                return super.dismissPopup();
        }
    }

    // ActionMenuItemView keeps its popup callback and item invoker in fields it has no getter for.
    private static Object field(View view, String name) {
        try {
            java.lang.reflect.Field f = ActionMenuItemView.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
