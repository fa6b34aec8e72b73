package app.compat;

/**
 * A pair of values (an analytics parameter, or a result with its extra).
 */
public final class EventParam {
    public final Object first;
    public final Object second;

    public EventParam(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
