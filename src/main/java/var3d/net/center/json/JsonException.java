package var3d.net.center.json;

/**
 * Unchecked error of the Json classes, thrown for bad JSON text or a missing or mistyped key.
 */
public class JsonException extends RuntimeException {

    public JsonException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
