package app.compat;

/**
 * Receives the licence check's result on the main thread; null when the check failed.
 */
public interface LicenseCallback {
    void accept(LicenseInfo info);
}
