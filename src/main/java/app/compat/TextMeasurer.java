/*
 * Measures a string's width and font ascent with an anti-aliased paint and keeps both in fields.
 * The measured flag starts true and is cleared whenever a measurement is stored.
 */
package app.compat;

import android.graphics.Paint;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public final class TextMeasurer {
    public final TextPaint paint;
    public final MeasureCallback measureHelper;
    public TextStyleSpec host;
    /**
     * A weak reference does not keep the view host reachable.
     */
    public WeakReference contextRef;
    public boolean measured;
    public float textAscent;
    public float textWidth;

    public TextMeasurer(ViewHost viewhost) {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        measureHelper = new MeasureCallback(this);
        measured = true;
        contextRef = new WeakReference(viewhost);
    }

    public final void measure(String text) {
        // Null text gives width 0 and ascent 0; the font ascent is negative, so abs makes it
        // positive.
        textWidth = text == null ? 0 : paint.measureText(text, 0, text.length());
        textAscent = text != null ? Math.abs(paint.getFontMetrics().ascent) : 0;
        measured = false;
    }
}
