package app.compat;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * kind 0 wraps an action menu item view and kind 1 wraps an overflow button. The constructor used
 * decides which.
 */
public final class MenuItemAdapter extends SpinnerHolder {
    public final int kind;
    public final View host;

    public MenuItemAdapter(OverflowButton overflowButton, OverflowButton overflowButton2) {
        super(overflowButton2);
        this.kind = 1;
        this.host = overflowButton;
    }

    public MenuItemAdapter(ActionMenuItemView actionMenuItemView) {
        super(actionMenuItemView);
        this.kind = 0;
        this.host = actionMenuItemView;
    }

    @Override
    public final ListPopup getPopup() {
        int i = this.kind;
        View view = this.host;
        PopupMenuPopup popupMenuPopup = null;
        ListPopup listPopup = null;
        switch (i) {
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
                PopupProvider popupProvider2 = ((OverflowButton) view).presenter.popupProvider;
                if (popupProvider2 != null) {
                    listPopup = popupProvider2.obtainPopup();
                }
                return listPopup;
        }
    }

    @Override
    public final boolean performItemClick() {
        int i = this.kind;
        View view = this.host;
        boolean z = false;
        switch (i) {
            case 0:
                ActionMenuItemView actionMenuItemView = (ActionMenuItemView) view;
                MenuBuilder.ItemInvoker itemFilter = (MenuBuilder.ItemInvoker) field(actionMenuItemView, "mItemInvoker");
                // Reports true only when the invoker takes the item and the popup is already showing.
                if (itemFilter != null && itemFilter.invokeItem(actionMenuItemView.getItemData())) {
                    ListPopup popup = getPopup();
                    if (popup != null && popup.isShowing()) {
                        z = true;
                    }
                }
                return z;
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
                boolean z = overflowPresenter.popup == null;
                if (z) {
                    overflowPresenter.show();
                }
                return z;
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
