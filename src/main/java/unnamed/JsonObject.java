package unnamed;

import java.util.Vector;

/**
 * A JSON object: its members in the order read, and the encoding of single values.
 */
public final class JsonObject {

    private Vector keys = new Vector();
    private Vector values = new Vector();

    /**
     * @throws JsonException thrown if the text is not a JSON object.
     */
    public JsonObject(String text) throws JsonException {
        this(new JsonReader(text));
    }

    /**
     * Reads an object from the reader, which stands before its '{'. A member whose value is null
     * is left out.
     */
    public JsonObject(JsonReader reader) throws JsonException {
        if (reader.nextNonBlank() != '{') {
            throw reader.error("A JSON object must begin with '{'");
        }
        while (true) {
            char c = reader.nextNonBlank();
            if (c == 0) {
                throw reader.error("A JSON object must end with '}'");
            }
            if (c == '}') {
                return;
            }
            reader.back();
            String key = String.valueOf(reader.readValue());
            if (reader.nextNonBlank() != ':') {
                throw reader.error("Expected a ':' after a key");
            }
            Object value = reader.readValue();
            if (value != null) {
                keys.addElement(key);
                values.addElement(value);
            }
            switch (reader.nextNonBlank()) {
                case ',':
                case ';':
                    break;
                case '}':
                    return;
                default:
                    throw reader.error("Expected a ',' or '}'");
            }
        }
    }

    /**
     * The value as a String: "true" for true, the JSON text for an object or an array.
     *
     * @throws JsonException thrown if the key is absent.
     */
    public final String get(String key) throws JsonException {
        int i = keys.lastIndexOf(key);
        if (i < 0) {
            throw new JsonException("JsonObject[" + quote(key) + "] not found");
        }
        return values.elementAt(i).toString();
    }

    /**
     * The object as JSON text, or null if a value cannot be encoded.
     */
    public final String toString() {
        StringBuffer out = new StringBuffer("{");
        try {
            for (int i = 0; i < keys.size(); i++) {
                if (i > 0) {
                    out.append(',');
                }
                out.append(quote((String) keys.elementAt(i))).append(':').append(encode(values.elementAt(i)));
            }
        }
        catch (JsonException ex) {
            return null;
        }
        return out.append('}').toString();
    }

    /**
     * One value as JSON text: null as null, strings quoted and escaped, numbers, booleans,
     * objects and arrays as they print.
     *
     * @throws JsonException thrown for a number JSON cannot hold (NaN or infinite).
     */
    public static String encode(Object value) throws JsonException {
        if (value == null) {
            return "null";
        }
        if (value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite())) {
            throw new JsonException("JSON does not allow non-finite numbers");
        }
        if (value instanceof Boolean || value instanceof Long || value instanceof Integer || value instanceof Double
                || value instanceof JsonObject || value instanceof JsonArray) {
            return value.toString();
        }
        return quote(value.toString());
    }

    private static String quote(String s) {
        StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                case '\\':
                    sb.append('\\').append(c);
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < ' ') {
                        String hex = Integer.toHexString(c);
                        sb.append("\\u").append("0000".substring(hex.length())).append(hex);
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }
}
