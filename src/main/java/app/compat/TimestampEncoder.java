package app.compat;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes a Date as an RFC 3339 timestamp in UTC to an Appendable target.
 */
public final class TimestampEncoder implements ValueEncoder {
    @Override
    public void encode(Object value, Object target) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            ((Appendable) target).append(format.format((Date) value));
        } catch (IOException e) {
            throw new EncoderException(e.getMessage());
        }
    }
}
