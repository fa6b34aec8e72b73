package app.compat;

import android.content.Context;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * The list popup a menu opens, anchored to the view that opened it.
 */
public class PopupMenuPopup extends ListPopupWindow implements ListPopup {
    /**
     * The anchor and adapter are set by PopupProvider, not here.
     */
    public PopupMenuPopup(Context context) {
        super(context);
    }
}
