package app.compat;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/**
 * Makes the time-warning panel's views: 0 the panel, 1 its text.
 */
public final class PanelViewFactory implements Function0<Object> {
    public final TimeWarningPanel panel;
    public final int kind;

    public PanelViewFactory(TimeWarningPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kind 0 wraps the lazily made text view in a frame, so getting the panel also creates its
        // text.
        if (kind == 0) {
            FrameLayout frame = new FrameLayout(panel.context);
            frame.addView((TextView) panel.textLazy.getValue());
            return frame;
        }
        // Padding and corner radius are in dp. At density 2.0, 14 dp padding is 28 px and the 16
        // dp radius is 32 px.
        float density = panel.context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(panel.context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        // The cast truncates: at density 1.5 the padding is 21 px.
        int padding = (int) (14 * density);
        text.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // This is ARGB, and the high byte E0 leaves the dark background slightly translucent.
        background.setColor(0xE0202020);
        background.setCornerRadius(16 * density);
        text.setBackground(background);
        return text;
    }
}
