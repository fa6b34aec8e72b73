/*
 * Keeps a per-day log of services in a private SharedPreferences file and reads it back.
 * recordService appends a JSON record for today to an array stored under a key built from the ISO
 * date, and adds that date to a separate JSON list of days with data. tripDays and firstTripDate
 * read that date list, and tripsOf turns one day's array into TripRecord objects. On the read
 * side, stored JSON that cannot be parsed is treated as empty, and bad dates or entries are
 * skipped.
 */
package app.compat;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmedor.plus.modelo.Plataforma;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TripNotifier {

    private static final String PREFS = "diberplus_historial_servicios";
    private static final String KEY_DATES = "fechas_con_datos";
    public static final DateTimeFormatter isoDateFormat = DateTimeFormatter.ISO_LOCAL_DATE;
    /**
     * Read once when the class loads, so all dates here use the zone in effect at that time.
     */
    public static final ZoneId zone = ZoneId.systemDefault();

    public static void recordService(Context context, Plataforma plataforma, double tarifa, boolean cumpleParametros) {
        long ahoraMs = System.currentTimeMillis();
        // Today is the current instant's date in that zone, and it picks both the storage key and
        // the entry in the date list.
        LocalDate hoy = Instant.ofEpochMilli(ahoraMs).atZone(zone).toLocalDate();
        JSONArray servicios = loadServicesJson(context, hoy);

        JSONObject obj = new JSONObject();
        try {
            obj.put("plataforma", plataforma.name());
            obj.put("tarifa", tarifa);
            obj.put("cumpleParametros", cumpleParametros);
            obj.put("horaMs", ahoraMs);
            servicios.put(obj);
            // The whole day's array, now holding the new record, replaces the previous string
            // under servicios_ plus the ISO date.
            context.getApplicationContext()
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .edit()
                    .putString("servicios_" + hoy.format(isoDateFormat), servicios.toString())
                    .apply();

            // Añade la fecha de hoy a la lista de fechas con datos si aún no está
            SharedPreferences prefs = context.getApplicationContext()
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            JSONArray fechas;
            try {
                // Corrupt stored JSON is replaced by an empty list, so the rewrite below keeps
                // only today's date.
                fechas = new JSONArray(prefs.getString(KEY_DATES, "[]"));
            } catch (Throwable e) {
                fechas = new JSONArray();
            }
            String fechaStr = hoy.format(isoDateFormat);
            boolean yaExiste = false;

            int ic = fechas.length();
            for (int j = 0; j < ic; j++) {
                if (AppUtils.sameDate(fechas.optString(j), fechaStr)) {
                    yaExiste = true;
                    break;
                }
            }
            // The date list is written only when today is missing, so several services on one day
            // add the date once.
            if (!yaExiste) {
                fechas.put(fechaStr);
                prefs.edit().putString(KEY_DATES, fechas.toString()).apply();
            }

        } catch (JSONException e) {
            // A JSONException, such as put rejecting a NaN or infinite tarifa, is rethrown
            // unchecked before anything is saved.
            throw sneakyThrow(e);
        }
    }

    public static LocalDate firstTripDate(Context c) {
        ArrayList<LocalDate> dias = tripDays(c);
        LocalDate min = null;
        for (LocalDate l : dias) {
            // Returns the earliest stored date whatever the list order, or null when no date
            // parses.
            if (min == null || l.compareTo(min) < 0) min = l;
        }
        return min;
    }

    /**
     * Entries that do not parse as yyyy-MM-dd are dropped, and order follows the stored list.
     */
    public static ArrayList<LocalDate> tripDays(Context context) {
        JSONArray fechas;
        try {
            fechas = new JSONArray(context.getApplicationContext()
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getString(KEY_DATES, "[]"));
        } catch (Throwable e) {
            fechas = new JSONArray();
        }
        ArrayList<LocalDate> lista = new ArrayList<>();
        IntIndexRange rango = RangeFactory.until(0, fechas.length());
        Iterator iterator = rango.iterator();

        while (iterator.hasNext()) {
            int indice = ((IntIndexIterator) iterator).nextInt();
            LocalDate fecha;
            try {
                // An entry that is not an ISO date string is dropped instead of failing the whole
                // list.
                fecha = LocalDate.parse(fechas.optString(indice), isoDateFormat);
            } catch (Throwable e) {
                fecha = null;
            }
            if (fecha != null) lista.add(fecha);
        }

        return lista;
    }

    public static JSONArray loadServicesJson(Context context, LocalDate fecha) {
        try {
            SharedPreferences prefs = context.getApplicationContext()
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String clave = "servicios_" + fecha.format(isoDateFormat);
            // A day with no stored records reads as "[]", giving an empty array, and any read or
            // parse failure also returns an empty array.
            String raw = prefs.getString(clave, "[]");
            return new JSONArray(raw);
        } catch (Throwable e) {
            return new JSONArray();
        }
    }

    public static DayTrips tripsOf(Context context, LocalDate fecha) {
        JSONArray servicios = loadServicesJson(context, fecha);
        ArrayList<TripRecord> out = new ArrayList<>();
        IntIndexRange rango = RangeFactory.until(0, servicios.length());
        Iterator iterator = rango.iterator();

        while (iterator.hasNext()) {
            int indice = ((IntIndexIterator) iterator).nextInt();
            JSONObject obj = servicios.optJSONObject(indice);
            // Non-object elements are skipped.
            if (obj == null) continue;

            Plataforma plataforma;
            try {
                plataforma = Plataforma.valueOf(obj.optString("plataforma"));
            } catch (Throwable e) {
                // An unknown or missing platform name falls back to Plataforma.AUTO.
                plataforma = Plataforma.AUTO;
            }

            out.add(new TripRecord(
                    plataforma,
                    obj.optDouble("tarifa", 0d),
                    obj.optBoolean("cumpleParametros", false),
                    obj.optLong("horaMs")
            ));
        }

        // Records keep their stored order, which is the order recordService appended them in.
        return new DayTrips(fecha, out);
    }

    // Propaga una excepción comprobada sin declararla en la firma
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
