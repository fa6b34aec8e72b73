package app.compat;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Small runtime helpers the app's code calls by name. The overlay's badge fills
 * (GradientFill, SolidFill) extend it.
 */
public class AppUtils {
    AppUtils() {
    }

    // Igualdad segura ante null (fechas, textos).
    public static boolean sameDate(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static ItemList copyList(ItemList items) {
        ItemList copy = new ItemList(items.size());
        copy.addAll(items);
        copy.count = items.size();
        return copy;
    }
}
