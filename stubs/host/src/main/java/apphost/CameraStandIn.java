// Stand-in for the device camera (no camera can be had): hands an image file to the open scanner screen as one
// preview frame, the way the phone's camera would deliver it while the user aims the code into the finder; and for the
// phone's camera and gallery apps, which answer the app's request for a picture with an image file.
package apphost;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import app.scan.QrScanner;
import app.util.AppUtil;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

public final class CameraStandIn {
    private CameraStandIn() {
    }

    /**
     * Engine state that lives as long as the app's process (DecodeHandler's statics: the trial counter as read from
     * its file, frame and pass counts): a new start of the app is a new process, which reads them afresh.
     */
    static final String[] ENGINE_PROCESS_STATE = {"usedTimes", "usageLimit", "usageLoaded", "usageCreated", "licenseDate",
            "frameCount", "fitPassCount", "gPassCount", "fitFailCost", "fitOkCost", "gFailCost", "gOkCost", "httpRequested"};

    /**
     * The phone the app starts on (Host calls it at each start): its back camera (id 0, sensor turned 90 degrees as on
     * most phones), its shared storage mounted (the app targets API 25, where /sdcard is plain storage), and a new
     * process for the scanner's engine.
     */
    public static void install() {
        if (Camera.getNumberOfCameras() == 0) {
            Camera.CameraInfo back = new Camera.CameraInfo();
            back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            back.orientation = 90;
            ShadowCamera.addCameraInfo(0, back);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            Class<?> engine = Class.forName("com.ixlevex.fitqr.core.DecodeHandler", false, CameraStandIn.class.getClassLoader());
            for (String name : ENGINE_PROCESS_STATE) {
                Field f = engine.getDeclaredField(name);
                f.setAccessible(true);
                Class<?> t = f.getType();
                f.set(null, t == boolean.class ? Boolean.FALSE : t == long.class ? (Object) 0L : (Object) 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the scanner's engine changed: " + e, e);
        }
    }

    /** A printed label of that text and symbology (QR code, CODE_128...) to hold before the camera: its PNG file's path. */
    public static String printed(String text, com.google.zxing.BarcodeFormat format) {
        boolean square = format == com.google.zxing.BarcodeFormat.QR_CODE;
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.MultiFormatWriter()
                    .encode(text, format, square ? 200 : 300, square ? 200 : 80);
            BufferedImage label = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    label.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            File f = File.createTempFile("label", ".png");
            f.deleteOnExit();
            ImageIO.write(label, "png", f);
            return f.getPath();
        } catch (com.google.zxing.WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The image (PNG, JPEG...) is drawn into the scanner's finder on a white scene the size of the scanner view,
     * turned into the camera's NV21 frame (sensor orientation: turned a quarter left while the screen is portrait,
     * as a phone's back camera delivers it) and handed to the preview callback the scanner armed. The camera offers
     * that frame size; the first frame after the camera opened is armed the way the device does it: the preview's
     * surface appears, and dm7's CameraPreview starts the preview with a one-shot callback. The scene and the finder
     * are measured once the preview shows (the scanner may move its finder then). Returns when the decoder thread
     * has answered (the answer then waits on the main looper, which Host's settle runs).
     */
    public static void scan(Activity activity, File image) {
        QrScanner scanner = openScanner(activity.getWindow().getDecorView());
        if (scanner == null) {
            throw new IllegalStateException("no scanner with a started camera is open on " + activity.getClass().getSimpleName());
        }
        BufferedImage picture = read(image);
        Camera camera = camera(scanner);
        CameraPreview preview = find(scanner, CameraPreview.class);
        if (!shadowOf(camera).isPreviewing() && preview != null) {
            // the preview's surface appears (created, then sized): dm7 starts the preview with a one-shot callback
            offer(camera, scanner);
            preview.surfaceCreated(preview.getHolder());
            preview.showCameraPreview();
            ShadowLooper.shadowMainLooper().idle();
        }
        // the scene as the screen shows it: the scanner's size, the code filling the finder
        int w = scanner.getWidth() > 0 ? scanner.getWidth() & ~1 : 480;
        int h = scanner.getHeight() > 0 ? scanner.getHeight() & ~1 : 640;
        Rect finder = scanner.getFramingRectInPreview(w, h);
        if (finder == null) {
            finder = new Rect(w / 8, h / 8, w - w / 8, h - h / 8);
        }
        BufferedImage scene = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = scene.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        double scale = Math.min((double) finder.width() / picture.getWidth(), (double) finder.height() / picture.getHeight());
        int pw = (int) (picture.getWidth() * scale);
        int ph = (int) (picture.getHeight() * scale);
        g.drawImage(picture, finder.centerX() - pw / 2, finder.centerY() - ph / 2, pw, ph, null);
        g.dispose();
        byte[] screen = new byte[w * h];
        scene.getRaster().getDataElements(0, 0, w, h, screen);

        // the sensor's frame: QrScanner turns a portrait frame a quarter right, so the sensor sees it a quarter left
        boolean portrait = offer(camera, scanner);
        int sw = portrait ? h : w;
        int sh = portrait ? w : h;
        byte[] nv21 = new byte[sw * sh * 3 / 2];
        if (portrait) {
            for (int y = 0; y < sh; y++) {
                for (int x = 0; x < sw; x++) {
                    nv21[y * sw + x] = screen[x * w + (w - 1 - y)];
                }
            }
        } else {
            System.arraycopy(screen, 0, nv21, 0, w * h);
        }
        Arrays.fill(nv21, sw * sh, nv21.length, (byte) 128);
        // a one-shot callback fires once: the scanner arms the next frame itself (its message 99)
        shadowOf(camera).invokePreviewCallback(nv21);
        camera.setOneShotPreviewCallback(null);
        awaitDecoder(scanner);
    }

    /** The camera offers (and delivers) frames of the scanner's size, as its sensor sees it; true when portrait. */
    private static boolean offer(Camera camera, QrScanner scanner) {
        int w = scanner.getWidth() > 0 ? scanner.getWidth() & ~1 : 480;
        int h = scanner.getHeight() > 0 ? scanner.getHeight() & ~1 : 640;
        boolean portrait = AppUtil.getScreenOrientation(scanner.getContext()) == 1;
        Camera.Parameters parameters = camera.getParameters();
        ShadowCamera.ShadowParameters hardware = Shadow.extract(parameters);
        if (parameters.getSupportedPreviewSizes() == null || parameters.getSupportedPreviewSizes().isEmpty()) {
            hardware.addSupportedPreviewSize(portrait ? h : w, portrait ? w : h);
        }
        parameters.setPreviewSize(portrait ? h : w, portrait ? w : h);
        camera.setParameters(parameters);
        return portrait;
    }

    private static BufferedImage read(File image) {
        BufferedImage picture;
        try {
            picture = ImageIO.read(image);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (picture == null) {
            throw new IllegalArgumentException("not an image: " + image);
        }
        return picture;
    }

    /**
     * The reply of the camera app (IMAGE_CAPTURE: the photo written to its EXTRA_OUTPUT as a JPEG, else a bitmap in
     * the extra "data") or of the gallery (a pick: the address of the picture's row in the media store, which gives
     * its file) to the app's request, with the image file as the picture.
     */
    public static Intent picture(Activity asker, Intent request, File image) {
        BufferedImage picture = read(image);
        Intent reply = new Intent();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output == null) {
                int[] pixels = picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
                return reply.putExtra("data", Bitmap.createBitmap(pixels, picture.getWidth(), picture.getHeight(),
                        Bitmap.Config.ARGB_8888));
            }
            BufferedImage photo = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
            photo.createGraphics().drawImage(picture, 0, 0, null);
            try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : asker.getContentResolver().openOutputStream(output)) {
                ImageIO.write(photo, "jpg", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return reply;
        }
        if (!Intent.ACTION_PICK.equals(request.getAction()) && !Intent.ACTION_GET_CONTENT.equals(request.getAction())) {
            throw new IllegalStateException("the app's request is for no picture: " + request);
        }
        ContentValues row = new ContentValues(); // the gallery holds its pictures in the media store
        row.put(MediaStore.Images.Media.DISPLAY_NAME, image.getName());
        row.put(MediaStore.Images.Media.MIME_TYPE, java.net.URLConnection.guessContentTypeFromName(image.getName()));
        Uri picked = asker.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = asker.getContentResolver().openOutputStream(picked)) {
            java.nio.file.Files.copy(image.toPath(), out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return reply.setData(picked);
    }

    /** Waits until the decoder thread has handled everything sent to it so far (the frame's decoding). */
    private static void awaitDecoder(QrScanner scanner) {
        if (scanner.decoder == null || scanner.decoder.handler == null) {
            return;
        }
        Handler engine = scanner.decoder.getHandler();
        CountDownLatch done = new CountDownLatch(1);
        engine.post(done::countDown);
        try {
            if (!done.await(20, TimeUnit.SECONDS)) {
                StringBuilder where = new StringBuilder();
                for (StackTraceElement e : scanner.decoder.getStackTrace()) {
                    where.append("\n\tat ").append(e);
                }
                throw new IllegalStateException("the decoder did not answer within 20 s (its thread "
                        + (scanner.decoder.isAlive() ? "is at:" + where : "has ended") + ")");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The camera dm7 opened for the scanner (on its camera thread, handed to the main thread), waited for. */
    private static Camera camera(QrScanner scanner) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            ShadowLooper.shadowMainLooper().idle();
            CameraWrapper wrapper = cameraWrapper(scanner);
            if (wrapper != null && wrapper.mCamera != null) {
                return wrapper.mCamera;
            }
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the scanner's camera did not open");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    private static CameraWrapper cameraWrapper(QrScanner scanner) {
        try {
            Field f = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
            f.setAccessible(true);
            return (CameraWrapper) f.get(scanner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown scanner whose camera is started (a screen may keep others, stopped or hidden). */
    private static QrScanner openScanner(View v) {
        if (v instanceof QrScanner) {
            QrScanner s = (QrScanner) v;
            return s.scanning && s.isShown() ? s : null;
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                QrScanner found = openScanner(((ViewGroup) v).getChildAt(k));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                T found = find(((ViewGroup) v).getChildAt(k), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
