package unnamed;

/**
 * Thrown when JSON text cannot be read or a value cannot be written.
 */
public final class JsonException extends Exception {

    public JsonException(String message) {
        super(message);
    }
}
