/*
 * File helpers: deleting one file, deleting the entries of a directory, and creating a directory
 * that holds a .nomedia marker so that the Android media scanner skips its contents.
 */
package app.util2;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static final String tag = "f";

    /**
     * False when the file is missing or cannot be deleted.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        boolean success = false;
        if (file.exists()) {
            success = file.delete();
        }
        return success;
    }

    /**
     * listFiles returns null for a missing or non-directory path; the resulting exception is
     * caught and ignored, as are per-file failures. Subdirectories are removed only if they are
     * empty.
     */
    public static void deleteFilesIn(String directory) {
        File[] files = new File(directory).listFiles();
        try {
            for (File file : files) {
                deleteFile(file.getPath());
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Returns whether the directory exists; a failure to create .nomedia is only logged.
     */
    public static boolean ensureNoMediaDir(String path) {
        File album = new File(path);
        boolean exists = album.exists();
        if (!exists) {
            exists = album.mkdirs();
        }
        File noMedia = new File(album, ".nomedia");
        if (exists && !noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
                Log.e(tag, e.getMessage());
            }
        }
        return exists;
    }
}
