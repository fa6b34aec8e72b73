package app.compat;

/**
 * Writes one value into an encoding target.
 */
public interface ValueEncoder {
    void encode(Object value, Object target);
}
