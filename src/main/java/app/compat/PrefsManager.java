/*
 * Keeps per-platform trip filter settings and a daily worked-time counter in one private
 * SharedPreferences file. Most keys pass through keyFor, so DIDI and AUTO share one set of values
 * while other platforms get suffixed copies. Numeric settings are stored as strings and parsed on
 * each read, falling back to a fixed default. getSecondsWorkedToday calls checkNewDay first, which
 * clears the counter and the milestone when the workday changes, then adds the seconds since any
 * stored session start.
 */
package app.compat;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmedor.plus.modelo.Plataforma;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class PrefsManager {
    public final SharedPreferences preferences;

    public PrefsManager(Context context) {
        this.preferences = context.getSharedPreferences("diberplus_prefs", Context.MODE_PRIVATE);
    }

    // DIDI and AUTO share the unsuffixed keys; other platforms get their own suffix.
    public static String keyFor(String baseKey, Plataforma plataforma) {
        // For example, meta_km with a platform whose getClave returns x becomes meta_km_x; a null
        // plataforma fails both comparisons and then throws on getClave.
        return (plataforma == Plataforma.DIDI || plataforma == Plataforma.AUTO) ? baseKey : baseKey + "_" + plataforma.getClave();
    }

    // A workday starts at 04:00; before that hour the previous date still counts.
    public final void checkNewDay() {
        Calendar ahora = Calendar.getInstance();
        if (ahora.get(Calendar.HOUR_OF_DAY) < 4) {
            ahora.add(Calendar.DAY_OF_YEAR, -1);
        }
        // Formatting with Locale.US keeps the key in Western digits whatever the device locale, so
        // the string comparison below stays stable.
        String hoyLaboral = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(ahora.getTime());
        String guardado = this.preferences.getString("clave_dia_laboral", "");
        // A missing key reads as the empty string, which never equals a formatted date, so the
        // first call on a fresh install always resets.
        if (!(guardado != null ? guardado : "").equals(hoyLaboral)) {
            // Three separate apply calls clear the worked seconds, store the new day and zero the
            // milestone. The in-memory values change at once, so the read below already sees them.
            SharedPreferences.Editor editorReset = this.preferences.edit();
            editorReset.putLong("segundos_trabajados_hoy", 0L);
            editorReset.apply();
            SharedPreferences.Editor editorGuardarDia = this.preferences.edit();
            editorGuardarDia.putString("clave_dia_laboral", hoyLaboral);
            editorGuardarDia.apply();
            SharedPreferences.Editor borrarHito = this.preferences.edit();
            borrarHito.putInt("ultimo_hito_avisado", 0);
            borrarHito.apply();
            // An open session, meaning a start above zero, is restarted at the current time, so
            // seconds before the day change are not added to the new day.
            if (this.preferences.getLong("inicio_sesion_trabajo_ms", 0L) > 0) {
                setSessionStartMs(System.currentTimeMillis());
            }
        }
    }

    public final boolean isModoAutomatico(Plataforma plataforma) {
        // UBER and INDRIVE always report false, whatever is stored under their key.
        if (plataforma == Plataforma.UBER || plataforma == Plataforma.INDRIVE) {
            return false;
        }
        return this.preferences.getBoolean(keyFor("auto_aceptar", plataforma), false);
    }

    public final boolean isEvitarParadas(Plataforma plataforma) {
        // UBER always reports false, regardless of the stored flag.
        if (plataforma == Plataforma.UBER) { return false; }
        return this.preferences.getBoolean(keyFor("evitar_paradas_activo", plataforma), false);
    }

    public final boolean isFiltroHoraActivo(Plataforma plataforma) {
        return this.preferences.getBoolean(keyFor("filtro_hora", plataforma), false);
    }

    public final boolean isFiltroKmActivo(Plataforma plataforma) {
        return this.preferences.getBoolean(keyFor("filtro_km", plataforma), false);
    }

    public final long getSecondsWorkedToday() {
        // checkNewDay runs first, so a stale total from an earlier workday is zeroed before it is
        // summed.
        checkNewDay();
        long inicioGuardado = this.preferences.getLong("inicio_sesion_trabajo_ms", 0L);
        long acumulado = this.preferences.getLong("segundos_trabajados_hoy", 0L);
        // Elapsed milliseconds are truncated to whole seconds: a total of 3600 with a start 90,500
        // ms ago gives 3600 + 90 = 3690.
        long segundosVivos = inicioGuardado > 0 ? (System.currentTimeMillis() - inicioGuardado) / 1000L : 0L;
        return acumulado + segundosVivos;
    }

    public final double getMetaHora(Plataforma plataforma) {
        // If the stored text parses to null, the same 200.0 default is returned, so an unparseable
        // entry behaves like an unset one; the km, pickup, fare and ceiling getters below follow
        // this pattern with their own defaults.
        String guardado = this.preferences.getString(keyFor("meta_hora", plataforma), "200.00");
        if (guardado != null) {
            Double valor = StringParsing.parseDoubleOrNull(guardado);
            if (valor != null) {
                return valor;
            }
        }
        return 200.0;
    }

    public final double getMetaKm(Plataforma plataforma) {
        String guardado = this.preferences.getString(keyFor("meta_km", plataforma), "10.00");
        if (guardado != null) {
            Double valor = StringParsing.parseDoubleOrNull(guardado);
            if (valor != null) {
                return valor;
            }
        }
        return 10.0;
    }

    public final double getPickupMaximo(Plataforma plataforma) {
        String guardado = this.preferences.getString(keyFor("pickup_maximo", plataforma), "5.00");
        if (guardado != null) {
            Double valor = StringParsing.parseDoubleOrNull(guardado);
            if (valor != null) {
                return valor;
            }
        }
        return 5.0;
    }

    public final boolean isPickupMaximoActivo(Plataforma plataforma) {
        return this.preferences.getBoolean(keyFor("pickup_maximo_activo", plataforma), false);
    }

    public final void setSessionStartMs(long timestamp) {
        SharedPreferences.Editor editor = this.preferences.edit();
        // Zero is the idle value: checkNewDay and getSecondsWorkedToday count a session as running
        // only when its start is above zero.
        editor.putLong("inicio_sesion_trabajo_ms", timestamp);
        editor.apply();
    }

    public final void setMaxPickup(Plataforma plataforma, double d) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(keyFor("pickup_maximo", plataforma), String.format("", d));
        editor.apply();
    }

    public final double getTarifaMinima(Plataforma plataforma) {
        String guardado = this.preferences.getString(keyFor("tarifa_minima", plataforma), "100.00");
        if (guardado != null) {
            Double valor = StringParsing.parseDoubleOrNull(guardado);
            if (valor != null) {
                return valor;
            }
        }
        return 100.0;
    }

    public final boolean isTarifaMinimaActiva(Plataforma plataforma) {
        // UBER is excluded whatever is stored under its key.
        if (plataforma == Plataforma.UBER) { return false; }
        // Unlike the other flags, this one defaults to true when it has never been written.
        return this.preferences.getBoolean(keyFor("tarifa_minima_activa", plataforma), true);
    }

    public final double getTecho(Plataforma plataforma) {
        String guardado = this.preferences.getString(keyFor("techo_tarifa", plataforma), "40.00");
        if (guardado != null) {
            Double valor = StringParsing.parseDoubleOrNull(guardado);
            if (valor != null) {
                return valor;
            }
        }
        return 40.0;
    }

    public final boolean isTechoActivo(Plataforma plataforma) {
        return this.preferences.getBoolean(keyFor("techo_tarifa_activo", plataforma), false);
    }

    public final boolean isViajesCortosActivo(Plataforma plataforma) {
        // Only DIDI can report true here; the key has no platform suffix and defaults to true when
        // unset.
        return plataforma == Plataforma.DIDI ? this.preferences.getBoolean("viajes_cortos_activo", true) : false;
    }

    // Setters de la pantalla de ajustes: cada valor bajo la misma clave que lee su getter.
    public final void setMetaKm(Plataforma plataforma, String valor) { putString(keyFor("meta_km", plataforma), valor); }
    public final void setMetaHora(Plataforma plataforma, String valor) { putString(keyFor("meta_hora", plataforma), valor); }
    public final void setTarifaMinima(Plataforma plataforma, String valor) { putString(keyFor("tarifa_minima", plataforma), valor); }
    public final void setTecho(Plataforma plataforma, String valor) { putString(keyFor("techo_tarifa", plataforma), valor); }
    public final void setPickupMaximo(Plataforma plataforma, String valor) { putString(keyFor("pickup_maximo", plataforma), valor); }
    public final void setFiltroKmActivo(Plataforma plataforma, boolean activo) { putBoolean(keyFor("filtro_km", plataforma), activo); }
    public final void setFiltroHoraActivo(Plataforma plataforma, boolean activo) { putBoolean(keyFor("filtro_hora", plataforma), activo); }
    public final void setTarifaMinimaActiva(Plataforma plataforma, boolean activo) { putBoolean(keyFor("tarifa_minima_activa", plataforma), activo); }
    public final void setTechoActivo(Plataforma plataforma, boolean activo) { putBoolean(keyFor("techo_tarifa_activo", plataforma), activo); }
    public final void setModoAutomatico(Plataforma plataforma, boolean activo) { putBoolean(keyFor("auto_aceptar", plataforma), activo); }
    public final void setEvitarParadas(Plataforma plataforma, boolean activo) { putBoolean(keyFor("evitar_paradas_activo", plataforma), activo); }
    public final void setPickupMaximoActivo(Plataforma plataforma, boolean activo) { putBoolean(keyFor("pickup_maximo_activo", plataforma), activo); }
    // Viajes cortos y modo mixto usan claves sin plataforma, como SettingsCheckListener.
    public final void setViajesCortosActivo(Plataforma plataforma, boolean activo) { putBoolean("viajes_cortos_activo", activo); }
    public final void setModoMixto(boolean activo) { putBoolean("modo_mixto_activo", activo); }

    /**
     * Each write opens its own editor and applies asynchronously, and the next read in this
     * process sees the new value at once.
     */
    private void putString(String clave, String valor) {
        this.preferences.edit().putString(clave, valor).apply();
    }

    private void putBoolean(String clave, boolean valor) {
        this.preferences.edit().putBoolean(clave, valor).apply();
    }
}
