package app.compat;

import android.graphics.Typeface;
import android.widget.TextView;

public final class FontTarget {
    public final TextView textView;

    public FontTarget(TextView textView) {
        this.textView = textView;
    }

    // A font fetched in the background is applied to the text view.
    public final void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }
}
