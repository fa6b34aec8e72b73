package app.compat;

import android.view.View;
import android.widget.ListAdapter;

/**
 * Builds the popup of one menu once, anchored to its view, and hands the same popup out after.
 */
public final class PopupProvider {
    public final View anchor;
    public final ListAdapter adapter;
    private PopupMenuPopup popup;

    public PopupProvider(View anchor, ListAdapter adapter) {
        this.anchor = anchor;
        this.adapter = adapter;
    }

    /**
     * Built on the first call only. Later calls return the same instance without setting the
     * anchor or adapter again.
     */
    public final PopupMenuPopup obtainPopup() {
        if (popup == null) {
            popup = new PopupMenuPopup(anchor.getContext());
            popup.setAnchorView(anchor);
            popup.setAdapter(adapter);
        }
        return popup;
    }
}
