package app.compat;

import java.time.Instant;
import java.time.LocalDate;
import java.util.List;

/**
 * The services stored for one date.
 */
public final class DayTrips {
    public final LocalDate date;
    public final List<TripRecord> trips;

    public DayTrips(LocalDate date, List<TripRecord> trips) {
        this.date = date;
        this.trips = trips;
    }

    public final int compliantCount() {
        int count = 0;
        for (TripRecord trip : trips) {
            if (trip.compliant) count++;
        }
        return count;
    }

    // Servicios por hora del día (0-23); con soloCumplen, solo los que cumplen los filtros.
    public final int[] hourlyCounts(boolean soloCumplen) {
        int[] counts = new int[24];
        for (TripRecord trip : trips) {
            if (!soloCumplen || trip.compliant) {
                counts[Instant.ofEpochMilli(trip.timestamp).atZone(TripNotifier.zone).getHour()]++;
            }
        }
        return counts;
    }
}
