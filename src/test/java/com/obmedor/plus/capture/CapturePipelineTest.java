package com.obmedor.plus.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.obmedor.plus.modelo.DatosViaje;
import com.obmedor.plus.modelo.Plataforma;
import com.obmedor.plus.ocr.MotorOCR;

import app.compat.CaptureOcrCallback;
import app.compat.DayTrips;
import app.compat.OfferProcessor;
import app.compat.PrefsManager;
import app.compat.RowRange;
import app.compat.TripNotifier;
import app.compat.TripOverlay;
import app.compat.Verdict;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CapturePipelineTest {
    private Context context;
    private PrefsManager prefs;
    private ServiceController<GrabadorPantalla> controller;
    private GrabadorPantalla service;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = new PrefsManager(context);
        controller = Robolectric.buildService(GrabadorPantalla.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        // destroyAddsTheSessionToTheWorkedSeconds destroys the service itself, and this check
        // keeps it from being destroyed twice.
        if (GrabadorPantalla.instance != null) controller.destroy();
    }

    // An offer screen as a ride app shows it, in large dark text on white.
    private static Bitmap drawOffer(String... lines) {
        // The frame is 120 rows plus 110 per line, and line i has its baseline at 140 + 110·i.
        // Five lines make a 670-row frame.
        Bitmap frame = Bitmap.createBitmap(720, 120 + 110 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(56);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 40, 140 + 110 * i, paint);
        }
        return frame;
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for up to 600 × 50 ms = 30 s. OCR finishes on another thread and posts its result
        // to the main looper.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void frameGoesThroughOcrVerdictOverlayAndHistory() throws Exception {
        Bitmap frame = drawOffer("DiDi", "$150.00", "5 min (2.0 km)", "20 min (10.0 km)", "Aceptar");
        // Set as a running capture would set it. The pipeline clears it once the trip is handled.
        service.capturing.set(true);
        MotorOCR.analyze(frame, "MX", new CaptureOcrCallback(service, 0, frame));
        waitFor(() -> service.currentTrip != null);

        DatosViaje trip = service.currentTrip;
        assertNotNull(trip);
        assertEquals(Plataforma.DIDI, trip.getPlataforma());
        assertEquals(150.0, trip.getTarifa(), 0.001);
        assertEquals(2.0, trip.getKmAlCliente(), 0.001);
        assertEquals(10.0, trip.getKmDelViaje(), 0.001);
        // 5 min to the pickup plus 20 min of trip.
        assertEquals(25.0, trip.getTotalMin(), 0.001);
        assertNotNull(trip.getRectBotonAceptar());
        assertTrue(!service.capturing.get());

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The verdict card is the only window added.
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size());
        assertNotNull(service.floatingBox.overlayBitmap);
        DayTrips day = TripNotifier.tripsOf(context, LocalDate.now(TripNotifier.zone));
        // The offer goes into today's history and counts as meeting the filters.
        assertEquals(1, day.trips.size());
        assertEquals(1, day.compliantCount());

        // A screen without a fare holds no offer: the card goes away.
        Bitmap empty = drawOffer("DiDi", "5 min (2.0 km)");
        MotorOCR.analyze(empty, "MX", new CaptureOcrCallback(service, 0, empty));
        waitFor(() -> service.currentTrip == null);
        assertNull(service.currentTrip);
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size());
    }

    @Test
    public void inDriveRegionsGiveTheLegsOfTheTargetOffer() throws Exception {
        // Rows 80-180 hold the pickup leg and rows 300-400 the trip leg; the row between is noise.
        Bitmap frame = drawOffer("inDrive $95", "4 min (1.5 km)", "7 min (3.0 km)", "18 min (9.0 km)");
        // The fare comes from the list and both legs start unknown. OCR of the two regions fills
        // the legs in.
        DatosViaje listed = new DatosViaje(95.0, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Plataforma.INDRIVE,
            false, null, false, 0, 0.0, Double.NaN, null);
        service.capturing.set(true);
        // With baselines at 140 + 110·i, rows 190-270 cover the 4 min line (baseline 250) and rows
        // 410-490 cover the 18 min line (baseline 470).
        MotorOCR.INSTANCE.analyzeRegions(frame, new RowRange(190, 270, 1), new RowRange(410, 490, 1),
            new app.compat.TripOcrCallback(frame, service, listed));
        waitFor(() -> service.currentTrip != null);

        DatosViaje trip = service.currentTrip;
        assertEquals(95.0, trip.getTarifa(), 0.001);
        assertEquals(1.5, trip.getKmAlCliente(), 0.001);
        assertEquals(4.0, trip.getMinAlCliente(), 0.001);
        assertEquals(9.0, trip.getKmDelViaje(), 0.001);
        assertEquals(18.0, trip.getMinDelViaje(), 0.001);
        assertTrue(!service.capturing.get());
    }

    @Test
    public void colombianAmountsUseDotsForThousands() {
        // Colombia uses dots for thousands. Mexico uses commas for thousands and a dot for
        // decimals.
        assertEquals(12500.0, MotorOCR.importe("12.500", "CO"), 0.001);
        assertEquals(1250.5, MotorOCR.importe("1,250.50", "MX"), 0.001);
    }

    private static DatosViaje offer(Plataforma plataforma, double tarifa, double kmAlCliente, double kmDelViaje, double minutos, String bloqueada) {
        // Splits the minutes evenly between the pickup leg and the trip leg.
        return new DatosViaje(tarifa, kmAlCliente, minutos / 2, kmDelViaje, minutos / 2, plataforma,
            false, null, false, 0, 0.0, Double.NaN, bloqueada);
    }

    @Test
    public void verdictFollowsThePlatformFilters() {
        // Defaults: minimum fare 100 on, no goals.
        assertEquals(Verdict.ACEPTAR, OfferProcessor.judge(offer(Plataforma.DIDI, 120, 1, 9, 20, null), prefs));
        // 90 is below the minimum fare of 100.
        assertEquals(Verdict.RECHAZAR, OfferProcessor.judge(offer(Plataforma.DIDI, 90, 1, 9, 20, null), prefs));
        assertEquals(Verdict.BLOQUEADO, OfferProcessor.judge(offer(Plataforma.INDRIVE, 120, 1, 9, 20, "5 personas"), prefs));

        prefs.setPickupMaximoActivo(Plataforma.DIDI, true);
        // A 6 km pickup is over the pickup limit once that filter is on.
        assertEquals(Verdict.RECHAZAR, OfferProcessor.judge(offer(Plataforma.DIDI, 120, 6, 9, 20, null), prefs));
        prefs.setPickupMaximoActivo(Plataforma.DIDI, false);

        // Both goals on: km goal 10/km and hourly 200/h. 120 over 10 km in 60 min meets km only.
        prefs.setFiltroKmActivo(Plataforma.DIDI, true);
        prefs.setFiltroHoraActivo(Plataforma.DIDI, true);
        prefs.setViajesCortosActivo(Plataforma.DIDI, false);
        // 120 over 1 + 9 = 10 km is 12/km, above the km goal of 10. 120 over 60 min is 120/h,
        // below the hourly goal of 200. Meeting one of the two goals gives HUECO.
        assertEquals(Verdict.HUECO, OfferProcessor.judge(offer(Plataforma.DIDI, 120, 1, 9, 60, null), prefs));
        // 120 over 4 + 16 = 20 km is 6/km, so neither goal is met.
        assertEquals(Verdict.RECHAZAR, OfferProcessor.judge(offer(Plataforma.DIDI, 120, 4, 16, 60, null), prefs));
        // With unknown distances the result is still HUECO, not RECHAZAR.
        assertEquals(Verdict.HUECO, OfferProcessor.judge(offer(Plataforma.DIDI, 120, Double.NaN, Double.NaN, 60, null), prefs));
        prefs.setModoMixto(true);
        // Mixed mode accepts when one of the two goals is met.
        assertEquals(Verdict.ACEPTAR, OfferProcessor.judge(offer(Plataforma.DIDI, 120, 1, 9, 60, null), prefs));

        // Short trips: up to the 50 cut-off fare, the short-trip km goal (10) replaces the km goal.
        prefs.setModoMixto(false);
        prefs.setFiltroHoraActivo(Plataforma.DIDI, false);
        prefs.setTarifaMinimaActiva(Plataforma.DIDI, false);
        prefs.setMetaKm(Plataforma.DIDI, "20");
        // 60 is above the 50 cut-off, so the km goal of 20 applies, and 60 over 5 km is only
        // 12/km.
        assertEquals(Verdict.RECHAZAR, OfferProcessor.judge(offer(Plataforma.DIDI, 60, 1, 4, 20, null), prefs));
        prefs.setViajesCortosActivo(Plataforma.DIDI, true);
        // 50 is at the cut-off and counts as short. 50 over 5 km is 10/km, which meets the
        // short-trip goal of 10.
        assertEquals(Verdict.ACEPTAR, OfferProcessor.judge(offer(Plataforma.DIDI, 50, 1, 4, 20, null), prefs));
    }

    @Test
    public void captureRequestsAreThrottledToOnePerSecond() {
        // The emulated clock starts near zero; a device has been up for longer than a second.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        service.requestCapture("a");
        // Within the same second, so it is ignored.
        service.requestCapture("b");
        assertEquals("a", service.triggerSource);
        // Just past one second, so the next request goes through.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
        service.requestCapture("c");
        assertEquals("c", service.triggerSource);
    }

    @Test
    public void nodeBoundsBecomeWidenedFrameRows() {
        RowRange range = service.toRowRange(new Rect(0, 100, 10, 120));
        float scale = (float) service.screenHeight / service.getScreenHeight();
        // Node rows are widened by 30 on each side, so 100-120 becomes 70-150. The result is then
        // scaled from screen height to frame height.
        assertEquals((int) (70 * scale), range.first);
        assertEquals((int) (150 * scale), range.last);
        // Widening above row 0 clamps to 0.
        assertEquals(0, service.toRowRange(new Rect(0, 5, 10, 25)).first);
        assertNull(service.toRowRange(null));
    }

    @Test
    public void destroyAddsTheSessionToTheWorkedSeconds() {
        // 90.5 s of session plus 10 s stored gives about 100. The range allows for rounding and
        // for the test's own run time.
        prefs.setSessionStartMs(System.currentTimeMillis() - 90_500L);
        prefs.preferences.edit().putLong("segundos_trabajados_hoy", 10L).commit();
        controller.destroy();
        long worked = prefs.preferences.getLong("segundos_trabajados_hoy", 0L);
        assertTrue("worked " + worked, worked >= 100L && worked <= 102L);
        // The session start is reset to 0.
        assertEquals(0L, prefs.preferences.getLong("inicio_sesion_trabajo_ms", -1L));
    }

    @Test
    public void timeWarningShowsOnceAtTheConfiguredHour() {
        prefs.setSessionStartMs(0L);
        prefs.checkNewDay();
        SharedPreferences.Editor editor = prefs.preferences.edit();
        // The first warning is set to 1 hour, against 3700 s worked, just past 3600.
        editor.putInt("horas_aviso_1", 1).putLong("segundos_trabajados_hoy", 3700L).commit();
        service.timeWarning.check(prefs);
        shadowOf(Looper.getMainLooper()).idle();
        // The milestone is recorded so the same hour does not warn again.
        assertEquals(1, prefs.preferences.getInt("ultimo_hito_avisado", 0));
        assertTrue(service.timeWarning.showing);
        service.timeWarning.hide();
        service.timeWarning.check(prefs);
        shadowOf(Looper.getMainLooper()).idle();
        // After hiding, the same milestone does not show again.
        assertTrue(!service.timeWarning.showing);
    }

    @Test
    public void overlayDrawsCardOrRoundStyle() {
        TripOverlay overlay = new TripOverlay(context);
        DatosViaje trip = offer(Plataforma.DIDI, 120, 1, 9, 20, null);
        overlay.showTrip(trip, Verdict.ACEPTAR);
        Bitmap card = overlay.overlayBitmap;
        // The default card is wider than it is tall, while the round style is square.
        assertTrue(card.getWidth() > card.getHeight());
        prefs.preferences.edit().putBoolean("overlay_redondo_activo", true).commit();
        overlay.showTrip(trip, Verdict.RECHAZAR);
        assertEquals(overlay.overlayBitmap.getWidth(), overlay.overlayBitmap.getHeight());
    }
}
