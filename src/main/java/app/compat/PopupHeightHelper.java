/*
 * Returns how tall a popup can be when shown against an anchor, by forwarding to
 * PopupWindow.getMaxAvailableHeight.
 */
package app.compat;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupHeightHelper {

    public static int getMaxPopupHeight(PopupWindow popup, View anchor, int yOffset, boolean ignoreBottomDecorations) {
        return popup.getMaxAvailableHeight(anchor, yOffset, ignoreBottomDecorations);
    }
}
