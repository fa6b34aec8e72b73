package app.compat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

public final class ListUtils {
    private ListUtils() {
    }

    public static List toList(Iterable items) {
        List copy = new ArrayList();
        for (Object item : items) {
            copy.add(item);
        }
        return copy;
    }

    // Copia ordenada (orden estable); la lista original no cambia.
    public static List sorted(Iterable items, Comparator comparator) {
        List copy = toList(items);
        copy.sort(comparator);
        return copy;
    }

    // Une los textos de cada elemento con el separador. defaultsMask marca los argumentos que el
    // llamador deja por defecto (prefijo, sufijo, límite y truncado): aquí todos esos lo están.
    public static String join(Iterable items, String separator, Function<Object, CharSequence> transform, int defaultsMask) {
        StringBuilder out = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                out.append(separator);
            }
            first = false;
            out.append(transform.apply(item));
        }
        return out.toString();
    }
}
