package app.compat;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindingUtils {
    private ViewBindingUtils() {
    }

    // Busca la vista en los hijos de root (no en root mismo); null si no está.
    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
