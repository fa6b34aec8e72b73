package app.compat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmedor.plus.ui.GraficoDonut;
import com.obmedor.plus.ui.GraficoPatronHorarios;

/**
 * The views of diseno_estadisticas, looked up once by EstadisticasFragment.
 */
public final class EstadisticasBinding {
    public final ScrollView root;
    public final TextView btnCalendario;
    public final TextView btnDiaAnterior;
    public final TextView btnDiaSiguiente;
    public final LinearLayout contenedorServicios;
    public final GraficoDonut graficoDonut;
    public final GraficoPatronHorarios graficoPatron;
    public final LinearLayout grupoEstadisticas;
    public final View puntoHoy;
    public final LinearLayout renglonDia;
    public final LinearLayout tarjetaHoraPico;
    public final TextView tvEtiquetaDia;
    public final TextView tvHorasBuenas;
    public final TextView tvHorasMalas;
    public final TextView tvMalos;
    public final TextView tvNumeroTurno;
    public final TextView tvOptimos;
    public final TextView tvPatronSubtitulo;
    public final TextView tvPorcentajePico;
    public final TextView tvPromedioDiario;
    public final TextView tvRangoHoraPico;
    public final TextView tvTotalViajes;
    public final TextView tvVacioEstadisticas;

    public EstadisticasBinding(
            ScrollView root,
            TextView btnCalendario,
            TextView btnDiaAnterior,
            TextView btnDiaSiguiente,
            LinearLayout contenedorServicios,
            GraficoDonut graficoDonut,
            GraficoPatronHorarios graficoPatron,
            LinearLayout grupoEstadisticas,
            View puntoHoy,
            LinearLayout renglonDia,
            LinearLayout tarjetaHoraPico,
            TextView tvEtiquetaDia,
            TextView tvHorasBuenas,
            TextView tvHorasMalas,
            TextView tvMalos,
            TextView tvNumeroTurno,
            TextView tvOptimos,
            TextView tvPatronSubtitulo,
            TextView tvPorcentajePico,
            TextView tvPromedioDiario,
            TextView tvRangoHoraPico,
            TextView tvTotalViajes,
            TextView tvVacioEstadisticas) {
        this.root = root;
        this.btnCalendario = btnCalendario;
        this.btnDiaAnterior = btnDiaAnterior;
        this.btnDiaSiguiente = btnDiaSiguiente;
        this.contenedorServicios = contenedorServicios;
        this.graficoDonut = graficoDonut;
        this.graficoPatron = graficoPatron;
        this.grupoEstadisticas = grupoEstadisticas;
        this.puntoHoy = puntoHoy;
        this.renglonDia = renglonDia;
        this.tarjetaHoraPico = tarjetaHoraPico;
        this.tvEtiquetaDia = tvEtiquetaDia;
        this.tvHorasBuenas = tvHorasBuenas;
        this.tvHorasMalas = tvHorasMalas;
        this.tvMalos = tvMalos;
        this.tvNumeroTurno = tvNumeroTurno;
        this.tvOptimos = tvOptimos;
        this.tvPatronSubtitulo = tvPatronSubtitulo;
        this.tvPorcentajePico = tvPorcentajePico;
        this.tvPromedioDiario = tvPromedioDiario;
        this.tvRangoHoraPico = tvRangoHoraPico;
        this.tvTotalViajes = tvTotalViajes;
        this.tvVacioEstadisticas = tvVacioEstadisticas;
    }
}
