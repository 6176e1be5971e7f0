// The phone's part in MediaStore.Images.Media.getBitmap, for the start command and the tests alike (registered in
// robolectric.properties): as on a phone, it decodes the picture that the content resolver opens for the uri.
// Robolectric's own shadow of the call answers a blank bitmap under the native graphics mode, whatever the uri holds.
package apphost;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(MediaStore.Images.Media.class)
public class ShadowMediaImages {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
