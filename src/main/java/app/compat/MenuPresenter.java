/*
 * Contract for an object that presents a menu. It is initialised with a context and a menu,
 * expands or collapses item action views, and reacts to submenu selection and to the menu closing.
 * It also updates its view and saves and restores its state as a Parcelable.
 */
package app.compat;

import android.content.Context;
import android.os.Parcelable;

public interface MenuPresenter {
    void initForMenu(Context context, MenuBuilder menuBuilder);

    boolean collapseItemActionView(FilterItem filterItem);

    boolean expandItemActionView(FilterItem filterItem);

    boolean flagActionItems();

    int getId();

    void onCloseMenu(MenuBuilder menuBuilder, boolean z);

    void onRestoreInstanceState(Parcelable parcelable);

    Parcelable onSaveInstanceState();

    boolean onSubMenuSelected(SubMenuBuilder subMenuBuilder);

    void setCallback(MenuPresenterCallback menuPresenterCallback);

    void updateMenuView(boolean z);
}
