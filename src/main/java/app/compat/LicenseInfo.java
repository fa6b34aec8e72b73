package app.compat;

import java.time.Instant;

/**
 * The licence of the signed-in driver: per-platform status and the plan's expiry.
 */
public final class LicenseInfo {
    public final String id;
    public final String nombre;
    public final LicenseStatus didi;
    public final LicenseStatus uber;
    public final LicenseStatus indrive;
    public final Instant expiresAt;

    public LicenseInfo(String id, String nombre, LicenseStatus didi, LicenseStatus uber, LicenseStatus indrive, Instant expiresAt) {
        this.id = id;
        this.nombre = nombre;
        this.didi = didi;
        this.uber = uber;
        this.indrive = indrive;
        this.expiresAt = expiresAt;
    }

    /** ACTIVA when any platform is active, else VENCIDA when any expired, else INACTIVA. */
    public final LicenseStatus status() {
        if (didi == LicenseStatus.ACTIVA || uber == LicenseStatus.ACTIVA || indrive == LicenseStatus.ACTIVA) {
            return LicenseStatus.ACTIVA;
        }
        if (didi == LicenseStatus.VENCIDA || uber == LicenseStatus.VENCIDA || indrive == LicenseStatus.VENCIDA) {
            return LicenseStatus.VENCIDA;
        }
        return LicenseStatus.INACTIVA;
    }
}
