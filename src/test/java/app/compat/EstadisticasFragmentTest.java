package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.diberplus.app.R;
import com.obmedor.plus.modelo.Plataforma;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EstadisticasFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences store = context.getSharedPreferences("diberplus_historial_servicios", 0);

    // Stores a day the way recordService does, one compliant DiDi service at each given hour.
    private void storeDay(LocalDate date, int... hours) throws Exception {
        JSONArray day = new JSONArray();
        for (int h : hours) {
            // Each service is stamped at h:15 local time.
            day.put(new JSONObject().put("plataforma", "DIDI").put("tarifa", 100.0).put("cumpleParametros", true)
                    .put("horaMs", date.atTime(h, 15).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        }
        // Appends without checking for duplicates, so storing the same date twice lists it twice.
        // commit() is synchronous, so the fragment reads the data at once.
        JSONArray dates = new JSONArray(store.getString("fechas_con_datos", "[]")).put(date.toString());
        store.edit().putString("servicios_" + date, day.toString()).putString("fechas_con_datos", dates.toString()).commit();
    }

    private EstadisticasFragment open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EstadisticasFragment fragment = new EstadisticasFragment();
        // commitNow, so the binding exists when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void showsTheRecordedDayAndStepsBackToAnEmptyOne() throws Exception {
        storeDay(LocalDate.now().minusDays(1), 9);
        TripNotifier.recordService(context, Plataforma.UBER, 120.0, true);
        TripNotifier.recordService(context, Plataforma.DIDI, 80.0, false);
        TripNotifier.recordService(context, Plataforma.INDRIVE, 150.0, true);
        EstadisticasBinding b = open().binding;

        // Yesterday is the first day with data, so today is turn 2.
        assertEquals("TURNO Nº 002", text(b.tvNumeroTurno));
        assertEquals("3", text(b.tvTotalViajes));
        // Uber and inDrive meet the parameters and DiDi doesn't.
        assertEquals("2", text(b.tvOptimos));
        assertEquals("1", text(b.tvMalos));
        assertEquals(2, b.graficoDonut.cumplen);
        // Four trips over two days: 4 / 2 = 2.
        assertEquals("2 viajes por día", text(b.tvPromedioDiario));
        assertEquals(3, b.contenedorServicios.getChildCount());
        View first = b.contenedorServicios.getChildAt(0);
        assertEquals("Uber", text(first.findViewById(R.id.tvPlataformaServicio)));
        assertEquals("Cumple", text(first.findViewById(R.id.tvEstadoServicio)));
        assertEquals("No cumple", text(b.contenedorServicios.getChildAt(1).findViewById(R.id.tvEstadoServicio)));
        long at = TripNotifier.tripsOf(context, LocalDate.now()).trips.get(0).timestamp;
        String hour = EstadisticasFragment.formatHour(java.time.Instant.ofEpochMilli(at).atZone(ZoneId.systemDefault()).getHour());
        // All of today's trips were recorded just now, so the best and worst hours are the same.
        assertEquals(hour, text(b.tvHorasBuenas));
        assertEquals(hour, text(b.tvHorasMalas));
        assertEquals(View.VISIBLE, b.puntoHoy.getVisibility());
        // Today is the newest day, so the next-day button is off.
        assertFalse(b.btnDiaSiguiente.isEnabled());

        b.btnDiaAnterior.performClick();
        assertEquals("1", text(b.tvTotalViajes));
        assertTrue(b.btnDiaSiguiente.isEnabled());
        b.btnDiaAnterior.performClick();
        // Two days back has no data, so the stats group hides and the empty message shows.
        assertEquals(View.GONE, b.grupoEstadisticas.getVisibility());
        assertEquals(View.VISIBLE, b.tvVacioEstadisticas.getVisibility());
        b.btnDiaSiguiente.performClick();
        assertEquals(View.VISIBLE, b.grupoEstadisticas.getVisibility());
    }

    @Test
    public void peakWindowGrowsOnlyWhileItGainsAndTurnsCountFromTheFirstDay() throws Exception {
        LocalDate day = LocalDate.now().minusDays(7);
        int[] hours = {8, 9, 9, 9, 10, 10, 10, 11, 11, 11, 12, 20};
        storeDay(day.minusDays(7), hours);
        storeDay(day, hours);
        EstadisticasFragment fragment = open();
        fragment.selectedDate = day;
        fragment.refreshView();
        EstadisticasBinding b = fragment.binding;

        // The first data day is 7 days before the shown day, so the shown day is turn 8.
        assertEquals("TURNO Nº 008", text(b.tvNumeroTurno));
        // The window spans 8 to 12. The lone 20:00 service is not next to it.
        assertEquals(EstadisticasFragment.formatHour(8) + EstadisticasFragment.formatHour(12), text(b.tvRangoHoraPico));
        // Hours 8 to 12 hold 11 of 12 services: 91.7%, shown rounded as 92%.
        assertEquals("92% de tus servicios", text(b.tvPorcentajePico));
        assertEquals(View.VISIBLE, b.tarjetaHoraPico.getVisibility());

        b.btnCalendario.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker can't go before the first day with data, taken at the start of that day in
        // the system zone.
        assertEquals(day.minusDays(7).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                picker.getDatePicker().getMinDate());
    }

    @Test
    public void malformedStoredJsonReadsAsNoData() throws Exception {
        LocalDate day = LocalDate.now().minusDays(3);
        storeDay(day, 10);
        store.edit().putString("servicios_" + day, "{no es json").commit();
        // A day whose JSON doesn't parse reads as no trips instead of throwing.
        assertTrue(TripNotifier.tripsOf(context, day).trips.isEmpty());

        store.edit().putString("fechas_con_datos", "[roto").commit();
        // A broken date list reads as having no first date.
        assertNull(TripNotifier.firstTripDate(context));
        TripNotifier.recordService(context, Plataforma.AUTO, 50.0, false);
        // Recording after that replaces the broken list rather than appending to it, leaving only
        // today.
        assertEquals(Collections.singletonList(LocalDate.now()), TripNotifier.tripDays(context));
    }
}
