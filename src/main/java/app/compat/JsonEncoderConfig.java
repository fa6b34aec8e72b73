package app.compat;

public final class JsonEncoderConfig {
    public static final TimestampEncoder TIMESTAMP_ENCODER = new TimestampEncoder();

    private JsonEncoderConfig() {
    }
}
