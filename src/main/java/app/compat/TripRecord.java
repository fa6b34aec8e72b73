package app.compat;

import com.obmedor.plus.modelo.Plataforma;

/**
 * One stored service: platform, fare, whether it met the filters, and when it was judged.
 */
public final class TripRecord {
    public final Plataforma platform;
    public final double fare;
    public final boolean compliant;
    public final long timestamp;

    public TripRecord(Plataforma platform, double fare, boolean compliant, long timestamp) {
        this.platform = platform;
        this.fare = fare;
        this.compliant = compliant;
        this.timestamp = timestamp;
    }
}
