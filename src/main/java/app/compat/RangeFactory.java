package app.compat;

import android.content.Context;
import android.util.TypedValue;

public final class RangeFactory {
    private RangeFactory() {
    }

    // Enteros desde start hasta end, sin incluir end.
    public static IntIndexRange until(int start, int end) {
        return new IntIndexRange(start, end);
    }

    // Booleano del tema; si el atributo falta o no es booleano, el valor por defecto.
    public static boolean getBooleanFlag(Context context, int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so an attribute pointing at another boolean resource
        // still resolves.
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            // Any nonzero data counts as true.
            return value.data != 0;
        }
        return defaultValue;
    }
}
