package app.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util2.LanguageManager;

import java.io.ByteArrayOutputStream;

/**
 * Small shared helpers for bundles, strings, bitmaps and header labels.
 */
public class BundleUtils {

    /**
     * Compresses the bitmap into the stream and returns everything the stream holds.
     */
    public static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality,
                                  ByteArrayOutputStream stream) {
        bitmap.compress(format, quality, stream);
        return stream.toByteArray();
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    /**
     * Sets the translated key on target and returns root's view with the given id, so header
     * labels can be set one after another.
     */
    public static View bindBrandHeader(LanguageManager strings, String key, TextView target, View root, int id) {
        target.setText(strings.getText(key));
        return root.findViewById(id);
    }

    public static Bundle createBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
