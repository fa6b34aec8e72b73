package app.compat;

import android.widget.TextView;

/**
 * Shows a text on its view.
 */
public final class TextTarget {
    public final TextView view;

    public TextTarget(TextView view) {
        this.view = view;
    }

    public final void accept(String text) {
        view.setText(text);
    }
}
