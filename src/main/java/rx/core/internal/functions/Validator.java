/*
 * Throws IllegalArgumentException for zero or negative values, for example "bufferSize > 0
 * required but it was 0".
 */
package rx.core.internal.functions;

public final class Validator {

    private Validator() {
    }

    public static void verifyPositive(int value, String paramName) {
        if (value <= 0) {
            throw new IllegalArgumentException(paramName + " > 0 required but it was " + value);
        }
    }
}
