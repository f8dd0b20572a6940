package unnamed;

/**
 * Unchecked error that carries a code for the JavaScript caller.
 */
public class CodedException extends RuntimeException {
    private final String code;

    public CodedException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
