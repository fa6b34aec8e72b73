/*
 * Declares a single callback method that receives a MenuBuilder.
 */
package app.compat;

public interface MenuPresenterCallback {
    void onMenuChanged(MenuBuilder menuBuilder);
}
