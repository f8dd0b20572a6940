package unnamed;

public final class HashUtils {
    private HashUtils() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Adds the string's hash to first and multiplies the sum by second.
     */
    public static int combine(int first, int second, String string) {
        return (first + string.hashCode()) * second;
    }
}
