package com.obmedor.plus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.diberplus.app.R;
import com.obmedor.plus.camara.ServicioCamara;
import com.obmedor.plus.capture.GrabadorPantalla;
import com.obmedor.plus.licencia.Licencia;
import com.obmedor.plus.licencia.ServidorStub;
import com.obmedor.plus.modelo.DatosViaje;

import app.compat.EstadisticasFragment;
import app.compat.PrefsManager;
import app.compat.ScanControlFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PantallaPrincipalTest {
    private ServidorStub server;
    private ActivityController<PantallaPrincipal> controller;

    @Before
    public void startServer() throws Exception {
        // A fresh server on a free port for each test, set before any activity is built so the
        // licence check reaches it.
        server = new ServidorStub(0);
        Licencia.companion.servidor = server.address();
    }

    @After
    public void stop() {
        // The controller stays null when a test fails before launch.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Waits up to 200 × 20 ms, about four real seconds, for the licence thread to set a membership
     * or an error; the last idle shows whatever it posted.
     */
    private ScanControlFragment launch() throws InterruptedException {
        controller = Robolectric.buildActivity(PantallaPrincipal.class).setup();
        ScanControlFragment scan = (ScanControlFragment) controller.get().getSupportFragmentManager()
            .findFragmentById(R.id.contenedor);
        for (int i = 0; i < 200 && scan.membership == null && !scan.licenseError; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return scan;
    }

    @Test
    public void startShowsScanControlBlockedWithoutAPlan() throws Exception {
        ScanControlFragment scan = launch();
        assertNotNull(scan.binding);
        assertEquals("Sin plan activo", scan.binding.planLabel.getText().toString());
        assertEquals(View.VISIBLE, scan.binding.lockIcon.getVisibility());
        assertEquals("Activa tu plan", scan.binding.stateTitle.getText().toString());

        // Overlay permission is granted so it cannot be what stops the start; no capture request
        // may follow while the plan is missing.
        ShadowSettings.setCanDrawOverlays(true);
        scan.binding.scanButton.performClick();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());

        controller.get().findViewById(R.id.navEstadisticas).performClick();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.contenedor) instanceof EstadisticasFragment);
    }

    @Test
    public void failedVerificationUnblocksAndStartHandsTheProjectionToTheService() throws Exception {
        // With the server down the check cannot connect, which gives licenseError instead of a
        // refused plan.
        server.stop();
        ScanControlFragment scan = launch();
        assertTrue(scan.licenseError);
        // A failed check leaves the screen unlocked.
        assertEquals(View.GONE, scan.binding.lockIcon.getVisibility());
        assertEquals("No se pudo verificar tu licencia. Toca para reintentar.", scan.binding.scanStatus.getText().toString());

        ShadowSettings.setCanDrawOverlays(true);
        scan.binding.scanButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertNotNull(request);
        // The action "grant" marks the result data so it can be recognised in the service's
        // extras.
        Intent grant = new Intent("grant");
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, grant);

        // The result code and data are handed on to GrabadorPantalla.
        Intent started = shadowOf(controller.get().getApplication()).getNextStartedService();
        assertEquals(GrabadorPantalla.class.getName(), started.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, started.getIntExtra("extra_codigo_resultado", 0));
        assertEquals("grant", ((Intent) started.getParcelableExtra("extra_datos_resultado")).getAction());
    }

    @Test
    public void togglesStoreTheirKeysAndTheCounterShowsWorkedTime() throws Exception {
        ScanControlFragment scan = launch();
        PrefsManager prefs = scan.prefs;

        scan.binding.turboRow.row.performClick();
        scan.binding.overlayRow.row.performClick();
        scan.binding.dashcamRow.row.performClick();
        // This button also sets the static flag read by DatosViaje.
        scan.binding.soloTripButton.performClick();
        assertTrue(prefs.preferences.getBoolean("modo_turbo_activo", false));
        assertTrue(prefs.preferences.getBoolean("overlay_redondo_activo", false));
        assertTrue(prefs.preferences.getBoolean("camara_activa", false));
        assertTrue(prefs.preferences.getBoolean("solo_tramo_viaje", false));
        assertTrue(DatosViaje.getSoloTramoDelViaje());
        // Turning the dashcam on starts ServicioCamara.
        Intent camera = shadowOf(controller.get().getApplication()).getNextStartedService();
        assertEquals(ServicioCamara.class.getName(), camera.getComponent().getClassName());

        prefs.checkNewDay();
        // 3725 s is 1 h 2 min 5 s, shown as "1:02:05".
        prefs.preferences.edit().putLong("segundos_trabajados_hoy", 3725L).commit();
        // One second of looper time lets the counter refresh.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("1:02:05", scan.binding.workCounter.getText().toString());
    }
}
