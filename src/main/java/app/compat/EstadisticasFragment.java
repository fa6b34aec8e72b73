package app.compat;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmedor.plus.modelo.Plataforma;
import com.obmedor.plus.ui.GraficoDonut;
import com.obmedor.plus.ui.GraficoPatronHorarios;
import com.diberplus.app.R;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Pantalla de Estadísticas: análisis de un día de viajes. Muestra la
 * composición del turno, el patrón por hora del mismo día de la semana, la
 * ventana de hora pico y el detalle de los servicios del día.
 */
public final class EstadisticasFragment extends BaseFragment {

    public EstadisticasBinding binding;

    /** Fecha del turno seleccionada; por defecto, hoy. */
    public LocalDate selectedDate = LocalDate.now();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diseno_estadisticas, container, false);
        // Se busca cada vista del diseño; si falta alguna se informa su ID.
        int missingId = R.id.btnCalendario;
        lookup:
        {
            TextView btnCalendario = (TextView) ViewBindingUtils.findChildViewById(view, R.id.btnCalendario);
            if (btnCalendario == null) break lookup;
            missingId = R.id.btnDiaAnterior;
            TextView btnDiaAnterior = (TextView) ViewBindingUtils.findChildViewById(view, R.id.btnDiaAnterior);
            if (btnDiaAnterior == null) break lookup;
            missingId = R.id.btnDiaSiguiente;
            TextView btnDiaSiguiente = (TextView) ViewBindingUtils.findChildViewById(view, R.id.btnDiaSiguiente);
            if (btnDiaSiguiente == null) break lookup;
            missingId = R.id.contenedorServicios;
            LinearLayout contenedorServicios =
                    (LinearLayout) ViewBindingUtils.findChildViewById(view, R.id.contenedorServicios);
            if (contenedorServicios == null) break lookup;
            missingId = R.id.graficoDonut;
            GraficoDonut graficoDonut = (GraficoDonut) ViewBindingUtils.findChildViewById(view, R.id.graficoDonut);
            if (graficoDonut == null) break lookup;
            missingId = R.id.graficoPatron;
            GraficoPatronHorarios graficoPatron =
                    (GraficoPatronHorarios) ViewBindingUtils.findChildViewById(view, R.id.graficoPatron);
            if (graficoPatron == null) break lookup;
            missingId = R.id.grupoEstadisticas;
            LinearLayout grupoEstadisticas =
                    (LinearLayout) ViewBindingUtils.findChildViewById(view, R.id.grupoEstadisticas);
            if (grupoEstadisticas == null) break lookup;
            missingId = R.id.puntoHoy;
            View puntoHoy = ViewBindingUtils.findChildViewById(view, R.id.puntoHoy);
            if (puntoHoy == null) break lookup;
            missingId = R.id.renglonDia;
            LinearLayout renglonDia = (LinearLayout) ViewBindingUtils.findChildViewById(view, R.id.renglonDia);
            if (renglonDia == null) break lookup;
            missingId = R.id.tarjetaHoraPico;
            LinearLayout tarjetaHoraPico =
                    (LinearLayout) ViewBindingUtils.findChildViewById(view, R.id.tarjetaHoraPico);
            if (tarjetaHoraPico == null) break lookup;
            missingId = R.id.tvEtiquetaDia;
            TextView tvEtiquetaDia = (TextView) ViewBindingUtils.findChildViewById(view, R.id.tvEtiquetaDia);
            if (tvEtiquetaDia == null) break lookup;
            missingId = R.id.tvHorasBuenas;
            TextView tvHorasBuenas = (TextView) ViewBindingUtils.findChildViewById(view, R.id.tvHorasBuenas);
            if (tvHorasBuenas == null) break lookup;
            missingId = R.id.tvHorasMalas;
            TextView tvHorasMalas = (TextView) ViewBindingUtils.findChildViewById(view, R.id.tvHorasMalas);
            if (tvHorasMalas == null) break lookup;
            missingId = R.id.tvMalos;
            TextView tvMalos = (TextView) ViewBindingUtils.findChildViewById(view, R.id.tvMalos);
            if (tvMalos == null) break lookup;
            missingId = R.id.tvNumeroTurno;
            TextView tvNumeroTurno = (TextView) ViewBindingUtils.findChildViewById(view, R.id.tvNumeroTurno);
            if (tvNumeroTurno == null) break lookup;
            missingId = R.id.tvOptimos;
            TextView tvOptimos = (TextView) ViewBindingUtils.findChildViewById(view, R.id.tvOptimos);
            if (tvOptimos == null) break lookup;
            missingId = R.id.tvPatronSubtitulo;
            TextView tvPatronSubtitulo =
                    (TextView) ViewBindingUtils.findChildViewById(view, R.id.tvPatronSubtitulo);
            if (tvPatronSubtitulo == null) break lookup;
            missingId = R.id.tvPorcentajePico;
            TextView tvPorcentajePico =
                    (TextView) ViewBindingUtils.findChildViewById(view, R.id.tvPorcentajePico);
            if (tvPorcentajePico == null) break lookup;
            missingId = R.id.tvPromedioDiario;
            TextView tvPromedioDiario =
                    (TextView) ViewBindingUtils.findChildViewById(view, R.id.tvPromedioDiario);
            if (tvPromedioDiario == null) break lookup;
            missingId = R.id.tvRangoHoraPico;
            TextView tvRangoHoraPico =
                    (TextView) ViewBindingUtils.findChildViewById(view, R.id.tvRangoHoraPico);
            if (tvRangoHoraPico == null) break lookup;
            missingId = R.id.tvTotalViajes;
            TextView tvTotalViajes = (TextView) ViewBindingUtils.findChildViewById(view, R.id.tvTotalViajes);
            if (tvTotalViajes == null) break lookup;
            missingId = R.id.tvVacioEstadisticas;
            TextView tvVacioEstadisticas =
                    (TextView) ViewBindingUtils.findChildViewById(view, R.id.tvVacioEstadisticas);
            if (tvVacioEstadisticas == null) break lookup;
            ScrollView root = (ScrollView) view;
            binding = new EstadisticasBinding(root, btnCalendario, btnDiaAnterior, btnDiaSiguiente,
                    contenedorServicios, graficoDonut, graficoPatron, grupoEstadisticas, puntoHoy,
                    renglonDia, tarjetaHoraPico, tvEtiquetaDia, tvHorasBuenas, tvHorasMalas, tvMalos,
                    tvNumeroTurno, tvOptimos, tvPatronSubtitulo, tvPorcentajePico, tvPromedioDiario,
                    tvRangoHoraPico, tvTotalViajes, tvVacioEstadisticas);
            return root;
        }
        ExceptionHelper.fail("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        binding.btnDiaAnterior.setOnClickListener(v -> {
            selectedDate = selectedDate.minusDays(1);
            refreshView();
        });
        binding.btnDiaSiguiente.setOnClickListener(v -> {
            if (selectedDate.isBefore(LocalDate.now())) {
                selectedDate = selectedDate.plusDays(1);
                refreshView();
            }
        });
        binding.renglonDia.setOnClickListener(v -> showDatePicker());
        binding.btnCalendario.setOnClickListener(v -> showDatePicker());
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /** Abre el selector de fecha acotado entre el primer día con viajes y hoy. */
    public final void showDatePicker() {
        Context context = getContext();
        if (context == null) return;
        LocalDate today = LocalDate.now();
        LocalDate firstDate = TripNotifier.firstTripDate(context);
        if (firstDate == null) firstDate = today;
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            selectedDate = LocalDate.of(year, month + 1, day);
            refreshView();
        }, selectedDate.getYear(), selectedDate.getMonthValue() - 1, selectedDate.getDayOfMonth());
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.getDatePicker().setMinDate(firstDate
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        dialog.show();
    }

    /** Formateador de la fecha mostrada en la barra de navegación. */
    public final DateTimeFormatter dayFormatter =
            DateTimeFormatter.ofPattern("d 'de' MMM", new Locale("", ""));

    /** Recalcula todo el contenido para la fecha seleccionada. */
    public final void refreshView() {
        Context context = getContext();
        if (context == null) return;
        LocalDate today = LocalDate.now();

        DayTrips day = TripNotifier.tripsOf(context, selectedDate);
        List<TripRecord> trips = day.trips;

        // --- Navegación por fecha ---
        binding.tvEtiquetaDia.setText(AppUtils.sameDate(selectedDate, today)
                ? getString(R.string.est_hoy) + "" + selectedDate.format(dayFormatter)
                : AppUtils.sameDate(selectedDate, today.minusDays(1))
                ? getString(R.string.est_ayer) + "" + selectedDate.format(dayFormatter)
                : selectedDate.format(dayFormatter));
        binding.puntoHoy.setVisibility(AppUtils.sameDate(selectedDate, today) ? View.VISIBLE : View.GONE);
        binding.btnDiaSiguiente.setEnabled(selectedDate.isBefore(today));
        binding.btnDiaSiguiente.setAlpha(selectedDate.isBefore(today) ? 1f : 0.35f);
        // El turno se numera desde el primer día con viajes: ese día es el
        // turno número 1.
        LocalDate firstDate = TripNotifier.firstTripDate(context);
        if (firstDate == null) firstDate = selectedDate;
        long turnNumber = ChronoUnit.DAYS.between(firstDate, selectedDate) + 1;
        // Número de turno con ceros a la izquierda hasta 3 cifras.
        String turnText = String.valueOf(turnNumber < 1 ? 1 : turnNumber);
        StringBuilder paddedTurn = new StringBuilder();
        for (int n = turnText.length(); n < 3; n++) {
            paddedTurn.append('0');
        }
        paddedTurn.append(turnText);
        binding.tvNumeroTurno.setText("TURNO N\u00ba " + paddedTurn);

        boolean hasTrips = trips.size() > 0;
        binding.grupoEstadisticas.setVisibility(hasTrips ? View.VISIBLE : View.GONE);
        binding.tvVacioEstadisticas.setVisibility(hasTrips ? View.GONE : View.VISIBLE);
        if (!hasTrips) return;

        int compliantCount = day.compliantCount();
        int nonCompliantCount = trips.size() - compliantCount;

        // --- Composición del turno ---
        GraficoDonut donut = binding.graficoDonut;
        donut.cumplen = compliantCount;
        donut.noCumplen = nonCompliantCount;
        donut.invalidate();
        binding.tvTotalViajes.setText(String.valueOf(trips.size()));
        binding.tvOptimos.setText(String.valueOf(compliantCount));
        binding.tvMalos.setText(String.valueOf(nonCompliantCount));

        // --- Promedio diario: viajes por cada día con viajes ---
        List<LocalDate> tripDays = TripNotifier.tripDays(context);
        double avgDaily = tripDays.isEmpty() ? 0 :
                (double) tripDays.stream()
                        .mapToInt(d -> TripNotifier.tripsOf(context, d).trips.size())
                        .sum() / tripDays.size();
        binding.tvPromedioDiario.setText(getString(R.string.est_promedio_diario_fmt,
                avgDaily == MathUtils.roundToInt(avgDaily)
                        ? String.valueOf(MathUtils.roundToInt(avgDaily))
                        : String.format("", avgDaily)));

        // --- Patrón por hora del mismo día de la semana (suma ÷ número de ocurrencias) ---
        DayOfWeek dow = selectedDate.getDayOfWeek();
        List<LocalDate> sameDays = TripNotifier.tripDays(context).stream()
                .filter(d -> d.getDayOfWeek() == dow)
                .collect(Collectors.toList());
        double[] sumCompliant = new double[24];
        double[] sumNonCompliant = new double[24];
        for (LocalDate d : sameDays) {
            DayTrips record = TripNotifier.tripsOf(context, d);
            int[] c = record.hourlyCounts(false);
            int[] n = record.hourlyCounts(true);
            for (int h = 0; h < 24; h++) {
                sumCompliant[h] += c[h];
                sumNonCompliant[h] += n[h];
            }
        }
        int occurrences = sameDays.size() < 1 ? 1 : sameDays.size();
        List<HourStat> stats = new ArrayList<>();
        for (int h : RangeFactory.until(0, 24)) {
            stats.add(new HourStat(h, sumCompliant[h] / occurrences,
                    sumNonCompliant[h] / occurrences));
        }
        int analyzedDays = sameDays.size();

        // --- Ventana pico: de 3 a 6 horas seguidas con la mayor suma de promedios ---
        List<Double> totals = stats.stream()
                .map(s -> s.compliant).collect(Collectors.toList());
        double globalAvg = totals.stream().mapToDouble(v -> v).sum();
        PeakWindow peakWindow = null;
        if (globalAvg > 0) {
            int pbStart = 0;
            int pbLen = 3;
            double pbAvg = 0;
            for (int len = 3; len < 7; len++) {
                for (int s = 0; s + len <= 24; s++) {
                    double sum = 0;
                    for (int h : RangeFactory.until(s, s + len)) sum += totals.get(h);
                    if (sum > pbAvg) {
                        pbAvg = sum;
                        pbStart = s;
                        pbLen = len;
                    }
                }
            }
            peakWindow = new PeakWindow(pbStart,
                    pbStart + pbLen - 1, pbAvg / globalAvg);
        }
        if (peakWindow != null) {
            binding.tarjetaHoraPico.setVisibility(View.VISIBLE);
            binding.tvRangoHoraPico.setText(formatHour(peakWindow.startHour)
                    + "" + formatHour(peakWindow.endHour));
            binding.tvPorcentajePico.setText(getString(
                    R.string.est_porcentaje_pico_fmt,
                    MathUtils.roundToInt(peakWindow.percentage * 100)));
        } else {
            binding.tarjetaHoraPico.setVisibility(View.GONE);
        }

        // --- Horas buenas y malas según el histórico ---
        List<Integer> goodHours = new ArrayList<>();
        for (HourStat s : (Iterable<HourStat>) ListUtils.toList(ListUtils.sorted(
                stats.stream().filter(st -> st.nonCompliant > 0).collect(Collectors.toList()),
                new SortComparator(5)))) {
            goodHours.add(s.hour);
        }
        List<Integer> badHours = new ArrayList<>();
        for (HourStat s : (Iterable<HourStat>) ListUtils.toList(ListUtils.sorted(
                stats.stream().filter(st -> st.compliant > 0).collect(Collectors.toList()),
                new SortComparator(6)))) {
            badHours.add(s.hour);
        }
        binding.tvHorasBuenas.setText(goodHours.isEmpty() ? "--"
                : ListUtils.join(goodHours, "\n", h -> formatHour((Integer) h), 30));
        binding.tvHorasMalas.setText(badHours.isEmpty() ? "--"
                : ListUtils.join(badHours, "\n", h -> formatHour((Integer) h), 30));

        // --- Gráfico del patrón por hora ---
        String dayName = selectedDate.getDayOfWeek()
                .getDisplayName(TextStyle.FULL, new Locale("", ""));
        String dayDesc = analyzedDays == 1 ? "" : analyzedDays + " días";
        binding.tvPatronSubtitulo.setText("Todos los " + dayName + "" + dayDesc);
        binding.graficoPatron.setDatos(stats);

        // --- Detalle de los servicios del turno, ordenados ---
        binding.contenedorServicios.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        for (TripRecord v : (List<TripRecord>) ListUtils.sorted(trips, new SortComparator(3))) {
            View itemView = layoutInflater.inflate(R.layout.item_servicio_historial,
                    binding.contenedorServicios, false);
            int missingId = R.id.ponche;
            item:
            {
                View ponche = ViewBindingUtils.findChildViewById(itemView, R.id.ponche);
                if (ponche == null) break item;
                missingId = R.id.tvEstadoServicio;
                TextView tvEstadoServicio =
                        (TextView) ViewBindingUtils.findChildViewById(itemView, R.id.tvEstadoServicio);
                if (tvEstadoServicio == null) break item;
                missingId = R.id.tvHoraServicio;
                TextView tvHoraServicio =
                        (TextView) ViewBindingUtils.findChildViewById(itemView, R.id.tvHoraServicio);
                if (tvHoraServicio == null) break item;
                missingId = R.id.tvPlataformaServicio;
                TextView tvPlataformaServicio =
                        (TextView) ViewBindingUtils.findChildViewById(itemView, R.id.tvPlataformaServicio);
                if (tvPlataformaServicio == null) break item;
                missingId = R.id.tvTarifaServicio;
                TextView tvTarifaServicio =
                        (TextView) ViewBindingUtils.findChildViewById(itemView, R.id.tvTarifaServicio);
                if (tvTarifaServicio == null) break item;

                LinearLayout itemRoot = (LinearLayout) itemView;
                Context itemContext = itemRoot.getContext();
                tvHoraServicio.setText(Instant.ofEpochMilli(v.timestamp)
                        .atZone(ZoneId.systemDefault())
                        .format(DateTimeFormatter.ofPattern("")));
                boolean esDidi = v.platform == Plataforma.DIDI;
                String platformName;
                switch (v.platform) {
                    case DIDI:
                        platformName = "";
                        break;
                    case UBER:
                        platformName = "Uber";
                        break;
                    case INDRIVE:
                        platformName = "InDrive";
                        break;
                    default:
                        platformName = v.platform.name();
                        break;
                }
                tvPlataformaServicio.setText(platformName);
                tvPlataformaServicio.setBackgroundTintList(ColorStateList.valueOf(
                        ContextHelper.getColor(itemContext,
                                esDidi ? R.color.marca_didi : R.color.obmedor_texto)));
                tvPlataformaServicio.setTextColor(
                        ContextHelper.getColor(itemContext, R.color.blanco));
                double tarifa = v.fare;
                tvTarifaServicio.setText(Math.abs(tarifa) <= Double.MAX_VALUE
                        ? "$" + String.format("", MathUtils.roundToInt(tarifa)) : "$0");
                int colorEstado = v.compliant ? R.color.obmedor_acento_texto : R.color.obmedor_texto_terciario;
                ponche.setBackgroundTintList(
                        ColorStateList.valueOf(ContextHelper.getColor(itemContext, colorEstado)));
                tvEstadoServicio.setTextColor(ContextHelper.getColor(itemContext, colorEstado));
                tvEstadoServicio.setText(getString(v.compliant
                        ? R.string.est_cumple_etiqueta : R.string.est_no_cumple_etiqueta));
                binding.contenedorServicios.addView(itemRoot);
                continue;
            }
            ExceptionHelper.fail("Missing required view with ID: "
                    .concat(itemView.getResources().getResourceName(missingId)));
            return;
        }
    }

    /** Formatea una hora del día (0-23) en formato de 12 horas. */
    public static String formatHour(int hour) {
        int h12 = hour % 12 == 0 ? 12 : hour % 12;
        return h12 + " " + (hour < 12 ? "" : "");
    }
}
