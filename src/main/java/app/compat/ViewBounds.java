package app.compat;

import android.graphics.Rect;
import android.view.View;

public final class ViewBounds {
    private ViewBounds() {
    }

    // Clips the view to the rectangle (null removes the clip).
    public static void update(View view, Rect rect) {
        view.setClipBounds(rect);
    }
}
