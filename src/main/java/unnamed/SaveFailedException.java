/*
 * CodedException for failed saves, passing code, message and cause through unchanged.
 */
package unnamed;

public final class SaveFailedException extends CodedException {
    public SaveFailedException(String code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
