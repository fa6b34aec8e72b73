package app.compat;

import android.view.View;

/**
 * Forwards a press on a source view to the popup it opens: the subclass says which popup, what a
 * press starts and what ending it does.
 */
public abstract class ForwardingListener {
    public final View source;

    public ForwardingListener(View source) {
        this.source = source;
    }

    public abstract ListPopup getPopup();

    public abstract boolean performItemClick();

    // Al terminar el gesto se cierra el popup que esté abierto.
    public boolean dismissPopup() {
        ListPopup popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }
}
