/*
 * Settings screen that shows and edits trip-filter preferences for one selected Plataforma at a
 * time, along with the country, license status and device-permission status. Selecting a tab
 * tagged with a Plataforma sets selectedPlatform. applyPlatformVisibility then hides the rows that
 * do not apply, applyPlatformTheme recolors the screen, and populateFromPrefs reloads the form
 * from PrefsManager while suppressListeners is set, so the switch callbacks do not write back.
 * Switch changes are persisted as soon as they are toggled; text fields are written only when
 * guardarCambios runs from the save button. verificarLicencias runs a TaskDispatcher on a
 * background thread and posts its result to the UI thread, while verificarPermisos recomputes five
 * permission indicators on resume and after each permission request.
 */
package app.compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.obmedor.plus.modelo.Pais;
import com.obmedor.plus.modelo.Plataforma;
import com.diberplus.app.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class SettingsFragment extends BaseFragment {

    /**
     * Created in onViewCreated from the fragment context; every settings read and write in this
     * class goes through it, so nothing that touches it may run before onViewCreated.
     */
    public PrefsManager          prefs;
    /**
     * Platform whose values the form currently shows and edits. It starts as Plataforma.DIDI and
     * changes only when a tab whose tag is a Plataforma is selected.
     */
    public Plataforma            selectedPlatform = Plataforma.DIDI;
    /**
     * Set to true only while populateFromPrefs runs, so the setChecked calls there are ignored by
     * the switch listeners instead of writing the just-loaded values straight back to preferences.
     */
    public boolean               suppressListeners = false;

    /**
     * Registered as a field initializer, so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires. The callback ignores
     * the granted flag and simply re-reads the real permission state.
     */
    public final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean granted) {
                    verificarPermisos();
                }
            }
    );

    /**
     * Same pattern for the camera: whatever the user answers, verificarPermisos refreshes the
     * indicators from the actual grant.
     */
    public final ActivityResultLauncher<String> cameraPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean granted) {
                    verificarPermisos();
                }
            }
    );

    /**
     * View binding that is non-null only between onCreateView and onDestroyView. This is why
     * onResume, verificarPermisos and the asynchronous license result check it for null before
     * touching any view.
     */
    public SettingsBinding binding;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = SettingsBinding.inflate(inflater, container, false);
        return binding.root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment does not keep the destroyed view hierarchy; later callbacks see
        // null and return early.
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume can run while there is no view, so the refresh is skipped then. Re-checking on
        // every resume picks up permissions the user granted in the system screens opened from
        // this fragment.
        if (binding == null) return;
        verificarLicencias();
        verificarPermisos();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = new PrefsManager(Objects.requireNonNull(requireContext()));

        // Tabs without a Plataforma tag are ignored. The order of steps matters: rows are shown or
        // hidden and colors applied first, then the form is reloaded under suppressListeners. Text
        // typed for the previous platform but not yet saved is overwritten by that reload.
        binding.tabsPlataformaFiltros.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (!(tab.getTag() instanceof Plataforma)) return;
                selectedPlatform = (Plataforma) tab.getTag();
                applyPlatformVisibility();
                applyPlatformTheme(selectedPlatform);
                // The try/finally guarantees the flag is cleared even if populateFromPrefs throws,
                // so the listeners are never left disabled.
                suppressListeners = true;
                try {
                    populateFromPrefs();
                } finally {
                    suppressListeners = false;
                }
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) {}
            @Override public void onTabReselected(TabLayout.Tab tab) {}
        });

        // Initial render for the default platform, done the same way as a tab change.
        applyPlatformVisibility();
        applyPlatformTheme(selectedPlatform);

        suppressListeners = true;
        try {
            populateFromPrefs();
        } finally {
            suppressListeners = false;
        }

        // The alert hours are not per platform, so they are loaded once here rather than in
        // populateFromPrefs. The defaults 4, 8 and 12 match the ones guardarCambios uses for empty
        // fields.
        binding.etAvisoHoras1.setText(String.valueOf(prefs.preferences.getInt("horas_aviso_1", 4)));
        binding.etAvisoHoras2.setText(String.valueOf(prefs.preferences.getInt("horas_aviso_2", 8)));
        binding.etAvisoHoras3.setText(String.valueOf(prefs.preferences.getInt("horas_aviso_3", 12)));

        // Mixed mode is stored only for Plataforma.DIDI. On other platforms populateFromPrefs
        // forces this switch off, and this listener ignores any change.
        binding.switchModoMixto.setOnCheckedChangeListener((btn, checked) -> {
            if (suppressListeners) return;
            if (selectedPlatform != Plataforma.DIDI) return;
            prefs.setModoMixto(checked);
        });

        // Besides persisting the flag, toggling an optional limit also enables or fades its input
        // fields, matching the state populateFromPrefs sets when loading.
        binding.switchViajesCortos.setOnCheckedChangeListener((btn, checked) -> {
            if (suppressListeners) return;
            prefs.setViajesCortosActivo(selectedPlatform, checked);
            setViajesCortosEnabled(checked);
        });

        binding.switchTarifaMinima.setOnCheckedChangeListener((btn, checked) -> {
            if (suppressListeners) return;
            prefs.setTarifaMinimaActiva(selectedPlatform, checked);
            setTarifaMinimaEnabled(checked);
        });

        binding.switchModoAutomatico.setOnCheckedChangeListener((btn, checked) -> {
            if (suppressListeners) return;
            prefs.setModoAutomatico(selectedPlatform, checked);
        });

        binding.switchFiltroHoraTab.setOnCheckedChangeListener((btn, checked) -> {
            if (suppressListeners) return;
            prefs.setFiltroHoraActivo(selectedPlatform, checked);
        });

        binding.switchFiltroKmTab.setOnCheckedChangeListener((btn, checked) -> {
            if (suppressListeners) return;
            prefs.setFiltroKmActivo(selectedPlatform, checked);
        });

        binding.switchEvitarParadas.setOnCheckedChangeListener((btn, checked) -> {
            if (suppressListeners) return;
            prefs.setEvitarParadas(selectedPlatform, checked);
        });

        binding.switchTecho.setOnCheckedChangeListener((btn, checked) -> {
            if (suppressListeners) return;
            prefs.setTechoActivo(selectedPlatform, checked);
            setTechoEnabled(checked);
        });

        // The two pickup switches write to a fixed platform instead of selectedPlatform, because
        // each sits in a card that applyPlatformVisibility shows for one platform only.
        binding.switchPickupMaximoUber.setOnCheckedChangeListener((btn, checked) -> {
            if (suppressListeners) return;
            prefs.setPickupMaximoActivo(Plataforma.UBER, checked);
            setUberPickupEnabled(checked);
        });

        binding.switchPickupMaximo.setOnCheckedChangeListener((btn, checked) -> {
            if (suppressListeners) return;
            prefs.setPickupMaximoActivo(Plataforma.INDRIVE, checked);
            setPickupMaxEnabled(checked);
        });

        // The rating and blocked-word flags are written straight to preferences, under a key built
        // by PrefsManager.keyFor for Plataforma.INDRIVE, rather than through a PrefsManager
        // setter.
        binding.switchRatingMinimo.setOnCheckedChangeListener((btn, checked) -> {
            if (suppressListeners) return;
            prefs.preferences.edit()
                    .putBoolean(PrefsManager.keyFor("rating_minimo_activo", Plataforma.INDRIVE), checked)
                    .apply();
            setRatingEnabled(checked);
        });

        binding.switchPalabrasBloqueadas.setOnCheckedChangeListener((btn, checked) -> {
            if (suppressListeners) return;
            prefs.preferences.edit()
                    .putBoolean(PrefsManager.keyFor("palabras_bloqueadas_activo", Plataforma.INDRIVE), checked)
                    .apply();
            setWordFilterEnabled(checked);
        });

        binding.btnGuardar.setOnClickListener(v -> guardarCambios());

        // The country row is looked up by id on the root view instead of through a binding field.
        TextView tvPais = binding.root.findViewById(R.id.tvPaisActual);
        LinearLayout itemPais = binding.root.findViewById(R.id.itemPais);
        showCountry(this, tvPais);
        // Each tap toggles the country: a stored MX becomes CO, and any other Pais becomes MX, so
        // a stored CO gives MX. The new code is saved immediately and the label is updated without
        // a reload.
        itemPais.setOnClickListener(v -> {
            String actual = prefs.preferences.getString("pais", "MX");
            // getString can still return null if null was stored, so MX is used as the fallback
            // here too.
            Pais paisActual = Pais.Companion.desdeCodigo(actual != null ? actual : "MX");
            Pais paisElegido = paisActual == Pais.MX
                    ? Pais.CO : Pais.MX;
            prefs.preferences.edit().putString("pais", paisElegido.getCodigo()).apply();
            tvPais.setText(paisElegido.getBandera() + " " + paisElegido.getEtiqueta());
        });

        // Starts the asynchronous license check. onResume, which follows onViewCreated, starts the
        // check again.
        verificarLicencias();

        PackageInfo info;
        // Looking up the app's own package. The checked exception is rethrown unchecked, and
        // writing throw in front of sneakyThrow tells the compiler the branch ends there, so info
        // is definitely assigned below.
        try {
            info = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
            throw sneakyThrow(ex);
        }
        binding.tvVersion.setText("ObmeDor+ v" + info.versionName);

        binding.tvPolitica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(requireContext(), ActividadPolitica.class));
            }
        });

        // Opens the system overlay-permission screen for this app only, identified by a package:
        // URI.
        binding.filaOverlay.setOnClickListener(v -> startActivity(new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + requireContext().getPackageName()))));

        binding.filaAccesibilidad.setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)));

        binding.filaCamaraPermiso.setOnClickListener(v ->
                cameraPermissionLauncher.launch(android.Manifest.permission.CAMERA));

        // Before API 33 (TIRAMISU) there is no runtime notification permission, so the tap does
        // nothing; verificarPermisos already counts notifications as granted on those versions.
        binding.filaNotificaciones.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            }
        });

        // Opens the general battery-optimization list rather than a request for this app alone.
        binding.filaBateria.setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)));

        // Initial render of the permission indicators; onResume refreshes them again later.
        verificarPermisos();

        binding.tvGuia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://guia.example/video";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    /**
     * Static helper that takes the fragment explicitly. It reads the saved country code, using MX
     * when it is absent or null, and shows the flag and label from Pais. self.prefs must already
     * exist, so it can only run after onViewCreated has created it.
     */
    public static final void showCountry(final SettingsFragment self, final TextView tvPais) {
        final PrefsManager prefs = self.prefs;
        final String saved = prefs.preferences.getString("pais", "MX");
        final Pais pais = Pais.Companion.desdeCodigo(saved != null ? saved : "MX");
        tvPais.setText(pais.getBandera() + " " + pais.getEtiqueta());
    }

    /**
     * Only decides which rows and cards are shown for selectedPlatform; the values are loaded
     * separately by populateFromPrefs. For example, Plataforma.UBER hides the minimum-fare row and
     * the behavior card and shows only its pickup card, while Plataforma.INDRIVE keeps the minimum
     * fare and shows its two own cards.
     */
    public final void applyPlatformVisibility() {
        Plataforma plat = selectedPlatform;
        boolean esDiDi    = plat == Plataforma.DIDI;
        boolean esInDrive = plat == Plataforma.INDRIVE;
        boolean esUber    = plat == Plataforma.UBER;

        // The hourly-goal row and its divider are shown for every platform.
        binding.filaMetaHora.setVisibility(View.VISIBLE);
        binding.divisorMetaHora.setVisibility(View.VISIBLE);

        binding.filaTarifaMinima.setVisibility(!esUber ? View.VISIBLE : View.GONE);
        binding.divisorTarifaMinima.setVisibility(!esUber ? View.VISIBLE : View.GONE);

        binding.filaModoMixto.setVisibility(esDiDi ? View.VISIBLE : View.GONE);
        binding.divisorModoMixto.setVisibility(esDiDi ? View.VISIBLE : View.GONE);
        binding.cardViajesCortos.setVisibility(esDiDi ? View.VISIBLE : View.GONE);

        binding.cardComportamiento.setVisibility(!esUber ? View.VISIBLE : View.GONE);

        binding.filaModoAutomatico.setVisibility(esDiDi ? View.VISIBLE : View.GONE);
        binding.divisorEvitarParadas.setVisibility(esDiDi ? View.VISIBLE : View.GONE);

        binding.cardUberPickup.setVisibility(esUber ? View.VISIBLE : View.GONE);
        binding.cardBetaIndrive.setVisibility(esInDrive ? View.VISIBLE : View.GONE);
        binding.cardIndrive.setVisibility(esInDrive ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks the brand text and four colors for plat, choosing between variants from the night bits
     * of uiMode; any value other than UBER or INDRIVE falls to the default branch, whose colors
     * ignore dark mode. colorAcento tints tabs, fields, switches and buttons, colorBanda fills the
     * header band, and each sobre color is used for text drawn on top of the matching color.
     */
    public final void applyPlatformTheme(Plataforma plat) {
        // uiMode is masked with UI_MODE_NIGHT_MASK so that only the night-mode bits are compared.
        boolean dark = (getResources().getConfiguration().uiMode
                & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                == android.content.res.Configuration.UI_MODE_NIGHT_YES;

        final int colorAcento, sobreAcento, colorBanda, sobreBanda;
        final String marca, etiqueta;
        switch (plat) {
            case UBER:    marca = "Uber";    etiqueta = "Driver"; colorAcento = dark ? 0xFFF2F3F5 : 0xFF0A0A0A; sobreAcento = dark ? 0xFF0A0A0A : 0xFFFFFFFF; colorBanda = dark ? 0xFFF2F3F5 : 0xFF0A0A0A; sobreBanda = dark ? 0xFF0A0A0A : 0xFFFFFFFF; break;
            case INDRIVE: marca = "inDrive"; etiqueta = "Ciudad"; colorAcento = dark ? 0xFFC1F11D : 0xFF4C9A00; sobreAcento = dark ? 0xFF0B120B : 0xFFFFFFFF; colorBanda = 0xFFC1F11D;                  sobreBanda = 0xFF0B120B; break;
            default:      marca = "DiDi";    etiqueta = "Conductor"; colorAcento = 0xFFFF7A00;                sobreAcento = 0xFFFFFFFF;                  colorBanda = 0xFFFF7A00;                  sobreBanda = 0xFFFFFFFF; break;
        }

        int colorGris = ContextHelper.getColor(requireContext(), R.color.obmedor_texto_secundario);

        GradientDrawable bandaFondo = new GradientDrawable();
        // Converts 16 dp to pixels using the screen density, e.g. 16 × 2.0 = 32 px on a
        // density-2.0 screen.
        bandaFondo.setCornerRadius(16 * getResources().getDisplayMetrics().density);
        bandaFondo.setColor(colorBanda);
        binding.bandaMarca.setBackground(bandaFondo);
        binding.tvMarcaWordmark.setText(marca);
        binding.tvMarcaWordmark.setTextColor(sobreBanda);
        binding.tvMarcaTagline.setText(etiqueta);
        // The tagline reuses the band text color with alpha 175 applied through
        // ColorHelper.withAlpha, so it stands out less than the wordmark.
        binding.tvMarcaTagline.setTextColor(ColorHelper.withAlpha(sobreBanda, 175));

        binding.tabsPlataformaFiltros.setSelectedTabIndicatorColor(colorAcento);
        // Unselected tab text uses the secondary gray and the selected tab uses the accent color.
        binding.tabsPlataformaFiltros.setTabTextColors(colorGris, colorAcento);

        // Only these seven fields take the accent color; etTarifaCorteViajesCortos,
        // etPickupMaximoUber, etPalabrasBloqueadas and the alert-hour fields keep their layout
        // colors.
        List<EditText> campos = AppUtils.toList(
                binding.etMetaKm, binding.etMetaHora, binding.etTarifaMinima,
                binding.etTecho, binding.etMetaKmViajesCortos, binding.etPickupMaximo,
                binding.etRatingMinimo);
        for (EditText etCampo : campos) etCampo.setTextColor(colorAcento);

        // switchPickupMaximoUber is not in this list, so it keeps its default tint.
        List<SwitchCompat> switches = AppUtils.toList(
                binding.switchFiltroKmTab, binding.switchFiltroHoraTab,
                binding.switchTarifaMinima, binding.switchTecho,
                binding.switchModoMixto, binding.switchModoAutomatico,
                binding.switchEvitarParadas, binding.switchViajesCortos,
                binding.switchPickupMaximo, binding.switchRatingMinimo,
                binding.switchPalabrasBloqueadas);
        for (SwitchCompat sw : switches) {
            // Color state lists match their entries in order, so the checked state must come first
            // and the empty set last as the catch-all; in the reverse order every switch would
            // show the unchecked color.
            int[][] estados = {new int[]{android.R.attr.state_checked}, new int[]{}};
            sw.setThumbTintList(new ColorStateList(estados,
                    new int[]{colorAcento, colorGris}));
            sw.setTrackTintList(new ColorStateList(estados,
                    new int[]{ColorHelper.withAlpha(colorAcento, 110),
                            ColorHelper.withAlpha(colorGris, 90)}));
        }

        binding.btnGuardar.setBackgroundTintList(
                ColorStateList.valueOf(colorAcento));
        binding.btnGuardar.setTextColor(sobreAcento);
        binding.btnAbrirTienda.setTextColor(colorAcento);
    }

    /**
     * Copies the stored values for selectedPlatform into the form and matches each field's enabled
     * state to its switch. Callers wrap it in suppressListeners because each setChecked here can
     * fire a listener that writes back. Some values ignore the platform: the short-trip fare and
     * km goal and mixed mode use fixed keys, and the pickup, rating and word settings always read
     * Plataforma.UBER or Plataforma.INDRIVE.
     */
    public final void populateFromPrefs() {
        Plataforma plat = selectedPlatform;

        binding.etMetaKm.setText(formatNumber(prefs.getMetaKm(plat)));
        binding.etMetaHora.setText(formatNumber(prefs.getMetaHora(plat)));
        binding.switchFiltroKmTab.setChecked(prefs.isFiltroKmActivo(plat));
        binding.switchFiltroHoraTab.setChecked(prefs.isFiltroHoraActivo(plat));

        binding.etTarifaMinima.setText(formatNumber(prefs.getTarifaMinima(plat)));
        binding.switchTarifaMinima.setChecked(prefs.isTarifaMinimaActiva(plat));
        setTarifaMinimaEnabled(prefs.isTarifaMinimaActiva(plat));

        binding.etTecho.setText(formatNumber(prefs.getTecho(plat)));
        binding.switchTecho.setChecked(prefs.isTechoActivo(plat));
        setTechoEnabled(prefs.isTechoActivo(plat));

        binding.etTarifaCorteViajesCortos.setText(
                formatNumber(toDoubleOr(
                        prefs.preferences.getString("tarifa_corte_viajes_cortos", "50.00"), 50.0)));
        binding.etMetaKmViajesCortos.setText(
                formatNumber(toDoubleOr(
                        prefs.preferences.getString("meta_km_viajes_cortos", "10.00"), 10.0)));

        // Mixed mode exists only for Plataforma.DIDI; every other platform shows the switch off.
        binding.switchModoMixto.setChecked(
                plat == Plataforma.DIDI
                        ? prefs.preferences.getBoolean("modo_mixto_activo", false) : false);

        binding.switchViajesCortos.setChecked(prefs.isViajesCortosActivo(plat));
        setViajesCortosEnabled(prefs.isViajesCortosActivo(plat));

        binding.switchModoAutomatico.setChecked(prefs.isModoAutomatico(plat));
        binding.switchEvitarParadas.setChecked(prefs.isEvitarParadas(plat));

        binding.switchPickupMaximoUber.setChecked(prefs.isPickupMaximoActivo(Plataforma.UBER));
        binding.etPickupMaximoUber.setText(formatNumber(prefs.getPickupMaximo(Plataforma.UBER)));
        setUberPickupEnabled(prefs.isPickupMaximoActivo(Plataforma.UBER));

        binding.switchPickupMaximo.setChecked(prefs.isPickupMaximoActivo(Plataforma.INDRIVE));
        binding.etPickupMaximo.setText(formatNumber(prefs.getPickupMaximo(Plataforma.INDRIVE)));
        setPickupMaxEnabled(prefs.isPickupMaximoActivo(Plataforma.INDRIVE));

        // The rating and word filters default to on when they have never been saved.
        binding.switchRatingMinimo.setChecked(
                prefs.preferences.getBoolean(PrefsManager.keyFor("rating_minimo_activo", Plataforma.INDRIVE), true));
        binding.etRatingMinimo.setText(
                formatNumber(toDoubleOr(
                        prefs.preferences.getString(PrefsManager.keyFor("rating_minimo", Plataforma.INDRIVE), "0.0"), 0.0)));
        setRatingEnabled(prefs.preferences.getBoolean(
                PrefsManager.keyFor("rating_minimo_activo", Plataforma.INDRIVE), true));

        binding.switchPalabrasBloqueadas.setChecked(
                prefs.preferences.getBoolean(PrefsManager.keyFor("palabras_bloqueadas_activo", Plataforma.INDRIVE), true));
        // The default word list serves both as getString's default and as the null fallback, so
        // the field never starts with the text null.
        String palabras = prefs.preferences.getString(
                PrefsManager.keyFor("palabras_bloqueadas", Plataforma.INDRIVE),
                "silla de rueda, 5 personas, 5 pasajeros, cajuela grande");
        binding.etPalabrasBloqueadas.setText(
                palabras != null ? palabras : "silla de rueda, 5 personas, 5 pasajeros, cajuela grande");
        setWordFilterEnabled(prefs.preferences.getBoolean(
                PrefsManager.keyFor("palabras_bloqueadas_activo", Plataforma.INDRIVE), true));
    }

    // Parses a stored number, falling back when it is missing or not a number.
    private static double toDoubleOr(String text, double fallback) {
        if (text == null) return fallback;
        try {
            // Double.parseDouble ignores leading and trailing whitespace, so " 12 " parses as 12.0
            // instead of falling back.
            return Double.parseDouble(text);
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    /**
     * Prints whole numbers without a decimal part by comparing the value with its cast to long:
     * 12.0 gives 12, while 12.5 gives 12.5. NaN, infinities and values beyond the long range fail
     * the comparison and are printed by String.valueOf(double).
     */
    public static String formatNumber(double d) {
        if (d == (long) d) return String.valueOf((long) d);
        return String.valueOf(d);
    }

    /**
     * Writes the form for selectedPlatform first, then the settings tied to a fixed platform, then
     * the alert hours, and finally shows a toast. The numeric fields are handed to PrefsManager as
     * raw text; the two short-trip fields are skipped when empty, so the stored value, or its
     * default, stays in place.
     */
    private void guardarCambios() {
        Plataforma plat = selectedPlatform;

        prefs.setMetaKm(plat, binding.etMetaKm.getText().toString());
        prefs.setMetaHora(plat, binding.etMetaHora.getText().toString());
        prefs.setFiltroKmActivo(plat, binding.switchFiltroKmTab.isChecked());
        prefs.setFiltroHoraActivo(plat, binding.switchFiltroHoraTab.isChecked());

        prefs.setTarifaMinima(plat, binding.etTarifaMinima.getText().toString());
        prefs.setTarifaMinimaActiva(plat, binding.switchTarifaMinima.isChecked());

        prefs.setTecho(plat, binding.etTecho.getText().toString());
        prefs.setTechoActivo(plat, binding.switchTecho.isChecked());

        String etCorte = binding.etTarifaCorteViajesCortos.getText().toString();
        String etMeta  = binding.etMetaKmViajesCortos.getText().toString();
        if (!etCorte.isEmpty())
            prefs.preferences.edit().putString("tarifa_corte_viajes_cortos", etCorte).apply();
        if (!etMeta.isEmpty())
            prefs.preferences.edit().putString("meta_km_viajes_cortos", etMeta).apply();

        // Guarded the same way as the switch listener, so the forced-off switch shown for another
        // platform cannot clear the Plataforma.DIDI setting.
        if (plat == Plataforma.DIDI)
            prefs.setModoMixto(binding.switchModoMixto.isChecked());
        prefs.setViajesCortosActivo(plat, binding.switchViajesCortos.isChecked());
        prefs.setModoAutomatico(plat, binding.switchModoAutomatico.isChecked());
        prefs.setEvitarParadas(plat, binding.switchEvitarParadas.isChecked());

        prefs.setPickupMaximoActivo(Plataforma.UBER, binding.switchPickupMaximoUber.isChecked());
        prefs.setPickupMaximo(Plataforma.UBER, binding.etPickupMaximoUber.getText().toString());

        prefs.setPickupMaximoActivo(Plataforma.INDRIVE, binding.switchPickupMaximo.isChecked());
        prefs.setPickupMaximo(Plataforma.INDRIVE, binding.etPickupMaximo.getText().toString());

        // Both rating values go through one editor and one apply, so they are written together.
        prefs.preferences.edit()
                .putBoolean(PrefsManager.keyFor("rating_minimo_activo", Plataforma.INDRIVE),
                        binding.switchRatingMinimo.isChecked())
                .putString(PrefsManager.keyFor("rating_minimo", Plataforma.INDRIVE),
                        binding.etRatingMinimo.getText().toString())
                .apply();

        prefs.preferences.edit()
                .putBoolean(PrefsManager.keyFor("palabras_bloqueadas_activo", Plataforma.INDRIVE),
                        binding.switchPalabrasBloqueadas.isChecked())
                .apply();

        // The word list is trimmed before saving, so " a, b " is stored as "a, b"; the spaces
        // inside the list are kept.
        prefs.preferences.edit()
                .putString(PrefsManager.keyFor("palabras_bloqueadas", Plataforma.INDRIVE),
                        binding.etPalabrasBloqueadas.getText().toString().trim())
                .apply();

        String a1 = binding.etAvisoHoras1.getText().toString();
        String a2 = binding.etAvisoHoras2.getText().toString();
        String a3 = binding.etAvisoHoras3.getText().toString();
        // An empty field falls back to the same defaults used when loading (4, 8, 12); any other
        // text goes to Integer.parseInt.
        int aviso1 = a1.isEmpty() ? 4  : Integer.parseInt(a1);
        int aviso2 = a2.isEmpty() ? 8  : Integer.parseInt(a2);
        int aviso3 = a3.isEmpty() ? 12 : Integer.parseInt(a3);
        prefs.preferences.edit()
                .putInt("horas_aviso_1", aviso1)
                .putInt("horas_aviso_2", aviso2)
                .putInt("horas_aviso_3", aviso3)
                .apply();

        // The message names the platform through getNombre, so the user can see which tab was
        // saved.
        showSuccess("✅ Configuración guardada para " + selectedPlatform.getNombre());
    }

    public final void showSuccess(String mensaje) {
        Toast.makeText(requireContext(), mensaje, Toast.LENGTH_SHORT).show();
    }

    /**
     * A disabled field stays visible but is faded to 0.4 alpha; each set…Enabled helper follows
     * this same 1.0/0.4 pattern for its own fields.
     */
    public final void setTarifaMinimaEnabled(boolean activo) {
        binding.etTarifaMinima.setEnabled(activo);
        binding.etTarifaMinima.setAlpha(activo ? 1.0f : 0.4f);
    }

    public final void setUberPickupEnabled(boolean activo) {
        binding.etPickupMaximoUber.setEnabled(activo);
        binding.etPickupMaximoUber.setAlpha(activo ? 1.0f : 0.4f);
    }

    /**
     * The short-trip card has two fields, so both are enabled and faded together.
     */
    public final void setViajesCortosEnabled(boolean activo) {
        binding.etTarifaCorteViajesCortos.setEnabled(activo);
        binding.etMetaKmViajesCortos.setEnabled(activo);
        float alpha = activo ? 1.0f : 0.4f;

        binding.etTarifaCorteViajesCortos.setAlpha(alpha);
        binding.etMetaKmViajesCortos.setAlpha(alpha);
    }

    public final void setTechoEnabled(boolean activo) {
        binding.etTecho.setEnabled(activo);
        binding.etTecho.setAlpha(activo ? 1.0f : 0.4f);
    }

    public final void setRatingEnabled(boolean activo) {
        binding.etRatingMinimo.setEnabled(activo);
        binding.etRatingMinimo.setAlpha(activo ? 1.0f : 0.4f);
    }

    public final void setWordFilterEnabled(boolean activo) {
        binding.etPalabrasBloqueadas.setEnabled(activo);
        binding.etPalabrasBloqueadas.setAlpha(activo ? 1.0f : 0.4f);
    }

    /**
     * Shows a waiting text, then runs TaskDispatcher on a new thread with the context and a
     * callback. The callback hands its result to aplicarEstadoLicencias on the UI thread, because
     * views may only be changed there. The store button's click listener is set again on every
     * call.
     */
    public final void verificarLicencias() {
        binding.tvEstadoLicencias.setText("Verificando…");

        Context context = requireContext();
        StatusCallback callback = new StatusCallback() {
            @Override
            public void onResult(boolean autorizado, String texto, String correo) {
                // getActivity returns null once the fragment is detached; the result is then
                // dropped.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(() -> aplicarEstadoLicencias(autorizado, texto, correo));
            }
        };

        // TaskDispatcher is used as a Runnable and run on a plain Thread, so the check does not
        // block the main thread.
        Runnable task = new TaskDispatcher(13, context, callback);
        new Thread(task).start();

        binding.btnAbrirTienda.setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://tienda.example"))));
    }

    /**
     * Runs on the UI thread, but binding can already be null if the view was destroyed while the
     * check was running. When authorized, the expira text is shown as is and the store button is
     * hidden; otherwise a fixed warning and the store button appear.
     */
    private void aplicarEstadoLicencias(boolean autorizado, String expira, String correo) {
        if (binding == null) return;
        Context ctx = requireContext();
        if (autorizado) {
            binding.tvEstadoLicencias.setText(expira);
            binding.tvEstadoLicencias.setTextColor(ContextHelper.getColor(ctx, R.color.obmedor_texto_secundario));
            binding.btnAbrirTienda.setVisibility(View.GONE);
        } else {
            binding.tvEstadoLicencias.setText("Sin licencias activas — toca para abrir la tienda");
            binding.tvEstadoLicencias.setTextColor(ContextHelper.getColor(ctx, R.color.obmedor_ambar));
            binding.btnAbrirTienda.setVisibility(View.VISIBLE);
        }
    }

    public final void setPickupMaxEnabled(boolean activo) {
        binding.etPickupMaximo.setEnabled(activo);
        binding.etPickupMaximo.setAlpha(activo ? 1.0f : 0.4f);
    }

    /**
     * Computes five flags (overlay, accessibility service, camera, notifications, battery
     * exemption), sets each indicator to punto_concedido or punto_falta, then summarizes how many
     * are still missing. It returns early without a view because the launcher callbacks can fire
     * at any time.
     */
    public final void verificarPermisos() {
        if (binding == null) return;

        Context ctx = requireContext();

        boolean overlaysActivo = Settings.canDrawOverlays(ctx);

        // The accessibility service counts as active when the system's enabled-services string
        // contains this package's component name; a null setting means no service is enabled.
        String serviceId = ctx.getPackageName() + "/com.obmedor.plus.accesibilidad.ServicioAccesibilidad";
        String enabledServices = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        boolean accesibilidadActiva = enabledServices != null && enabledServices.contains(serviceId);

        boolean camaraActiva =
                ContextHelper.checkSelfPermission(ctx, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        // Below API 33 notifications need no runtime grant, so they count as granted.
        boolean notifActiva =
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        || ContextHelper.checkSelfPermission(ctx, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // The battery-optimization exemption is checked for this package only.
        boolean bateriaOk = pm.isIgnoringBatteryOptimizations(ctx.getPackageName());

        binding.dotOverlay.setBackgroundResource(
                overlaysActivo ? R.drawable.punto_concedido : R.drawable.punto_falta);

        binding.dotAccesibilidad.setBackgroundResource(
                accesibilidadActiva ? R.drawable.punto_concedido : R.drawable.punto_falta);

        binding.dotCamaraPermiso.setBackgroundResource(
                camaraActiva ? R.drawable.punto_concedido : R.drawable.punto_falta);

        binding.dotNotificaciones.setBackgroundResource(
                notifActiva ? R.drawable.punto_concedido : R.drawable.punto_falta);

        binding.dotBateria.setBackgroundResource(
                bateriaOk ? R.drawable.punto_concedido : R.drawable.punto_falta);

        // The flags are collected in a list so the count below does not depend on how many checks
        // there are.
        List<Boolean> permisos = AppUtils.toList(new Boolean[]{
                overlaysActivo,
                accesibilidadActiva,
                camaraActiva,
                notifActiva,
                bateriaOk
        });

        // Number of permissions still missing
        int faltantes = 0;

        if (!permisos.isEmpty()) {
            // Counts the false entries; for example, with overlay and camera missing the count is
            // 2. The negative check guards against int overflow, which five entries cannot reach.
            Iterator<Boolean> iter = permisos.iterator();
            int contador = 0;
            while (iter.hasNext()) {
                boolean permiso = iter.next();
                if (!permiso) {
                    contador++;

                    if (contador < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
            faltantes = contador;
        }

        if (faltantes == 0) {
            binding.tvResumenPermisos.setText("Todo listo — la app está óptima para usarse");
            binding.tvResumenPermisos.setTextColor(
                    ctx.getColor(R.color.obmedor_texto_secundario));
        } else {
            // Adds the Spanish plural endings: 1 gives "Falta 1 permiso" and 2 gives "Faltan 2
            // permisos".
            String sufijo = faltantes == 1 ? "" : "n";
            String plural = faltantes == 1 ? "" : "s";
            binding.tvResumenPermisos.setText(
                    "Falta" + sufijo + " " + faltantes + " permiso" + plural + " por conceder — toca cada uno");
            binding.tvResumenPermisos.setTextColor(
                    ctx.getColor(R.color.obmedor_advertencia));
        }
    }

    // Rethrows a checked exception without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original exception propagates
        // unchanged. The RuntimeException return type is never actually returned; it exists so
        // callers can write throw sneakyThrow(ex).
        throw (T) thrown;
    }
}
