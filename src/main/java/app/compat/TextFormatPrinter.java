/*
 * Renders a ProtoMessage as indented protobuf-style text by reflecting over its public getters.
 * printMessage finds the getters, hasXxx methods and setters on the message class, decides which
 * properties count as set, and hands each one to printField. printField converts the name to
 * snake_case and formats the value, recursing into nested messages, lists, maps and map entries
 * with two more spaces of indent. Strings and byte strings are written quoted through escapeBytes,
 * and unknown fields are printed last under their field numbers.
 */
package app.compat;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class TextFormatPrinter {

    /**
     * Shared buffer of 80 spaces that appendIndent copies slices from.
     */
    public static final char[] SPACES;

    static {
        SPACES = new char[80];
        Arrays.fill(SPACES, ' ');
    }

    // Appends the indentation in chunks of at most 80 spaces
    public static void appendIndent(int indent, StringBuilder appendable) {
        int remaining = indent;
        while (remaining > 0) {
            // For indent 170 this appends 80, 80 and then 10 spaces; zero or negative indent
            // appends nothing.
            int chunkSize = (remaining <= 80) ? remaining : 80;
            appendable.append(SPACES, 0, chunkSize);
            remaining -= chunkSize;
        }
    }

    /**
     * Every value written starts a new line at the given indent, and no trailing newline is added;
     * an empty list or map prints nothing, not even the name.
     */
    public static void printField(StringBuilder out, int indent, String name, Object value) {

        // Lists: print every element under the same name
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                printField(out, indent, name, item);
            }
            return;
        }

        // Maps: print every entry under the same name
        if (value instanceof Map) {
            for (Object entry : ((Map<?, ?>) value).entrySet()) {
                printField(out, indent, name, entry);
            }
            return;
        }

        out.append('\n');
        appendIndent(indent, out);

        // Transform camelCase name to snake_case
        String fieldName = name;
        // Each uppercase letter after the first gets an underscore before it, so retryCount
        // becomes retry_count and URL becomes u_r_l; digit names from unknown fields pass through
        // unchanged.
        if (!fieldName.isEmpty()) {
            StringBuilder snakeCase = new StringBuilder();
            snakeCase.append(Character.toLowerCase(fieldName.charAt(0)));

            for (int i = 1; i < fieldName.length(); i++) {
                char c = fieldName.charAt(i);
                if (Character.isUpperCase(c)) {
                    snakeCase.append("_");
                }
                snakeCase.append(Character.toLowerCase(c));
            }
            fieldName = snakeCase.toString();
        }

        out.append(fieldName);

        // Format the value according to its type
        if (value instanceof String) {
            out.append(": \"");
            String s = (String) value;
            // The string is escaped as UTF-8 bytes, so a non-ASCII character such as é comes out
            // as the octal pair \303\251.
            ByteString bs = new LiteralByteString(s.getBytes(Charsets.UTF_8));
            out.append(escapeBytes(bs));
            out.append('"');
        } else if (value instanceof ByteString) {
            out.append(": \"");
            out.append(escapeBytes((ByteString) value));
            out.append('"');
        } else if (value instanceof ProtoMessage) {
            out.append(" {");
            // Nested fields are indented two more spaces, and the closing brace goes on its own
            // line at this level.
            printMessage((ProtoMessage) value, out, indent + 2);
            out.append("\n");
            appendIndent(indent, out);
            out.append("}");
        } else if (value instanceof Map.Entry) {
            out.append(" {");
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) value;
            printField(out, indent + 2, "key", entry.getKey());
            printField(out, indent + 2, "value", entry.getValue());
            out.append("\n");
            appendIndent(indent, out);
            out.append("}");
        } else {
            out.append(": ");
            // Numbers, booleans, enums and anything else use their toString form; a null value
            // prints as null.
            out.append(value);
        }
    }

    public static void printMessage(ProtoMessage message, StringBuilder out, int indent) {
        // TreeMap keeps getters sorted alphabetically
        TreeMap<String, Method> getters = new TreeMap<>();
        HashMap<String, Method> hasMethods = new HashMap<>();
        HashSet<String> setters = new HashSet<>();

        // Only methods declared on the message's own class are examined; inherited ones are
        // ignored.
        for (Method method : message.getClass().getDeclaredMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getName().length() < 3) {
                continue;
            }
            // Setters are recorded by name only, whatever their visibility or parameters.
            if (method.getName().startsWith("set")) {
                setters.add(method.getName());
            } else if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0) {
                if (method.getName().startsWith("has")) {
                    hasMethods.put(method.getName(), method);
                } else if (method.getName().startsWith("get")) {
                    getters.put(method.getName(), method);
                }
            }
        }

        // The TreeMap makes properties print in alphabetical getter order, not field-number order.
        for (Map.Entry<String, Method> entry : getters.entrySet()) {
            String propName = entry.getKey().substring(3);

            // Repeated fields exposed as xxxList()
            if (propName.endsWith("List") && !propName.endsWith("OrBuilderList") && !propName.equals("List")) {
                Method m = entry.getValue();
                if (m != null && m.getReturnType().equals(List.class)) {
                    printField(out, indent, propName.substring(0, propName.length() - 4), ProtoMessage.invokeGetter(m, message));
                    continue;
                }
            }

            // Map fields exposed as xxxMap()
            if (propName.endsWith("Map") && !propName.equals("Map")) {
                Method m = entry.getValue();
                if (m != null
                        && m.getReturnType().equals(Map.class)
                        && !m.isAnnotationPresent(Deprecated.class)
                        && Modifier.isPublic(m.getModifiers())) {
                    // Map getters qualify only when public, returning Map and not marked
                    // Deprecated; getLabelsMap prints under labels.
                    printField(out, indent, propName.substring(0, propName.length() - 3), ProtoMessage.invokeGetter(m, message));
                    continue;
                }
            }

            // Only properties with a matching setter are printed
            if (!setters.contains("set" + propName)) {
                continue;
            }

            // Skip the xxxBytes accessor of a string field
            if (propName.endsWith("Bytes") && getters.containsKey("get" + propName.substring(0, propName.length() - 5))) {
                continue;
            }

            Method getter = entry.getValue();
            Method hasMethod = hasMethods.get("has" + propName);

            if (getter == null) {
                continue;
            }

            Object val = ProtoMessage.invokeGetter(getter, message);
            // Without a hasXxx() method, only non-default values are printed
            boolean shouldPrint;

            // Without hasXxx a value prints only if it differs from its type's default: false, 0,
            // +0.0, empty string or bytes, the default instance or the first enum constant. The
            // raw-bit checks print -0.0, and unlisted types such as Long always print.
            if (hasMethod == null) {
                if (val instanceof Boolean) {
                    shouldPrint = (Boolean) val;
                } else if (val instanceof Integer) {
                    shouldPrint = (Integer) val != 0;
                } else if (val instanceof Float) {
                    shouldPrint = Float.floatToRawIntBits((Float) val) != 0;
                } else if (val instanceof Double) {
                    shouldPrint = Double.doubleToRawLongBits((Double) val) != 0;
                } else if (val instanceof String) {
                    shouldPrint = !val.equals("");
                } else if (val instanceof ByteString) {
                    shouldPrint = !val.equals(ByteString.EMPTY);
                } else if (val instanceof DefaultInstanceSource) {
                    shouldPrint = val != ((DefaultInstanceSource) val).getDefaultInstance();
                } else if (val instanceof Enum) {
                    shouldPrint = ((Enum<?>) val).ordinal() != 0;
                } else {
                    shouldPrint = true;
                }
            } else {
                // With hasXxx present its result alone decides, so a set field that holds a
                // default value still prints.
                shouldPrint = (Boolean) ProtoMessage.invokeGetter(hasMethod, message);
            }

            if (shouldPrint) {
                printField(out, indent, propName, val);
            }
        }

        // Unknown fields are printed by field number
        UnknownFieldSet fields = message.unknownFields;
        if (fields != null) {
            for (int i = 0; i < fields.count; i++) {
                int tag = fields.tags[i];
                // The low three bits of a tag hold the wire type, so shifting them off gives the
                // field number: tag 26 prints under 3.
                printField(out, indent, String.valueOf(tag >>> 3), fields.values[i]);
            }
        }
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
                    // Bytes are signed, so every byte from 0x80 up is negative, fails this range
                    // check and is escaped in octal.
                    if (b >= 0x20 && b <= 0x7e) {
                        out.append((char) b);
                    } else {
                        // The masks cancel the sign extension: byte 0xC3 yields digits 3, 0, 3,
                        // written as \303, and 0x7F gives \177.
                        out.append('\\').append((char) ('0' + ((b >>> 6) & 3)))
                                .append((char) ('0' + ((b >>> 3) & 7))).append((char) ('0' + (b & 7)));
                    }
            }
        }
        return out.toString();
    }
}
