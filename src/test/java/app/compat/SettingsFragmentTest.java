package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.diberplus.app.R;
import com.obmedor.plus.licencia.Licencia;
import com.obmedor.plus.licencia.ServidorStub;
import com.obmedor.plus.modelo.Plataforma;
import com.obmedor.plus.ui.PantallaPrincipal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private ServidorStub server;
    private ActivityController<PantallaPrincipal> controller;
    private SettingsFragment settings;

    @Before
    public void openSettings() throws Exception {
        // Port 0 lets the stub take any free port; the next line reads its address back.
        server = new ServidorStub(0);
        // Set before the activity is built, so the licence check the activity starts talks to the
        // stub.
        Licencia.companion.servidor = server.address();
        controller = Robolectric.buildActivity(PantallaPrincipal.class).setup();
        controller.get().findViewById(R.id.navAjustes).performClick();
        settings = (SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void savedFieldsReachThePlatformPreferences() {
        // Tab 1 selects Uber. Its page shows the pickup card and hides the minimum-fare row.
        settings.binding.tabsPlataformaFiltros.getTabAt(1).select();
        assertEquals(Plataforma.UBER, settings.selectedPlatform);
        assertEquals(View.VISIBLE, settings.binding.cardUberPickup.getVisibility());
        assertEquals(View.GONE, settings.binding.filaTarifaMinima.getVisibility());
        settings.binding.etMetaKm.setText("12.5");
        settings.binding.etMetaHora.setText("250");
        // Emptied fields keep their stored values: the cut-off fare stays "50.00" and the second
        // warning stays at 8 hours.
        settings.binding.etTarifaCorteViajesCortos.setText("");
        settings.binding.etAvisoHoras2.setText("");
        settings.binding.btnGuardar.performClick();

        PrefsManager prefs = settings.prefs;
        assertEquals(12.5, prefs.getMetaKm(Plataforma.UBER), 0.001);
        assertEquals(250.0, prefs.getMetaHora(Plataforma.UBER), 0.001);
        // Only the selected platform is written, so DiDi keeps its km goal of 10.
        assertEquals(10.0, prefs.getMetaKm(Plataforma.DIDI), 0.001);
        assertEquals("50.00", prefs.preferences.getString("tarifa_corte_viajes_cortos", "50.00"));
        assertEquals(8, prefs.preferences.getInt("horas_aviso_2", 0));

        // Going back to tab 0 reloads DiDi's fields, which show "10" rather than "10.0".
        settings.binding.tabsPlataformaFiltros.getTabAt(0).select();
        assertEquals("10", settings.binding.etMetaKm.getText().toString());
    }

    @Test
    public void switchChangesWhileLoadingAreNotStored() {
        // A change made while suppressListeners is set is not stored. Once the flag is cleared, a
        // switch change is stored at once, without pressing save.
        settings.suppressListeners = true;
        settings.binding.switchTecho.setChecked(true);
        settings.suppressListeners = false;
        assertFalse(settings.prefs.isTechoActivo(Plataforma.DIDI));
        settings.binding.switchEvitarParadas.setChecked(true);
        assertTrue(settings.prefs.isEvitarParadas(Plataforma.DIDI));
    }

    @Test
    public void fareSwitchListenersUpdateTheirOwnFields() {
        // Enabled first so the ceiling listener's disabling can be seen.
        settings.binding.etTecho.setEnabled(true);
        new SettingsCheckListener(settings, 4).onCheckedChanged(settings.binding.switchTarifaMinima, false);
        assertFalse(settings.prefs.isTarifaMinimaActiva(Plataforma.DIDI));
        assertFalse(settings.binding.etTarifaMinima.isEnabled());
        new SettingsCheckListener(settings, 5).onCheckedChanged(settings.binding.switchTecho, false);
        assertFalse(settings.binding.etTecho.isEnabled());
    }

    @Test
    public void permissionSummaryCountsWhatIsMissing() {
        // Five permissions are missing at first. Allowing overlays, camera and notifications
        // leaves two.
        assertEquals("Faltan 5 permisos por conceder — toca cada uno", settings.binding.tvResumenPermisos.getText().toString());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        settings.verificarPermisos();
        assertEquals("Faltan 2 permisos por conceder — toca cada uno", settings.binding.tvResumenPermisos.getText().toString());
    }

    @Test
    public void countryRowTogglesMexicoAndColombia() {
        View row = settings.binding.root.findViewById(R.id.itemPais);
        TextView label = settings.binding.root.findViewById(R.id.tvPaisActual);
        row.performClick();
        // Each check passes the other country code as the default, so it can only pass on the
        // stored value.
        assertEquals("CO", settings.prefs.preferences.getString("pais", "MX"));
        assertTrue(label.getText().toString().contains("Colombia"));
        row.performClick();
        assertEquals("MX", settings.prefs.preferences.getString("pais", "CO"));
    }

    @Test
    public void refusedLicenceShowsTheStoreButton() throws Exception {
        // The licence answer arrives off the main thread. This polls for up to 200 × 20 ms = 4 s,
        // idling the main looper so the result reaches the view.
        for (int i = 0; i < 200 && settings.binding.tvEstadoLicencias.getText().toString().equals("Verificando…"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Sin licencias activas — toca para abrir la tienda", settings.binding.tvEstadoLicencias.getText().toString());
        assertEquals(View.VISIBLE, settings.binding.btnAbrirTienda.getVisibility());
    }
}
