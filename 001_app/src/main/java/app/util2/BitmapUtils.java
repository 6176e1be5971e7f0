/*
 * Small bitmap helpers: JPEG encoding at quality 70 to Base64 text or to a file, reading the EXIF
 * rotation in degrees, and applying a rotation to a bitmap.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static final String tag = "c";

    /**
     * NO_WRAP keeps the Base64 output on a single line with no line breaks.
     */
    public static String toBase64(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Any existing file is deleted first; failures are logged, not thrown, so the caller cannot
     * tell whether the write succeeded.
     */
    public static void saveBitmap(Bitmap bmp, String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(tag, e.getMessage());
                }
            }
        }
    }

    /**
     * Returns 0 for normal, unreadable or other orientations such as mirrored ones; only the three
     * plain rotations map to 90, 180 or 270.
     */
    public static int readRotation(String path) {
        int rotateDegree = 0;
        try {
            ExifInterface rd = new ExifInterface(path);
            int orientation = rd.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateDegree = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateDegree = 180;
                    break;
            }
        } catch (IOException e) {
            Log.e(tag, e.getMessage());
        }
        return rotateDegree;
    }

    /**
     * Returns a rotated copy and recycles the input, so the caller must not use bmp afterwards
     * unless the same object came back. On OutOfMemoryError the input is returned unrotated.
     */
    public static Bitmap rotateBitmap(Bitmap bmp, int rotateDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        Bitmap rotatedBitmap;
        try {
            rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                    bmp.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Log.e(tag, e.getMessage());
            rotatedBitmap = null;
        }
        if (rotatedBitmap == null) {
            rotatedBitmap = bmp;
        }
        if (bmp != rotatedBitmap) {
            bmp.recycle();
        }
        return rotatedBitmap;
    }
}
