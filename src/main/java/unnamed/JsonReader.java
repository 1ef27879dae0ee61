/*
 * Parses JSON text through one cursor into a String. readValue picks the kind of value from its
 * first non-blank character, and JsonObject and JsonArray read their members through the same
 * reader, so a whole parse advances one shared index. Reads past the end return 0, which every
 * caller treats as the end of the text.
 */
package unnamed;

/**
 * Reads JSON values from a String, one character at a time.
 */
public final class JsonReader {

    private String text;
    private int index;

    public JsonReader(String text) {
        this.text = text;
    }

    /**
     * Reads the next non-blank character and moves past it; 0 past the end of the text.
     */
    public final char nextNonBlank() {
        char c;
        do {
            c = read();
        } while (c != 0 && c <= ' ');
        return c;
    }

    /**
     * Steps back one character, so that the last one read is read again.
     */
    public final void back() {
        index--;
    }

    private char read() {
        // The index still moves past the end, so a back() after a 0 lands on the same spot and the
        // next read returns 0 again.
        char c = index < text.length() ? text.charAt(index) : 0;
        index++;
        return c;
    }

    /**
     * Reads a string, a number, true, false, null (as null), an object or an array.
     */
    public final Object readValue() throws JsonException {
        char c = nextNonBlank();
        switch (c) {
            case '"':
            case '\'':
                return readString(c);
            case '{':
                back();
                return new JsonObject(this);
            case '[':
                back();
                return new JsonArray(this);
        }
        StringBuffer sb = new StringBuffer();
        // A bare token runs up to a blank, a structural character or a quote; in 12,3 the token is
        // 12 and the comma stops it.
        while (c > ' ' && ",:]};[{\"'".indexOf(c) < 0) {
            sb.append(c);
            c = read();
        }
        // An empty token means the first character was already a delimiter or the end, as with a
        // stray ',' or ']'.
        if (sb.length() == 0) {
            throw error("Missing value");
        }
        // The character that ended the token is handed back, so the caller sees the ',' or '}'
        // that follows.
        back();
        String s = sb.toString();
        if (s.equals("true")) {
            return Boolean.TRUE;
        }
        if (s.equals("false")) {
            return Boolean.FALSE;
        }
        if (s.equals("null")) {
            return null;
        }
        try {
            // For example, 42 becomes a Long, and 1.5 or 2e3 a Double; a word such as yes, or an
            // integer too large for a long, fails parsing and reports Unexpected value.
            if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
                return new Long(Long.parseLong(s));
            }
            return new Double(Double.parseDouble(s));
        }
        catch (NumberFormatException e) {
            throw error("Unexpected value " + s);
        }
    }

    private String readString(char quote) throws JsonException {
        StringBuffer sb = new StringBuffer();
        while (true) {
            char c = read();
            // The closing quote must match the opening one, so a single-quoted string may hold
            // unescaped double quotes. This check comes before escape handling, so an escaped
            // quote never ends the string.
            if (c == quote) {
                return sb.toString();
            }
            // A 0 from read, whether at the end of the text or from a NUL character in it, ends
            // the string with an error, as does a raw line break.
            if (c == 0 || c == '\n' || c == '\r') {
                throw error("Unterminated string");
            }
            if (c == '\\') {
                c = read();
                switch (c) {
                    case 'b':
                        c = '\b';
                        break;
                    case 't':
                        c = '\t';
                        break;
                    case 'n':
                        c = '\n';
                        break;
                    case 'f':
                        c = '\f';
                        break;
                    case 'r':
                        c = '\r';
                        break;
                    case 'u':
                        if (index + 4 > text.length()) {
                            throw error("Unterminated string");
                        }
                        try {
                            c = (char) Integer.parseInt(text.substring(index, index + 4), 16);
                        }
                        catch (NumberFormatException e) {
                            throw error("Illegal escape");
                        }
                        index += 4;
                        break;
                    case '"':
                    case '\'':
                    case '\\':
                    case '/':
                        break;
                    default:
                        throw error("Illegal escape");
                }
            }
            sb.append(c);
        }
    }

    /**
     * A JsonException that names the position reached.
     */
    public final JsonException error(String message) {
        return new JsonException(message + " at character " + index);
    }
}
