package app.compat;

public final class FallbackEncoder implements ValueEncoder {
    public static final FallbackEncoder INSTANCE = new FallbackEncoder();

    @Override
    public final void encode(Object value, Object target) {
        throw new EncoderException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
