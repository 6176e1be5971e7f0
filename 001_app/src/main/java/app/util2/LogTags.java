/*
 * Holds a shared log tag equal to this class's simple name, "LogTags".
 */
package app.util2;

public class LogTags {
    /**
     * For debugging
     */
    public static final String TAG = LogTags.class.getSimpleName();
}
