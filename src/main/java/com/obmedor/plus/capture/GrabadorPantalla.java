package com.obmedor.plus.capture;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.obmedor.plus.accesibilidad.ServicioAccesibilidad;
import com.obmedor.plus.modelo.DatosViaje;
import com.obmedor.plus.ocr.MotorOCR;
import com.obmedor.plus.ui.PantallaPrincipal;

import app.compat.AppUtils;
import app.compat.AudioCallback;
import app.compat.CallbackFunction;
import app.compat.CaptureOcrCallback;
import app.compat.CollectionUtils;
import app.compat.ErrorReporter;
import app.compat.EventParam;
import app.compat.ForegroundStarter;
import app.compat.ImageUtils;
import app.compat.LazyValue;
import app.compat.NotificationBuilder;
import app.compat.ObjectHolder;
import app.compat.PanelRunnable;
import app.compat.PanelViewFactory;
import app.compat.PrefsManager;
import app.compat.ProjectionCallback;
import app.compat.RectPair;
import app.compat.ResultIntents;
import app.compat.RowRange;
import app.compat.SearchState;
import app.compat.ServiceReceiver;
import app.compat.ServiceRunnable;
import app.compat.ServiceTask;
import app.compat.TimeWarningPanel;
import app.compat.TripOcrCallback;
import app.compat.TripOverlay;
import app.compat.TripRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Servicio en primer plano encargado de capturar la pantalla mediante MediaProjection
 * y analizar los frames con OCR.
 */
public final class GrabadorPantalla extends Service {

    // -------------------------------------------------------------------------
    // Estado estático global
    // -------------------------------------------------------------------------

    /** Instancia activa del servicio; null cuando no está en ejecución. */
    public static volatile GrabadorPantalla instance = null;

    /** True mientras el servicio está en ejecución. */
    public static boolean running = false;

    /** Callback que se invoca al crear y al destruir el servicio. */
    public static CallbackFunction sessionCallback = null;

    // -------------------------------------------------------------------------
    // Estado mutable del viaje actual
    // -------------------------------------------------------------------------

    public DatosViaje currentTrip;

    // -------------------------------------------------------------------------
    // Estado interno del servicio
    // -------------------------------------------------------------------------

    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    public ImageReader imageReader;

    public HandlerThread captureThread;
    public Handler captureHandler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PrefsManager prefsManager;
    public TripOverlay floatingBox;
    public TimeWarningPanel timeWarning; // Gestiona el aviso flotante de tiempo activo.

    public int screenWidth, screenHeight, screenDensity;

    /** Tarifa del viaje objetivo; solo se analiza un viaje con esta misma tarifa. */
    public Double targetFare;

    public int retryCount, skipCount, spareCount;

    public EventParam spareResult;

    public EventParam pendingPair;

    public int pendingCount;

    // -------------------------------------------------------------------------
    // Control de las solicitudes de captura (evita ráfagas de requestCapture)
    // -------------------------------------------------------------------------

    /** Si es true, se ignoran nuevas solicitudes de captura. */
    public boolean requestPending = false;

    /** Última vez (elapsedRealtime) que se aceptó una solicitud de captura. */
    public volatile long lastRequestMs = 0;

    /** Etiqueta del origen de la última solicitud aceptada. */
    public volatile String triggerSource = "";

    // =========================================================================
    // Callbacks del sistema
    // =========================================================================

    /** Detecta cambios en la reproducción de audio (AudioPlaybackCallback). */
    public final AudioCallback audioCallback = new AudioCallback(this);

    /** Receptor registrado para el apagado de pantalla. */
    public final ServiceReceiver screenOffReceiver = new ServiceReceiver(this, 1);

    /** Callback registrado sobre el MediaProjection. */
    public final ProjectionCallback projectionCallback = new ProjectionCallback(this);

    // =========================================================================
    // Runnables y objetos diferidos
    // =========================================================================

    public final ServiceRunnable startupCheck = new ServiceRunnable(this, 0);

    /** Se ejecuta 60 s después de crear el servicio. */
    public final ServiceTask startupTimeout = new ServiceTask(this, 0);

    /** Tarea programada tras crear el VirtualDisplay; se cancela al liberar la captura. */
    public final ServiceTask timeoutTask = new ServiceTask(this, 2);

    public final ServiceTask captureTask = new ServiceTask(this, 1);

    /** Gestor de audio inicializado de forma diferida. */
    public final LazyValue audioManagerLazy;

    /** Evita que se lancen dos capturas con OCR a la vez. */
    public final AtomicBoolean capturing = new AtomicBoolean(false);

    // =========================================================================
    // Constructor
    // =========================================================================

    {
        // Inicialización diferida: AudioManager solo se consulta cuando se necesita.
        CallbackFunction supplier = new CallbackFunction(this, 3);
        this.audioManagerLazy = new LazyValue(supplier);
    }

    // =========================================================================
    // onCreate
    // =========================================================================

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Inicializar gestores de datos y componentes de UI.
        this.prefsManager = new PrefsManager(Objects.requireNonNull(getApplicationContext()));
        // This is applied before any trip data is built in this session.
        DatosViaje.Companion.setSoloTramoDelViaje(
            prefsManager.preferences.getBoolean("solo_tramo_viaje", false)
        );
        this.floatingBox = new TripOverlay(Objects.requireNonNull(getApplicationContext()));

        // Crear el aviso de tiempo activo con el WindowManager y un Handler del hilo principal.
        Context context = Objects.requireNonNull(getApplicationContext());
        TimeWarningPanel panel = new TimeWarningPanel();
        panel.context = context;
        WindowManager panelWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Objects.requireNonNull(panelWindowManager);
        panel.windowManager = panelWindowManager;
        panel.handler = new Handler(Looper.getMainLooper());
        panel.pendingTask = new PanelRunnable(panel, 3);
        panel.viewLazy = new LazyValue(new PanelViewFactory(panel, 0));
        panel.textLazy = new LazyValue(new PanelViewFactory(panel, 1));
        this.timeWarning = panel;

        // Detección de tamaño de pantalla con la API adecuada según la versión de Android.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The window bounds include the system bars, like getRealMetrics on older versions, so
            // both branches measure the full display.
            Rect bounds = getSystemService(WindowManager.class).getCurrentWindowMetrics().getBounds();
            Objects.requireNonNull(bounds);
            this.screenWidth  = bounds.width();
            this.screenHeight = bounds.height();
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager service = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Objects.requireNonNull(service);
            service.getDefaultDisplay().getRealMetrics(metrics);
            this.screenWidth  = metrics.widthPixels;
            this.screenHeight = metrics.heightPixels;
        }
        // Density is taken from the app resources even when the size was scaled down.
        this.screenDensity = getApplicationContext().getResources().getDisplayMetrics().densityDpi;

        // Limitar el ancho de captura a 1080 px, escalando el alto en proporción.
        boolean necesitaEscalar = screenWidth > 1080;
        if (necesitaEscalar) {
            // Keeps the aspect ratio while limiting the width to 1080. For example, 1440 x 3040
            // becomes 1080 x 2280. The height is computed before the width is overwritten, so this
            // order matters.
            this.screenHeight = (int)(screenHeight * 1080.0f / screenWidth);
            this.screenWidth  = 1080;
        }

        // Hilo dedicado para la captura.
        this.captureThread = new HandlerThread("ObmeDorCaptura");
        captureThread.start();
        // Capture work, audio callbacks and projection callbacks all share this looper, so they
        // run one after another.
        this.captureHandler = new Handler(captureThread.getLooper());

        // Registrar el AudioPlaybackCallback ignorando cualquier fallo.
        try {
            ((AudioManager) audioManagerLazy.getValue())
                .registerAudioPlaybackCallback(audioCallback, captureHandler);
        } catch (Exception ignored) {}

        running = true;
        // The same callback runs on create and destroy, and running tells the two cases apart.
        if (sessionCallback != null) sessionCallback.invoke();

        // Registrar el inicio de la sesión de trabajo.
        prefsManager.checkNewDay();
        // Wall-clock time is stored because it is compared with System.currentTimeMillis in
        // onDestroy.
        prefsManager.setSessionStartMs(System.currentTimeMillis());

        // Runs startupTimeout on the main thread 60 s after creation; onDestroy removes it.
        mainHandler.postDelayed(startupTimeout, 60_000L);

        // Escuchar el apagado de pantalla.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        // Promover el servicio a primer plano; desde API 29 se hace mediante el helper.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundStarter.startWithType(this, buildNotification());
            } else {
                startForeground(1, buildNotification());
            }
        } catch (Exception e) {
            // If foreground promotion fails, the service stops instead of continuing in the
            // background.
            stopSelf();
        }
    }

    // =========================================================================
    // onStartCommand
    // =========================================================================

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts a sticky service. The service keeps
        // running without a projection until it gets a new start intent.
        if (intent == null) return START_STICKY;

        // Recuperar el resultado de la solicitud de proyección.
        int resultCode = intent.getIntExtra("extra_codigo_resultado", Integer.MIN_VALUE);
        Intent resultData;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            resultData = (Intent) ResultIntents.getResultData(intent);
        } else {
            resultData = intent.getParcelableExtra("extra_datos_resultado");
        }

        if (resultCode == Integer.MIN_VALUE || resultData == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        try {
            Object projectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Objects.requireNonNull(projectionManager);

            // A new start replaces a running capture. The old projection loses its callback, so
            // stopping it does not stop the service. Its tasks, display, reader and projection are
            // released on the capture thread, after a capture that may be running there.
            MediaProjection previous = this.mediaProjection;
            if (previous != null) {
                previous.unregisterCallback(projectionCallback);
                captureHandler.removeCallbacks(timeoutTask);
                VirtualDisplay previousDisplay = this.virtualDisplay;
                ImageReader previousReader = this.imageReader;
                captureHandler.post(() -> {
                    captureHandler.removeCallbacks(captureTask);
                    if (previousDisplay != null) previousDisplay.release();
                    if (previousReader != null) previousReader.close();
                    previous.stop();
                });
            }

            this.mediaProjection = ((MediaProjectionManager) projectionManager)
                .getMediaProjection(resultCode, resultData);

            // The service stops itself, but still returns START_STICKY here, unlike the
            // missing-extras case above.
            if (mediaProjection == null) {
                stopSelf();
                return START_STICKY;
            }

            // Registrar callback para atender cambios que el sistema imponga a la proyección.
            ProjectionCallback callback = projectionCallback;
            Handler handler = this.captureHandler;
            if (handler == null) { AppUtils.throwUninitialized("handlerCaptura"); throw null; }
            // Projection callbacks run on the capture thread, not on the main thread.
            mediaProjection.registerCallback(callback, handler);

            // RGBA_8888 matches the ARGB_8888 bitmap copy in analyzeTrip. At most 2
            // images can be acquired at once.
            this.imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);

            MediaProjection mediaProjection = this.mediaProjection;
            Objects.requireNonNull(mediaProjection);
            int width   = this.screenWidth;
            int height  = this.screenHeight;
            int density = this.screenDensity;
            ImageReader imageReader = this.imageReader;
            Objects.requireNonNull(imageReader);
            // The virtual display uses the possibly downscaled size, so frames arrive at
            // screenWidth x screenHeight, not at the real display size.
            this.virtualDisplay = mediaProjection.createVirtualDisplay(
                "ObmeDorPlus_Display", width, height, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null
            );

            handler = this.captureHandler;
            if (handler == null) { AppUtils.throwUninitialized("handlerCaptura"); throw null; }
            // Runs timeoutTask 2 s after capture starts. releaseCapture cancels it.
            handler.postDelayed(timeoutTask, 2000L);

        } catch (Exception e) {
            stopSelf();
        }

        return START_STICKY;
    }

    // =========================================================================
    // onDestroy — limpieza de todos los recursos
    // =========================================================================

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        // These are cleared before the callback runs, so it sees the service as stopped; onCreate
        // sets them before its call.
        running  = false;

        if (sessionCallback != null) sessionCallback.invoke();

        // Acumular el tiempo de esta sesión en los registros del día antes de liberar recursos.
        PrefsManager prefs = prefsManager;
        if (prefs == null) { AppUtils.throwUninitialized("gestorPrefs"); throw null; }
        long latestSessionStartMs = prefs.preferences.getLong("inicio_sesion_trabajo_ms", 0L);
        // A value of 0 means no session is open. It is reset to 0 afterwards so the same interval
        // is never added twice.
        if (latestSessionStartMs > 0) {
            // The day is checked before the counter is read, so time goes into the current day's
            // total.
            prefs.checkNewDay();
            long elapsedTimeToday = prefs.preferences.getLong("segundos_trabajados_hoy", 0L);
            long nowMs = System.currentTimeMillis();
            // Whole seconds only: the remainder is truncated. For example, 90 500 ms adds 90 s.
            long newElapsed = elapsedTimeToday + (nowMs - latestSessionStartMs) / 1000L;
            SharedPreferences.Editor editor = prefs.preferences.edit();
            editor.putLong("segundos_trabajados_hoy", newElapsed);
            editor.apply();
            prefs.setSessionStartMs(0L);
        }

        mainHandler.removeCallbacks(startupTimeout);

        try {
            ((AudioManager) audioManagerLazy.getValue()).unregisterAudioPlaybackCallback(audioCallback);
        } catch (Exception ignored) {}

        // The receiver is always registered in onCreate before any early stop, so unregistering it
        // here does not find it missing.
        unregisterReceiver(screenOffReceiver);
        // The virtual display and reader are released on the capture thread, after a capture that
        // may be running there, and before the projection that created them is stopped.
        MediaProjection projection = this.mediaProjection;
        captureHandler.post(() -> {
            releaseCapture();
            if (projection != null) projection.stop();
        });
        this.mediaProjection = null;

        TripOverlay trip = this.floatingBox;
        if (trip == null) { AppUtils.throwUninitialized("cuadroFlotante"); throw null; }
        trip.removeOverlay();

        TimeWarningPanel warning = this.timeWarning;
        if (warning == null) { AppUtils.throwUninitialized("avisoTiempoActivo"); throw null; }
        warning.release();

        HandlerThread thread = this.captureThread;
        if (thread == null) { AppUtils.throwUninitialized("hiloCaptura"); throw null; }
        // The capture thread is quit last, after the callbacks posted to it have been removed or
        // unregistered; quitSafely still lets messages that are already due run.
        thread.quitSafely();
    }

    // =========================================================================
    // Binding (no se usa)
    // =========================================================================

    @Override public IBinder onBind(Intent intent) { return null; }

    // =========================================================================
    // Captura y OCR
    // =========================================================================

    /**
     * Toma el último frame disponible, lo prepara y lanza el OCR con el país configurado.
     * Si ya hay una captura en curso no hace nada.
     */
    public static final void captureAndAnalyze(GrabadorPantalla service) {
        AtomicBoolean capturing = service.capturing;
        // Only one caller at a time gets past this point; concurrent calls return without waiting.
        if (!capturing.compareAndSet(false, true)) {
            return;
        }
        ImageReader reader = service.imageReader;
        if (reader != null) {
            Image image = reader.acquireLatestImage();
            if (image != null) {
                try {
                    EventParam prepared = ImageUtils.prepareForOcr(
                        ImageUtils.imageToBitmap(image, service.screenWidth, service.screenHeight)
                    );
                    Bitmap bitmap = (Bitmap) prepared.first;
                    int cropOffset = ((Number) prepared.second).intValue();
                    PrefsManager prefs = service.prefsManager;
                    if (prefs == null) { AppUtils.throwUninitialized("gestorPrefs"); throw null; }
                    // "MX" is the default both when the key is absent and if a null is stored.
                    String country = prefs.preferences.getString("pais", "MX");
                    MotorOCR.analyze(bitmap, country != null ? country : "MX",
                        new CaptureOcrCallback(service, cropOffset, bitmap));
                } catch (Exception e) {
                    ErrorReporter.report(service, "error_capturar_y_analizar", e);
                    // On failure the flag is released here. On success it remains set after
                    // MotorOCR.analyze returns, because the OCR result arrives through the
                    // callback.
                    capturing.set(false);
                    return;
                } finally {
                    // The image is closed even if OCR is launched, because the bitmap already
                    // holds a copy of the pixels.
                    image.close();
                }
                return;
            }
        }
        // This is reached when there is no reader or no frame available. The flag is released so
        // the next request can try again.
        capturing.set(false);
    }

    /** Devuelve la altura real actual del display en píxeles. */
    public final int getScreenHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // This is read on every call, not cached, so rotation or resizing is picked up.
            return getSystemService(WindowManager.class).getCurrentWindowMetrics().getBounds().height();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager service = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Objects.requireNonNull(service);
        service.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Construye la notificación del servicio; al pulsarla se abre PantallaPrincipal.
     */
    public final Notification buildNotification() {
        // FLAG_IMMUTABLE is required for PendingIntents from API 31 onward.
        PendingIntent stopIntent = PendingIntent.getActivity(
            this, 0,
            new Intent(this, PantallaPrincipal.class),
            PendingIntent.FLAG_IMMUTABLE
        );
        NotificationBuilder builder = new NotificationBuilder(this, "canal_captura");
        builder.title = NotificationBuilder.limitLength("ObmeDor+ activo");
        builder.text = NotificationBuilder.limitLength("Iniciando monitoreo…");
        builder.notification.icon = android.R.drawable.ic_menu_view;
        builder.contentIntent = stopIntent;
        // FLAG_ONGOING_EVENT impide que el usuario descarte la notificación con un gesto de deslizar.
        builder.addFlag(Notification.FLAG_ONGOING_EVENT);
        return builder.build();
    }

    /**
     * Calcula el delay en milisegundos entre capturas según el modo activo.
     * Modo turbo: 2 s; modo estándar: 5 s. Nunca retorna 0.
     */
    public final long getCaptureDelay() {
        PrefsManager prefs = prefsManager;
        if (prefs == null) { AppUtils.throwUninitialized("gestorPrefs"); throw null; }
        return prefs.preferences.getBoolean("modo_turbo_activo", false) ? 2000L : 5000L;
    }

    /**
     * Analiza un viaje de inDrive cuya tarifa coincide con targetFare.
     * Localiza las regiones relevantes vía accesibilidad; si quedan demasiado abajo o
     * tapadas por la vista configurada, ajusta la vista y reintenta. En otro caso
     * captura el frame y lanza el OCR sobre esas regiones.
     */
    public final void analyzeTrip(DatosViaje viaje) {
        double tarifa = viaje.getTarifa();
        Double fare = targetFare;
        // The doubles are compared exactly; a fare that differs by any fraction is ignored. When
        // targetFare is null, no trip is analyzed.
        if (fare == null || tarifa != fare.doubleValue()) {
            return;
        }
        ServicioAccesibilidad activeService = ServicioAccesibilidad.instance;
        if (activeService == null || !activeService.isActive()) {
            return;
        }

        // Buscar los candidatos más cercanos a cada ancla en la ventana activa.
        RectPair regions = null;
        ServicioAccesibilidad service = ServicioAccesibilidad.instance;
        if (service != null) {
            AccessibilityNodeInfo root = service.getRootInActiveWindow();
            if (root != null) {
                CharSequence packageName = root.getPackageName();
                // An empty targetPackage accepts whatever window is active.
                boolean packageMatches = service.targetPackage.length() == 0
                    || AppUtils.areEqual(packageName != null ? packageName.toString() : null, service.targetPackage);
                if (packageMatches) {
                    ArrayList<Rect> candidates = new ArrayList<>();
                    ObjectHolder secondAnchor = new ObjectHolder();
                    ObjectHolder firstAnchor = new ObjectHolder();
                    ServicioAccesibilidad.collectBounds(new SearchState(), service, candidates, secondAnchor, firstAnchor, root);
                    // Without candidates, regions stays null and the full frame is still captured
                    // and analyzed below.
                    if (!candidates.isEmpty()) {
                        Rect first = null;
                        if (firstAnchor.value != null) {
                            first = candidates.get(0);
                            long best = ServicioAccesibilidad.distance(first, (Rect) firstAnchor.value);
                            for (int index = 1; index < candidates.size(); index++) {
                                Rect candidate = candidates.get(index);
                                long distance = ServicioAccesibilidad.distance(candidate, (Rect) firstAnchor.value);
                                if (best > distance) {
                                    first = candidate;
                                    best = distance;
                                }
                            }
                        }
                        Rect second = null;
                        if (secondAnchor.value != null) {
                            second = candidates.get(0);
                            long best = ServicioAccesibilidad.distance(second, (Rect) secondAnchor.value);
                            for (int index = 1; index < candidates.size(); index++) {
                                Rect candidate = candidates.get(index);
                                long distance = ServicioAccesibilidad.distance(candidate, (Rect) secondAnchor.value);
                                if (best > distance) {
                                    second = candidate;
                                    best = distance;
                                }
                            }
                        }
                        // Si ambos apuntan al mismo candidato, se queda con el ancla más cercana.
                        if (first != null && first.equals(second)) {
                            // secondAnchor.value is not null here: second can only equal a
                            // non-null first if it was assigned from candidates.
                            if (ServicioAccesibilidad.distance(first, (Rect) secondAnchor.value)
                                    <= ServicioAccesibilidad.distance(first, (Rect) firstAnchor.value)) {
                                first = null;
                            } else {
                                second = null;
                            }
                        }
                        if (first != null || second != null) {
                            regions = new RectPair(first, second);
                        }
                    }
                }
            }
        }

        if (regions != null) {
            // Real display height is used because the accessibility bounds are in screen
            // coordinates, not in captured frame coordinates.
            int displayHeight = getScreenHeight();
            if (displayHeight > 0) {
                // The first region must end in the top half of the display and the second in the
                // top three fifths. For example, on a 2400 px display those limits are rows 1200
                // and 1440.
                int half = displayHeight / 2;
                int threeFifths = displayHeight * 3 / 5;
                boolean firstTooLow = regions.first != null && regions.first.bottom > half;
                boolean secondTooLow = regions.second != null && regions.second.bottom > threeFifths;

                Rect overlayBounds = null;
                ServicioAccesibilidad overlayService = ServicioAccesibilidad.instance;
                if (overlayService != null) {
                    String viewId = overlayService.overlayViewId;
                    if (viewId.length() != 0) {
                        AccessibilityNodeInfo root = overlayService.getRootInActiveWindow();
                        if (root != null) {
                            List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByViewId(viewId);
                            if (nodes != null) {
                                AccessibilityNodeInfo node = (AccessibilityNodeInfo) CollectionUtils.firstOrNull(nodes);
                                if (node != null) {
                                    overlayBounds = new Rect();
                                    node.getBoundsInScreen(overlayBounds);
                                    // An empty bounds rect would never intersect anything, so it
                                    // is treated as no overlay.
                                    if (overlayBounds.isEmpty()) {
                                        overlayBounds = null;
                                    }
                                }
                            }
                        }
                    }
                }
                boolean covered = overlayBounds != null
                    && ((regions.first != null && Rect.intersects(regions.first, overlayBounds))
                        || (regions.second != null && Rect.intersects(regions.second, overlayBounds)));

                // After adjusting the view, the whole analysis runs again 400 ms later. The
                // regions are searched again and nothing is captured in this pass.
                if (firstTooLow || secondTooLow || covered) {
                    ServicioAccesibilidad adjustService = ServicioAccesibilidad.instance;
                    if (adjustService != null) {
                        adjustService.adjustView();
                    }
                    Handler handler = this.captureHandler;
                    if (handler == null) { AppUtils.throwUninitialized("handlerCaptura"); throw null; }
                    handler.postDelayed(new TripRunnable(this, viaje, 3), 400L);
                    return;
                }
            }
        }

        // Si ya hay una captura en curso, reintentar en breve.
        if (!capturing.compareAndSet(false, true)) {
            Handler handler = this.captureHandler;
            if (handler == null) { AppUtils.throwUninitialized("handlerCaptura"); throw null; }
            handler.postDelayed(new TripRunnable(this, viaje, 0), 30L);
            return;
        }

        ImageReader reader = this.imageReader;
        if (reader != null) {
            Image image = reader.acquireLatestImage();
            if (image != null) {
                try {
                    int width = this.screenWidth;
                    int height = this.screenHeight;
                    // Copiar el buffer (con el padding de RowStride) y recortar al área real.
                    Image.Plane plane = image.getPlanes()[0];
                    Bitmap padded = Bitmap.createBitmap(
                        (plane.getRowStride() - plane.getPixelStride() * width) / plane.getPixelStride() + width,
                        height, Bitmap.Config.ARGB_8888
                    );
                    // The plane buffer must fit the padded bitmap exactly. This is why the bitmap
                    // width above includes the stride padding.
                    padded.copyPixelsFromBuffer(plane.getBuffer());
                    // Crops off the right-hand padding columns so the frame matches screenWidth x
                    // screenHeight.
                    Bitmap frame = Bitmap.createBitmap(padded, 0, 0, width, height);
                    // The padded copy is not needed once it has been cropped, so its pixel memory
                    // is freed right away.
                    padded.recycle();
                    RowRange firstRange = toRowRange(regions != null ? regions.first : null);
                    RowRange secondRange = toRowRange(regions != null ? regions.second : null);
                    MotorOCR.INSTANCE.analyzeRegions(frame, firstRange, secondRange, new TripOcrCallback(frame, this, viaje));
                } catch (Exception e) {
                    // The flag is cleared only when no OCR call was launched. After a successful
                    // hand-off, it stays set until the OCR completion path clears it.
                    capturing.set(false);
                    ErrorReporter.report(this, "error_ocr_indrive", e);
                    return;
                } finally {
                    // The image is closed on every path. The reader holds at most 2 images, and
                    // acquireLatestImage cannot return new frames while both are held.
                    image.close();
                }
                return;
            }
        }
        // When there is no reader or no frame yet, the flag is released so later requests are not
        // blocked forever.
        capturing.set(false);
    }

    /** Cancela la tarea pendiente y libera el VirtualDisplay y el ImageReader. */
    public final void releaseCapture() {
        Handler handler = this.captureHandler;
        if (handler == null) { AppUtils.throwUninitialized("handlerCaptura"); throw null; }
        // The 2 s task is removed first so it cannot run against a released display.
        handler.removeCallbacks(timeoutTask);
        VirtualDisplay display = this.virtualDisplay;
        if (display != null) display.release();
        ImageReader reader = this.imageReader;
        if (reader != null) reader.close();
        // These are cleared so captureAndAnalyze and analyzeTrip see no reader and return early.
        this.virtualDisplay = null;
        this.imageReader = null;
    }

    /**
     * Convierte un Rect en coordenadas de pantalla a un rango de filas del frame capturado,
     * ampliado 1,5 veces su altura por arriba y por abajo. Devuelve null si no es válido.
     */
    public final RowRange toRowRange(Rect rect) {
        if (rect == null) {
            return null;
        }
        int displayHeight = getScreenHeight();
        if (displayHeight <= 0) {
            return null;
        }
        // Maps real display rows to captured frame rows, because the capture may have been scaled
        // down in onCreate. For example, a 3040 px display captured at 2280 px gives a scale of
        // 0.75.
        float scale = (float) this.screenHeight / displayHeight;
        // The row range is widened by 1.5 times the node height on each side. For example, a rect
        // with top 1000, bottom 1100 and height 100 gets a margin of 150, giving rows (850 * 0.75)
        // = 637 to (1250 * 0.75) = 937.
        int margin = (int) (rect.height() * 1.5F);
        int top = (int) ((rect.top - margin) * scale);
        // The margin can push the range above the frame, so the top is clamped to row 0.
        if (top < 0) {
            top = 0;
        }
        int bottom = (int) ((rect.bottom + margin) * scale);
        int maxBottom = this.screenHeight;
        // The bottom is clamped to the captured height, not the display height, because the range
        // indexes the captured frame.
        if (bottom > maxBottom) {
            bottom = maxBottom;
        }
        // An empty or inverted range after clamping yields null, the same as a missing rect.
        if (top < bottom) {
            return new RowRange(top, bottom, 1);
        }
        return null;
    }

    /**
     * Solicita una captura en el hilo de captura; como máximo una por segundo.
     */
    public final void requestCapture(String source) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime does not move when the wall clock changes, so the 1 s spacing holds. A
        // rejected request is dropped, not queued.
        if (requestPending || now - lastRequestMs < 1000L) {
            return;
        }
        // The timestamp is updated only for accepted requests, so a steady stream of calls still
        // gets one through each second.
        lastRequestMs = now;
        this.triggerSource = source;
        Handler handler = this.captureHandler;
        if (handler == null) { AppUtils.throwUninitialized("handlerCaptura"); throw null; }
        // The capture itself runs on the capture thread; this method only posts it.
        handler.post(new ServiceRunnable(this, 1));
    }
}
