package app.compat;

import android.graphics.Typeface;
import android.widget.TextView;

public final class FontTarget {
    public final TextView textView;

    public FontTarget(TextView textView) {
        this.textView = textView;
    }

    // A font fetched in the background is applied to the text view.
    public final void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    // Escapes bytes for text format: C escapes for control characters, quotes and backslash,
    // printable ASCII as is, every other byte as three octal digits.
    public static String escapeBytes(ByteString input) {
        StringBuilder out = new StringBuilder(input.size());
        for (int i = 0; i < input.size(); i++) {
            byte b = input.byteAt(i);
            switch (b) {
                case 0x07: out.append("\\a"); break;
                case '\b': out.append("\\b"); break;
                case '\f': out.append("\\f"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                case 0x0b: out.append("\\v"); break;
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '"': out.append("\\\""); break;
                default:
                    if (b >= 0x20 && b <= 0x7e) {
                        out.append((char) b);
                    } else {
                        out.append('\\').append((char) ('0' + ((b >>> 6) & 3)))
                                .append((char) ('0' + ((b >>> 3) & 7))).append((char) ('0' + (b & 7)));
                    }
            }
        }
        return out.toString();
    }
}
