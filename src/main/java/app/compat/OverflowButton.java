package app.compat;

import android.content.Context;
import android.widget.ImageView;

/**
 * The overflow ("more") button of a menu bar; pressing it opens its presenter's overflow list.
 */
public final class OverflowButton extends ImageView {
    /**
     * Kept so a press on the button can reach the presenter whose overflow list it opens.
     */
    public final OverflowPresenter presenter;

    public OverflowButton(Context context, OverflowPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }
}
