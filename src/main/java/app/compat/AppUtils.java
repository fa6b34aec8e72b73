package app.compat;

import android.content.Context;

import com.obmedor.plus.licencia.InicioSesion;

import org.json.JSONObject;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Small runtime helpers the app's code calls by name.
 */
public final class AppUtils {
    private AppUtils() {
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

    // The app's secret for its server; it ships blank.
    private static final String SECRET = "";

    public static String readSecret() {
        return SECRET;
    }

    // The signed-in driver's id and token (sign-in stand-in: InicioSesion).
    public static LicenseKeys loadKeys(Context context, String secret) {
        return InicioSesion.usuarioActual(context);
    }

    // "estado": activa, vencida or anything else (inactiva); an active plan past its expiry is VENCIDA.
    public static LicenseStatus parseStatus(JSONObject platform) {
        String estado = platform.optString("estado");
        if ("activa".equals(estado)) {
            Instant expira = parseExpiry(platform);
            return expira != null && expira.isBefore(Instant.now()) ? LicenseStatus.VENCIDA : LicenseStatus.ACTIVA;
        }
        return "vencida".equals(estado) ? LicenseStatus.VENCIDA : LicenseStatus.INACTIVA;
    }

    // "expira" as an ISO-8601 instant, or null when absent.
    public static Instant parseExpiry(JSONObject platform) {
        String expira = platform.optString("expira", "");
        return expira.isEmpty() ? null : Instant.parse(expira);
    }

    // Same as throwUninitialized, under the name the settings listeners and TaskDispatcher call.
    public static void fail(String propertyName) {
        throwUninitialized(propertyName);
    }

    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        return Arrays.asList(items);
    }
}
