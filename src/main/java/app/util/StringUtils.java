package app.util;

/**
 * Log-message helper.
 */
public class StringUtils {
    /**
     * A StringBuilder that starts with text.
     */
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }
}
