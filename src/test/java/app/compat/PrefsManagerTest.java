package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.obmedor.plus.modelo.Plataforma;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {
    private final PrefsManager prefs = new PrefsManager(RuntimeEnvironment.getApplication());

    /**
     * The workday starts at 04:00. Four hours are taken off now before formatting, so 02:00 still
     * counts as the previous date. Locale.US keeps the digits ASCII.
     */
    private static String workdayNow() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 4 * 3600_000L));
    }

    @Test
    public void didiAndAutoShareUnsuffixedKeysAndSettersMatchGetters() {
        // DiDi and Auto share the bare key. Other platforms get a suffix such as "_uber".
        assertEquals("meta_km", PrefsManager.keyFor("meta_km", Plataforma.DIDI));
        assertEquals("meta_km", PrefsManager.keyFor("meta_km", Plataforma.AUTO));
        assertEquals("meta_km_uber", PrefsManager.keyFor("meta_km", Plataforma.UBER));
        prefs.setMetaKm(Plataforma.UBER, "12.5");
        assertEquals(12.5, prefs.getMetaKm(Plataforma.UBER), 1e-9);
        // Auto's goal stays at the default 10.0, so the Uber write did not touch the shared key.
        assertEquals(10.0, prefs.getMetaKm(Plataforma.AUTO), 1e-9);
        prefs.setTecho(Plataforma.DIDI, "no es número");
        // An unparseable value falls back to the default 40.0.
        assertEquals(40.0, prefs.getTecho(Plataforma.DIDI), 1e-9);
    }

    @Test
    public void platformExceptionsOverrideStoredSwitches() {
        for (Plataforma p : Plataforma.values()) {
            prefs.setModoAutomatico(p, true);
            prefs.setEvitarParadas(p, true);
            prefs.setTarifaMinimaActiva(p, true);
        }
        prefs.setViajesCortosActivo(Plataforma.UBER, true);
        assertTrue(prefs.isModoAutomatico(Plataforma.DIDI));
        // Whatever is stored, Uber reads false for these switches, and inDrive reads false for
        // automatic mode.
        assertFalse(prefs.isModoAutomatico(Plataforma.UBER));
        assertFalse(prefs.isModoAutomatico(Plataforma.INDRIVE));
        assertTrue(prefs.isEvitarParadas(Plataforma.INDRIVE));
        assertFalse(prefs.isEvitarParadas(Plataforma.UBER));
        assertFalse(prefs.isTarifaMinimaActiva(Plataforma.UBER));
        // DiDi's short-trips switch reads true even though only Uber's was set.
        assertTrue(prefs.isViajesCortosActivo(Plataforma.DIDI));
        assertFalse(prefs.isViajesCortosActivo(Plataforma.UBER));
    }

    @Test
    public void aNewWorkdayResetsTheCountersAndRestartsALiveSession() {
        long antes = System.currentTimeMillis() - 3600_000L;
        prefs.preferences.edit().putString("clave_dia_laboral", "2000-01-01").putLong("segundos_trabajados_hoy", 500)
                .putInt("ultimo_hito_avisado", 3).putLong("inicio_sesion_trabajo_ms", antes).commit();
        // A stored workday that isn't today zeroes the seconds and the last milestone and restarts
        // a running session at now.
        prefs.checkNewDay();
        SharedPreferences sp = prefs.preferences;
        assertEquals(workdayNow(), sp.getString("clave_dia_laboral", ""));
        assertEquals(0, sp.getLong("segundos_trabajados_hoy", -1));
        assertEquals(0, sp.getInt("ultimo_hito_avisado", -1));
        assertTrue(sp.getLong("inicio_sesion_trabajo_ms", 0) > antes);
    }

    @Test
    public void secondsWorkedAddTheLiveSessionToTheStoredOnes() {
        prefs.preferences.edit().putString("clave_dia_laboral", workdayNow()).putLong("segundos_trabajados_hoy", 100).commit();
        assertEquals(100, prefs.getSecondsWorkedToday());
        prefs.setSessionStartMs(System.currentTimeMillis() - 50_000L);
        long s = prefs.getSecondsWorkedToday();
        // Stored 100 s plus the 50 s live session. Up to 2 s of slack covers the time the test
        // takes to run.
        assertTrue(String.valueOf(s), s >= 150 && s <= 152);
    }
}
