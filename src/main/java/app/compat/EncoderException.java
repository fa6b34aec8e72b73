package app.compat;

public final class EncoderException extends RuntimeException {
    public EncoderException(String message) {
        super(message);
    }
}
