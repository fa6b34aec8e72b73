package app.compat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.diberplus.app.R;
import com.google.android.material.tabs.TabLayout;
import com.obmedor.plus.modelo.Plataforma;

/**
 * The views of the settings screen (layout diseno_ajustes). Inflating also adds the platform
 * tabs, each tagged with its Plataforma.
 */
public final class SettingsBinding {
    public final ScrollView root;
    public final LinearLayout bandaMarca;
    public final TextView tvMarcaWordmark;
    public final TextView tvMarcaTagline;
    public final TabLayout tabsPlataformaFiltros;
    public final EditText etMetaKm;
    public final SwitchCompat switchFiltroKmTab;
    public final LinearLayout filaMetaHora;
    public final EditText etMetaHora;
    public final SwitchCompat switchFiltroHoraTab;
    public final View divisorMetaHora;
    public final LinearLayout filaTarifaMinima;
    public final EditText etTarifaMinima;
    public final SwitchCompat switchTarifaMinima;
    public final View divisorTarifaMinima;
    public final EditText etTecho;
    public final SwitchCompat switchTecho;
    public final LinearLayout filaModoMixto;
    public final SwitchCompat switchModoMixto;
    public final View divisorModoMixto;
    public final LinearLayout cardViajesCortos;
    public final SwitchCompat switchViajesCortos;
    public final EditText etTarifaCorteViajesCortos;
    public final EditText etMetaKmViajesCortos;
    public final LinearLayout cardComportamiento;
    public final LinearLayout filaModoAutomatico;
    public final SwitchCompat switchModoAutomatico;
    public final View divisorEvitarParadas;
    public final SwitchCompat switchEvitarParadas;
    public final LinearLayout cardUberPickup;
    public final EditText etPickupMaximoUber;
    public final SwitchCompat switchPickupMaximoUber;
    public final LinearLayout cardBetaIndrive;
    public final EditText etPickupMaximo;
    public final SwitchCompat switchPickupMaximo;
    public final LinearLayout cardIndrive;
    public final EditText etRatingMinimo;
    public final SwitchCompat switchRatingMinimo;
    public final SwitchCompat switchPalabrasBloqueadas;
    public final EditText etPalabrasBloqueadas;
    public final EditText etAvisoHoras1;
    public final EditText etAvisoHoras2;
    public final EditText etAvisoHoras3;
    public final Button btnGuardar;
    public final TextView tvResumenPermisos;
    public final LinearLayout filaOverlay;
    public final View dotOverlay;
    public final LinearLayout filaAccesibilidad;
    public final View dotAccesibilidad;
    public final LinearLayout filaCamaraPermiso;
    public final View dotCamaraPermiso;
    public final LinearLayout filaNotificaciones;
    public final View dotNotificaciones;
    public final LinearLayout filaBateria;
    public final View dotBateria;
    public final TextView tvEstadoLicencias;
    public final Button btnAbrirTienda;
    public final TextView tvGuia;
    public final TextView tvPolitica;
    public final TextView tvVersion;

    private SettingsBinding(ScrollView root) {
        this.root = root;
        this.bandaMarca = (LinearLayout) find(root, R.id.bandaMarca);
        this.tvMarcaWordmark = (TextView) find(root, R.id.tvMarcaWordmark);
        this.tvMarcaTagline = (TextView) find(root, R.id.tvMarcaTagline);
        this.tabsPlataformaFiltros = (TabLayout) find(root, R.id.tabsPlataformaFiltros);
        this.etMetaKm = (EditText) find(root, R.id.etMetaKm);
        this.switchFiltroKmTab = (SwitchCompat) find(root, R.id.switchFiltroKmTab);
        this.filaMetaHora = (LinearLayout) find(root, R.id.filaMetaHora);
        this.etMetaHora = (EditText) find(root, R.id.etMetaHora);
        this.switchFiltroHoraTab = (SwitchCompat) find(root, R.id.switchFiltroHoraTab);
        this.divisorMetaHora = (View) find(root, R.id.divisorMetaHora);
        this.filaTarifaMinima = (LinearLayout) find(root, R.id.filaTarifaMinima);
        this.etTarifaMinima = (EditText) find(root, R.id.etTarifaMinima);
        this.switchTarifaMinima = (SwitchCompat) find(root, R.id.switchTarifaMinima);
        this.divisorTarifaMinima = (View) find(root, R.id.divisorTarifaMinima);
        this.etTecho = (EditText) find(root, R.id.etTecho);
        this.switchTecho = (SwitchCompat) find(root, R.id.switchTecho);
        this.filaModoMixto = (LinearLayout) find(root, R.id.filaModoMixto);
        this.switchModoMixto = (SwitchCompat) find(root, R.id.switchModoMixto);
        this.divisorModoMixto = (View) find(root, R.id.divisorModoMixto);
        this.cardViajesCortos = (LinearLayout) find(root, R.id.cardViajesCortos);
        this.switchViajesCortos = (SwitchCompat) find(root, R.id.switchViajesCortos);
        this.etTarifaCorteViajesCortos = (EditText) find(root, R.id.etTarifaCorteViajesCortos);
        this.etMetaKmViajesCortos = (EditText) find(root, R.id.etMetaKmViajesCortos);
        this.cardComportamiento = (LinearLayout) find(root, R.id.cardComportamiento);
        this.filaModoAutomatico = (LinearLayout) find(root, R.id.filaModoAutomatico);
        this.switchModoAutomatico = (SwitchCompat) find(root, R.id.switchModoAutomatico);
        this.divisorEvitarParadas = (View) find(root, R.id.divisorEvitarParadas);
        this.switchEvitarParadas = (SwitchCompat) find(root, R.id.switchEvitarParadas);
        this.cardUberPickup = (LinearLayout) find(root, R.id.cardUberPickup);
        this.etPickupMaximoUber = (EditText) find(root, R.id.etPickupMaximoUber);
        this.switchPickupMaximoUber = (SwitchCompat) find(root, R.id.switchPickupMaximoUber);
        this.cardBetaIndrive = (LinearLayout) find(root, R.id.cardBetaIndrive);
        this.etPickupMaximo = (EditText) find(root, R.id.etPickupMaximo);
        this.switchPickupMaximo = (SwitchCompat) find(root, R.id.switchPickupMaximo);
        this.cardIndrive = (LinearLayout) find(root, R.id.cardIndrive);
        this.etRatingMinimo = (EditText) find(root, R.id.etRatingMinimo);
        this.switchRatingMinimo = (SwitchCompat) find(root, R.id.switchRatingMinimo);
        this.switchPalabrasBloqueadas = (SwitchCompat) find(root, R.id.switchPalabrasBloqueadas);
        this.etPalabrasBloqueadas = (EditText) find(root, R.id.etPalabrasBloqueadas);
        this.etAvisoHoras1 = (EditText) find(root, R.id.etAvisoHoras1);
        this.etAvisoHoras2 = (EditText) find(root, R.id.etAvisoHoras2);
        this.etAvisoHoras3 = (EditText) find(root, R.id.etAvisoHoras3);
        this.btnGuardar = (Button) find(root, R.id.btnGuardar);
        this.tvResumenPermisos = (TextView) find(root, R.id.tvResumenPermisos);
        this.filaOverlay = (LinearLayout) find(root, R.id.filaOverlay);
        this.dotOverlay = (View) find(root, R.id.dotOverlay);
        this.filaAccesibilidad = (LinearLayout) find(root, R.id.filaAccesibilidad);
        this.dotAccesibilidad = (View) find(root, R.id.dotAccesibilidad);
        this.filaCamaraPermiso = (LinearLayout) find(root, R.id.filaCamaraPermiso);
        this.dotCamaraPermiso = (View) find(root, R.id.dotCamaraPermiso);
        this.filaNotificaciones = (LinearLayout) find(root, R.id.filaNotificaciones);
        this.dotNotificaciones = (View) find(root, R.id.dotNotificaciones);
        this.filaBateria = (LinearLayout) find(root, R.id.filaBateria);
        this.dotBateria = (View) find(root, R.id.dotBateria);
        this.tvEstadoLicencias = (TextView) find(root, R.id.tvEstadoLicencias);
        this.btnAbrirTienda = (Button) find(root, R.id.btnAbrirTienda);
        this.tvGuia = (TextView) find(root, R.id.tvGuia);
        this.tvPolitica = (TextView) find(root, R.id.tvPolitica);
        this.tvVersion = (TextView) find(root, R.id.tvVersion);
    }

    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.diseno_ajustes, parent, false);
        if (attachToParent) parent.addView(root);
        SettingsBinding binding = new SettingsBinding((ScrollView) root);
        for (Plataforma plataforma : new Plataforma[]{Plataforma.DIDI, Plataforma.UBER, Plataforma.INDRIVE}) {
            binding.tabsPlataformaFiltros.addTab(binding.tabsPlataformaFiltros.newTab()
                .setText(plataforma.getNombre()).setTag(plataforma));
        }
        return binding;
    }

    private static View find(View root, int id) {
        View view = ViewBindingUtils.findChildViewById(root, id);
        if (view == null) ExceptionHelper.fail("Missing required view with ID: " + root.getResources().getResourceName(id));
        return view;
    }
}
