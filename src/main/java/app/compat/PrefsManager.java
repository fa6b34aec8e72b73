package app.compat;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmedor.plus.modelo.Plataforma;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class PrefsManager {
    public final SharedPreferences prefs;

    public PrefsManager(Context context) {
        SharedPreferences sp = context.getSharedPreferences("diberplus_prefs", 0);
        this.prefs = sp;
    }

    // DIDI and AUTO share the unsuffixed keys; other platforms get their own suffix.
    public static String keyFor(String baseKey, Plataforma plataforma) {
        return (plataforma == Plataforma.DIDI || plataforma == Plataforma.AUTO) ? baseKey : baseKey + "_" + plataforma.getClave();
    }

    // A workday starts at 04:00; before that hour the previous date still counts.
    public final void resetIfNewWorkday() {
        Calendar ahora = Calendar.getInstance();
        if (ahora.get(11) < 4) {
            ahora.add(6, -1);
        }
        String hoyLaboral = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(ahora.getTime());
        String guardado = this.prefs.getString("clave_dia_laboral", "");
        if (!(guardado != null ? guardado : "").equals(hoyLaboral)) {
            SharedPreferences.Editor editorReset = this.prefs.edit();
            editorReset.putLong("segundos_trabajados_hoy", 0L);
            editorReset.apply();
            SharedPreferences.Editor editorGuardarDia = this.prefs.edit();
            editorGuardarDia.putString("clave_dia_laboral", hoyLaboral);
            editorGuardarDia.apply();
            SharedPreferences.Editor borrarHito = this.prefs.edit();
            borrarHito.putInt("ultimo_hito_avisado", 0);
            borrarHito.apply();
            if (this.prefs.getLong("inicio_sesion_trabajo_ms", 0L) > 0) {
                setWorkSessionStart(System.currentTimeMillis());
            }
        }
    }

    public final boolean isAutoAcceptEnabled(Plataforma plataforma) {
        if (plataforma == Plataforma.UBER || plataforma == Plataforma.INDRIVE) {
            return false;
        }
        return this.prefs.getBoolean(keyFor("auto_aceptar", plataforma), false);
    }

    public final boolean isAvoidStopsEnabled(Plataforma plataforma) {
        if (plataforma == Plataforma.UBER) { return false; }
        return this.prefs.getBoolean(keyFor("evitar_paradas_activo", plataforma), false);
    }

    public final boolean isHourFilterEnabled(Plataforma plataforma) {
        return this.prefs.getBoolean(keyFor("filtro_hora", plataforma), false);
    }

    public final boolean isKmFilterEnabled(Plataforma plataforma) {
        return this.prefs.getBoolean(keyFor("filtro_km", plataforma), false);
    }

    public final long getSecondsWorkedToday() {
        resetIfNewWorkday();
        long inicioGuardado = this.prefs.getLong("inicio_sesion_trabajo_ms", 0L);
        long acumulado = this.prefs.getLong("segundos_trabajados_hoy", 0L);
        long segundosVivos = inicioGuardado > 0 ? (System.currentTimeMillis() - inicioGuardado) / 1000L : 0L;
        return acumulado + segundosVivos;
    }

    public final double getHourlyGoal(Plataforma plataforma) {
        String guardado = this.prefs.getString(keyFor("meta_hora", plataforma), "200.00");
        if (guardado != null) {
            Double valor = StringParsing.parseDoubleOrNull(guardado);
            if (valor != null) {
                return valor;
            }
        }
        return 200.0;
    }

    public final double getKmGoal(Plataforma plataforma) {
        String guardado = this.prefs.getString(keyFor("meta_km", plataforma), "10.00");
        if (guardado != null) {
            Double valor = StringParsing.parseDoubleOrNull(guardado);
            if (valor != null) {
                return valor;
            }
        }
        return 10.0;
    }

    public final double getMaxPickup(Plataforma plataforma) {
        String guardado = this.prefs.getString(keyFor("pickup_maximo", plataforma), "5.00");
        if (guardado != null) {
            Double valor = StringParsing.parseDoubleOrNull(guardado);
            if (valor != null) {
                return valor;
            }
        }
        return 5.0;
    }

    public final boolean isMaxPickupActive(Plataforma plataforma) {
        return this.prefs.getBoolean(keyFor("pickup_maximo_activo", plataforma), false);
    }

    public final void setWorkSessionStart(long timestamp) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong("inicio_sesion_trabajo_ms", timestamp);
        editor.apply();
    }

    public final void setMaxPickup(Plataforma plataforma, double d) {
        SharedPreferences.Editor contribuidor = this.prefs.edit();
        contribuidor.putString(keyFor("pickup_maximo", plataforma), String.format("", d));
        contribuidor.apply();
    }

    public final double getMinFare(Plataforma plataforma) {
        String guardado = this.prefs.getString(keyFor("tarifa_minima", plataforma), "100.00");
        if (guardado != null) {
            Double valor = StringParsing.parseDoubleOrNull(guardado);
            if (valor != null) {
                return valor;
            }
        }
        return 100.0;
    }

    public final boolean isMinFareActive(Plataforma plataforma) {
        if (plataforma == Plataforma.UBER) { return false; }
        return this.prefs.getBoolean(keyFor("tarifa_minima_activa", plataforma), true);
    }

    public final double getFareCeiling(Plataforma plataforma) {
        String guardado = this.prefs.getString(keyFor("techo_tarifa", plataforma), "40.00");
        if (guardado != null) {
            Double valor = StringParsing.parseDoubleOrNull(guardado);
            if (valor != null) {
                return valor;
            }
        }
        return 40.0;
    }

    public final boolean isFareCeilingActive(Plataforma plataforma) {
        return this.prefs.getBoolean(keyFor("techo_tarifa_activo", plataforma), false);
    }

    public final boolean isShortTripsActive(Plataforma plataforma) {
        return plataforma == Plataforma.DIDI ? this.prefs.getBoolean("viajes_cortos_activo", true) : false;
    }
}
