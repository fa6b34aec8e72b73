package app.compat;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import kotlin.jvm.functions.Function0;

/**
 * The overlay's lazily made values: 0 the PrefsManager, 1 the text scale, 2 the vertical offset.
 */
public final class ValueSource implements Function0<Object> {
    public final TripOverlay overlay;
    public final int kind;

    public ValueSource(TripOverlay overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        Resources resources = overlay.context.getResources();
        switch (kind) {
            case 0:
                return new PrefsManager(overlay.context);
            case 1:
                // Full size from 400 dp of screen width, smaller on narrower screens.
                DisplayMetrics metrics = resources.getDisplayMetrics();
                return Math.min(1.0f, metrics.widthPixels / metrics.density / 400.0f);
            case 2:
                // The status bar's height, so the card starts below it.
                int id = resources.getIdentifier("status_bar_height", "dimen", "android");
                return id != 0 ? resources.getDimensionPixelSize(id) : 0;
            default:
                throw new UnexpectedStateException();
        }
    }
}
