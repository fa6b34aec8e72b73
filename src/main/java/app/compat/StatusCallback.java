package app.compat;

/**
 * The settings screen's view of the licence check: authorised when any platform's plan is
 * active, with the expiry text and the driver's name; a null result is not authorised.
 */
public abstract class StatusCallback implements LicenseCallback {

    public abstract void onResult(boolean autorizado, String texto, String correo);

    @Override
    public final void accept(LicenseInfo info) {
        if (info == null || info.status() != LicenseStatus.ACTIVA) {
            onResult(false, "", info != null ? info.nombre : "");
            return;
        }
        String texto = info.expiresAt != null
            ? "Licencia activa hasta " + info.expiresAt.atZone(TripNotifier.zone).toLocalDate()
            : "Licencia activa";
        onResult(true, texto, info.nombre);
    }
}
