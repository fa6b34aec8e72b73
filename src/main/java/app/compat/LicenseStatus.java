package app.compat;

/**
 * The state of a platform's licence.
 */
public enum LicenseStatus {
    ACTIVA,
    INACTIVA,
    VENCIDA
}
