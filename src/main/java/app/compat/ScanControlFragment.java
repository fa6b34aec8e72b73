package app.compat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.obmedor.plus.capture.GrabadorPantalla;
import com.obmedor.plus.modelo.DatosViaje;
import com.diberplus.app.R;

import java.time.Duration;
import java.time.Instant;
import java.util.Objects;

public final class ScanControlFragment extends BaseFragment {

    @Nullable
    public ScanControlBinding binding;

    public PrefsManager prefs;

    /** Licencia vigente. {@code null} mientras se verifica o si la verificación falló. */
    @Nullable
    public LicenseInfo membership;
    /** {@code true} cuando la última verificación falló. */
    public boolean licenseError;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PollRunnable pollRunnable = new PollRunnable(this, 8);

    public ScanControlFragment() {
        permissionLauncher = registerForActivityResult(new ResultContract(0), new ScanResultCallback(this, 0));
        overlayLauncher = registerForActivityResult(new ResultContract(2), new ScanResultCallback(this, 1));
    }

    public final ActivityResultLauncher<Object> permissionLauncher;
    public final ActivityResultLauncher<Object> overlayLauncher;

    /** Animación de pulsación: encoge la vista brevemente. */
    public static void animatePress(View view) {
        view.animate().cancel();
        view.animate().scaleX(0.97f).scaleY(0.97f).setDuration(90L)
                .withEndAction(new ViewTask(view, 12)).start();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.diseno_principal, container, false);
        int id = R.id.barraPlan;
        ProgressBar progressBar = (ProgressBar) ViewBindingUtils.findChildViewById(root, R.id.barraPlan);
        if (progressBar != null) {
            id = R.id.btnEscanear;
            FrameLayout scanButton = (FrameLayout) ViewBindingUtils.findChildViewById(root, R.id.btnEscanear);
            if (scanButton != null) {
                id = R.id.btnSoloViaje;
                TextView soloTripButton = (TextView) ViewBindingUtils.findChildViewById(root, R.id.btnSoloViaje);
                if (soloTripButton != null) {
                    id = R.id.btnViajeCompleto;
                    TextView fullTripButton = (TextView) ViewBindingUtils.findChildViewById(root, R.id.btnViajeCompleto);
                    if (fullTripButton != null) {
                        id = R.id.cardMembresia;
                        LinearLayout membershipCard = (LinearLayout) ViewBindingUtils.findChildViewById(root, R.id.cardMembresia);
                        if (membershipCard != null) {
                            id = R.id.filaDashcam;
                            View dashcamView = ViewBindingUtils.findChildViewById(root, R.id.filaDashcam);
                            if (dashcamView != null) {
                                SettingRowBinding dashcamRow = SettingRowBinding.bind(dashcamView);
                                id = R.id.filaModoTurbo;
                                View turboView = ViewBindingUtils.findChildViewById(root, R.id.filaModoTurbo);
                                if (turboView != null) {
                                    SettingRowBinding turboRow = SettingRowBinding.bind(turboView);
                                    id = R.id.filaOverlayRedondo;
                                    View overlayView = ViewBindingUtils.findChildViewById(root, R.id.filaOverlayRedondo);
                                    if (overlayView != null) {
                                        SettingRowBinding overlayRow = SettingRowBinding.bind(overlayView);
                                        id = R.id.iconoCandado;
                                        ImageView lockIcon = (ImageView) ViewBindingUtils.findChildViewById(root, R.id.iconoCandado);
                                        if (lockIcon != null) {
                                            id = R.id.logoMonograma;
                                            if ((ImageView) ViewBindingUtils.findChildViewById(root, R.id.logoMonograma) != null) {
                                                id = R.id.tvContadorTrabajo;
                                                TextView workCounter = (TextView) ViewBindingUtils.findChildViewById(root,
                                                        R.id.tvContadorTrabajo);
                                                if (workCounter != null) {
                                                    id = R.id.tvEstadoEscaneo;
                                                    TextView scanStatus = (TextView) ViewBindingUtils.findChildViewById(root,
                                                            R.id.tvEstadoEscaneo);
                                                    if (scanStatus != null) {
                                                        id = R.id.tvEstadoMembresia;
                                                        TextView membershipStatus = (TextView) ViewBindingUtils.findChildViewById(root,
                                                                R.id.tvEstadoMembresia);
                                                        if (membershipStatus != null) {
                                                            id = R.id.tvEtiquetaPlan;
                                                            TextView planLabel = (TextView) ViewBindingUtils.findChildViewById(root,
                                                                    R.id.tvEtiquetaPlan);
                                                            if (planLabel != null) {
                                                                id = R.id.tvTituloEstado;
                                                                TextView stateTitle = (TextView) ViewBindingUtils.findChildViewById(root,
                                                                        R.id.tvTituloEstado);
                                                                if (stateTitle != null) {
                                                                    id = R.id.tvTituloIniciar;
                                                                    TextView startTitle = (TextView) ViewBindingUtils.findChildViewById(root,
                                                                            R.id.tvTituloIniciar);
                                                                    if (startTitle != null) {
                                                                        FrameLayout rootLayout = (FrameLayout) root;
                                                                        binding = new ScanControlBinding(rootLayout,
                                                                                progressBar, scanButton, soloTripButton,
                                                                                fullTripButton, membershipCard,
                                                                                dashcamRow, turboRow, overlayRow,
                                                                                lockIcon, workCounter, scanStatus,
                                                                                membershipStatus, planLabel,
                                                                                stateTitle, startTitle);
                                                                        return rootLayout;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        ExceptionHelper.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GrabadorPantalla.sessionCallback = null;
        handler.removeCallbacks(pollRunnable);
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUi();
        checkLicense();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = new PrefsManager(Objects.requireNonNull(requireContext()));

        // Switch de dashcamera
        ((TextView) binding.dashcamRow.title).setText("Dashcam segura");
        ((ImageView) binding.dashcamRow.icon).setImageResource(R.drawable.ic_camara);
        ((LinearLayout) binding.dashcamRow.row).setOnClickListener(new ScanClickListener(this, 3));
        getDashcamSwitch().setChecked(prefs.preferences.getBoolean("camara_activa", false));
        getDashcamSwitch().setOnCheckedChangeListener(new ScanCheckedListener(this, 1));
        updateCameraTile(prefs.preferences.getBoolean("camara_activa", false));

        // Modo turbo
        ((TextView) binding.turboRow.title).setText("Modo turbo");
        ((ImageView) binding.turboRow.icon).setImageResource(R.drawable.ic_rayo);
        ((LinearLayout) binding.turboRow.row).setOnClickListener(new ScanClickListener(this, 1));
        ((SwitchCompat) binding.turboRow.toggle).setChecked(prefs.preferences.getBoolean("modo_turbo_activo", false));
        ((SwitchCompat) binding.turboRow.toggle).setOnCheckedChangeListener(new ScanCheckedListener(this, 0));
        updateTurboTile(prefs.preferences.getBoolean("modo_turbo_activo", false));

        // Overlay redondo
        ((TextView) binding.overlayRow.title).setText("Anuncio flotante redondo");
        ((ImageView) binding.overlayRow.icon).setImageResource(R.drawable.ic_forma_overlay);
        ((LinearLayout) binding.overlayRow.row).setOnClickListener(new ScanClickListener(this, 6));
        ((SwitchCompat) binding.overlayRow.toggle).setChecked(prefs.preferences.getBoolean("overlay_redondo_activo", false));
        ((SwitchCompat) binding.overlayRow.toggle).setOnCheckedChangeListener(new ScanCheckedListener(this, 2));
        updateOverlayTile(prefs.preferences.getBoolean("overlay_redondo_activo", false));

        // Alcance del viaje
        DatosViaje.Companion.setSoloTramoDelViaje(
                prefs.preferences.getBoolean("solo_tramo_viaje", false));
        binding.fullTripButton.setOnClickListener(new ScanClickListener(this, 4));
        binding.soloTripButton.setOnClickListener(new ScanClickListener(this, 5));
        updateSegments(prefs.preferences.getBoolean("solo_tramo_viaje", false));

        binding.scanButton.setOnClickListener(new ScanClickListener(this, 2));
        binding.membershipCard.setOnClickListener(new ScanClickListener(this, 0));

        refreshUi();
        checkLicense();
        handler.post(pollRunnable);

        // Revelado escalonado de las tarjetas.
        ViewParent parent = binding.membershipCard.getParent();
        ViewGroup vg = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (vg != null) {
            float density = getResources().getDisplayMetrics().density;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = vg.getChildAt(i);
                child.setAlpha(0f);
                child.setTranslationY(density * 18f);
                child.animate().alpha(1f).translationY(0f)
                        .setStartDelay(i * 55L).setDuration(380L)
                        .setInterpolator(new DecelerateInterpolator(1.5f)).start();
            }
        }

        GrabadorPantalla.sessionCallback = new ScanSessionCallback(this, 2);
    }

    // ---- Licencia -------------------------------------------------------------

    public final void checkLicense() {
        licenseError = false;
        Context context = requireContext();
        ScanControlCallback callback = new ScanControlCallback(this, 1);
        new Thread(new TaskDispatcher(13, context, callback)).start();
    }

    // ---- Toggle de alcance del viaje ------------------------------------------

    public final void saveSoloTrip(boolean value) {
        prefs.preferences.edit().putBoolean("solo_tramo_viaje", value).apply();
        DatosViaje.Companion.setSoloTramoDelViaje(value);
        updateSegments(value);
        hapticTick();
    }

    public final SwitchCompat getDashcamSwitch() {
        return (SwitchCompat) binding.dashcamRow.toggle;
    }

    public final void hapticTick() {
        if (binding != null) {
            binding.root.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    // ---- Pintado de la UI -----------------------------------------------------

    public final void updateSegments(boolean selected) {
        int on = requireContext().getColor(R.color.obmedor_acento_texto);
        int off = requireContext().getColor(R.color.obmedor_texto_secundario);
        binding.fullTripButton.setBackgroundResource(
                selected ? R.drawable.bg_glass_hueco : R.drawable.bg_segmento_activo);
        binding.fullTripButton.setTextColor(selected ? off : on);
        binding.soloTripButton.setBackgroundResource(
                selected ? R.drawable.bg_segmento_activo : R.drawable.bg_glass_hueco);
        binding.soloTripButton.setTextColor(selected ? on : off);
    }

    public final void updateCameraTile(boolean on) {
        ((ImageView) binding.dashcamRow.icon).setBackgroundResource(on ? R.drawable.bg_tile_icono_activo : R.drawable.bg_tile_icono);
        ((ImageView) binding.dashcamRow.icon).setImageTintList(ContextHelper.getColorStateList(requireContext(),
                on ? R.color.obmedor_acento : R.color.obmedor_texto_secundario));
    }

    public final void updateTurboTile(boolean on) {
        ((ImageView) binding.turboRow.icon).setBackgroundResource(on ? R.drawable.bg_tile_icono_activo : R.drawable.bg_tile_icono);
        ((ImageView) binding.turboRow.icon).setImageTintList(ContextHelper.getColorStateList(requireContext(),
                on ? R.color.obmedor_acento : R.color.obmedor_texto_secundario));
    }

    public final void updateOverlayTile(boolean on) {
        ((ImageView) binding.overlayRow.icon).setBackgroundResource(on ? R.drawable.bg_tile_icono_activo : R.drawable.bg_tile_icono);
        ((ImageView) binding.overlayRow.icon).setImageTintList(ContextHelper.getColorStateList(requireContext(),
                on ? R.color.obmedor_acento : R.color.obmedor_texto_secundario));
    }

    /** Repinta TODOS los estados: botón, tarjeta de membresía y la línea de estado central. */
    public final void refreshUi() {
        boolean running = GrabadorPantalla.running;
        LicenseStatus st = membership != null ? membership.status() : LicenseStatus.INACTIVA;
        boolean licvalida = st != LicenseStatus.INACTIVA && st != LicenseStatus.VENCIDA;
        // Bloqueado sin licencia válida, salvo cuando la verificación falló.
        boolean block = !running && !licvalida && !licenseError;

        // Botón principal.
        binding.scanButton.setBackgroundResource(running
                ? R.drawable.bg_pill_detener
                : (block ? R.drawable.bg_pill_bloqueado : R.drawable.bg_pill_iniciar));
        binding.startTitle.setText(running ? "DETENER" : "INICIAR");
        binding.startTitle.setTextColor(requireContext().getColor(running
                ? R.color.obmedor_fondo
                : (block ? R.color.obmedor_texto_secundario : R.color.tinta_fija)));
        binding.lockIcon.setVisibility(block ? View.VISIBLE : View.GONE);

        // Título central.
        binding.stateTitle.setText(running ? "En turno"
                : (block ? "Activa tu plan" : "Listo para tu turno"));

        // Línea de estado.
        String status;
        if (running) status = "Leyendo la pantalla — toca Detener para parar.";
        else if (!licvalida && licenseError) status = "No se pudo verificar tu licencia. Toca para reintentar.";
        else if (!licvalida) status = membership == null ? "Verificando tu licencia…" : "Necesitas un plan activo para escanear.";
        else status = "Toca Iniciar para empezar a escanear.";
        binding.scanStatus.setText(status);

        // Tarjeta de membresía.
        Long dias = null;
        if (membership != null && membership.expiresAt != null) {
            long d = Duration.between(Instant.now(), membership.expiresAt).toDays();
            dias = d >= 0 ? d : null;
        }
        PlanDisplay pd;
        if (membership == null && licenseError) pd = new PlanDisplay("", "No se pudo verificar — toca", true);
        else if (membership == null) pd = new PlanDisplay("", "Verificando…", false);
        else if (membership.status() == LicenseStatus.VENCIDA) pd = new PlanDisplay("Membresía vencida", "Toca para reactivar", true);
        else if (membership.status() == LicenseStatus.INACTIVA) pd = new PlanDisplay("Sin plan activo", "Toca para ver planes", true);
        else if (dias != null) pd = new PlanDisplay("", dias + "" + (dias == 1 ? "" : "") + " restante" + (dias == 1 ? "" : ""), false);
        else pd = new PlanDisplay("", "Activo", false);

        String title = (String) pd.title;
        String subtitle = (String) pd.subtitle;
        boolean alerta = (Boolean) pd.alert;
        int accent = requireContext().getColor(alerta ? R.color.obmedor_advertencia : R.color.obmedor_acento_texto);
        binding.planLabel.setText(title);
        binding.planLabel.setTextColor(accent);
        binding.membershipStatus.setText(subtitle);
        binding.membershipStatus.setTextColor(accent);
        binding.membershipCard.setBackgroundResource(alerta ? R.drawable.bg_plan_alerta : R.drawable.bg_plan_activo);

        // Barra de progreso del plan (solo con plan activo).
        boolean mostrar = !alerta && dias != null;
        binding.progressBar.setVisibility(mostrar ? View.VISIBLE : View.GONE);
        if (mostrar) {
            Long dr = dias;
            binding.progressBar.setProgress((int) Long.min(30, Long.max(0, dr)));
        }
    }
}
