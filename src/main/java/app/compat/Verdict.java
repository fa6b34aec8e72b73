package app.compat;

/**
 * The verdict on an offer. TripOverlay handles exactly these four, in this order.
 */
public enum Verdict {
    ACEPTAR,
    HUECO,
    RECHAZAR,
    BLOQUEADO
}
