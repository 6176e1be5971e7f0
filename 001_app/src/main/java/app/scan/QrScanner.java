/*
 * Camera preview view that reads codes with two decoders. Each armed preview frame is rotated in
 * portrait, cropped to the framing rect and handed to the FitBar decoder, whose results come back
 * as messages to ScanHandler through DecodeListenerAdapter. Message 1 makes ScanHandler run the
 * ZXing reader over the stored crop and then over its inverse. A result is posted once to the main
 * thread and clears the listener. A miss or a filtered result re-arms one more frame after 500 ms
 * through message 99. requestScan acts only after startCamera has set scanning.
 */
package app.scan;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.util.AppUtil;

import me.dm7.barcodescanner.core.IViewFinder;

import com.ixlevex.fitqr.FitBarCodeTypes;
import com.ixlevex.fitqr.FitBarDecoder;
import com.ixlevex.fitqr.FitBarEncodings;
import com.ixlevex.fitqr.FitBarImageSources;
import com.ixlevex.fitqr.FitBarResult;
import com.ixlevex.fitqr.FitBarRotators;
import com.ixlevex.fitqr.FitBarScanModes;
import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

public class QrScanner extends me.dm7.barcodescanner.core.BarcodeScannerView
{
  public static final String TAG = QrScanner.class.getSimpleName();
  /**
   * Off by default; while off, message 1 skips the ZXing pass and only re-arms the next frame.
   */
  public boolean barcodeEnabled = false;
  public FitBarDecoder decoder;
  public ScanHandler handler;
  /**
   * When false, masked QR results from the FitBar decoder are dropped and scanning continues.
   */
  public boolean maskedQrEnabled = true;
  /**
   * The ZXing reader is limited to the 1D formats set in the constructor and is reset after every
   * decode attempt.
   */
  public com.google.zxing.MultiFormatReader reader;
  /**
   * Set by startCamera and cleared by stopCamera; it gates requestScan and the re-arming done by
   * message 99.
   */
  public boolean scanning = false;
  /**
   * Cleared by postResult just before it is called, and handleMessage ignores every message while
   * it is null.
   */
  public ScanResultListener resultListener;

  public QrScanner(Context paramContext)
  {
    super(paramContext);
    // ZXing is given only these five 1D barcode formats; QR codes go to the FitBar decoder
    // instead.
    Map<com.google.zxing.DecodeHintType, Object> hints = new EnumMap<>(com.google.zxing.DecodeHintType.class);
    ArrayList<com.google.zxing.BarcodeFormat> formats = new ArrayList<>();
    formats.add(com.google.zxing.BarcodeFormat.CODE_128);
    formats.add(com.google.zxing.BarcodeFormat.EAN_8);
    formats.add(com.google.zxing.BarcodeFormat.EAN_13);
    formats.add(com.google.zxing.BarcodeFormat.UPC_A);
    formats.add(com.google.zxing.BarcodeFormat.UPC_E);
    hints.put(com.google.zxing.DecodeHintType.POSSIBLE_FORMATS, formats);
    this.reader = new com.google.zxing.MultiFormatReader();
    this.reader.setHints(hints);
    if (this.handler == null) {
      this.handler = new ScanHandler();
    }
    if (this.decoder == null)
    {
      Context localContext = getContext();
      // The FitBar decoder is set up for QR codes in automatic scan mode with GBK text encoding,
      // licensed by a string resource.
      FitBarCodeTypes codeTypes = FitBarCodeTypes.CreateScanCodeTypes();
      codeTypes.add(FitBarCodeTypes.code_QRs);
      FitBarScanModes localFitBarScanModes = FitBarScanModes.SCANMODE_AUTO;
      String licenseKey = localContext.getString(R.string.fitqr_devlic);
      // DecodeListenerAdapter gives the decoder this view's ScanHandler, so its results arrive in
      // handleMessage.
      FitBarDecoder localDecoder = FitBarDecoder.CreateDecoder(localContext, new DecodeListenerAdapter(this), codeTypes, localFitBarScanModes, FitBarEncodings.Encoding_GBK.encoding(), licenseKey);
      try
      {
        localDecoder.changeViewfinderOrientation(FitBarRotators.Rotate_90);
      }
      catch (Exception localException)
      {
        Log.e(TAG, localException.getMessage());
      }
      localDecoder.changeImageSource(FitBarImageSources.IMAGE_SOURCE_LIVE);
      this.decoder = localDecoder;
    }
  }

  public final void decodePreview(Camera paramCamera, Camera.Parameters paramParameters, int frameWidth, int frameHeight, com.google.zxing.PlanarYUVLuminanceSource paramSource)
  {
    // The handler keeps the camera, the callback and the source, so message 99 can re-arm this
    // camera and message 1 can rerun ZXing on the same crop. A null rect or source throws
    // NullPointerException here, which onPreviewFrame catches.
    Rect localRect = getFramingRectInPreview(frameWidth, frameHeight);
    ScanHandler scanHandler = this.handler;
    scanHandler.camera = paramCamera;
    scanHandler.previewCallback = this;
    scanHandler.source = paramSource;
    // The matrix holds only the cropped bytes, so width and height are the rect's, and the region
    // passed covers the whole crop.
    this.decoder.decodeImage(paramSource.getMatrix(), localRect.width(), localRect.height(), paramParameters.getPreviewFormat(), 0, new Rect(0, 0, localRect.width(), localRect.height()));
  }

  /**
   * The frame cropped to the framing rect, or null before layout (dm7's ZXing view has the same).
   */
  public com.google.zxing.PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height)
  {
    Rect rect = getFramingRectInPreview(width, height);
    if (rect == null) {
      return null;
    }
    // A rect that does not fit inside the frame makes the constructor throw, and that case also
    // returns null.
    try
    {
      return new com.google.zxing.PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
    catch (Exception localException)
    {
      return null;
    }
  }

  @Override
  public IViewFinder createViewFinderView(Context paramContext)
  {
    IViewFinder finderView = new ScanFinderView(paramContext);
    finderView.setSquareViewFinder(true);
    return finderView;
  }

  @Override
  public void onPreviewFrame(byte[] paramArrayOfByte, Camera paramCamera)
  {
    try
    {
      Camera.Parameters localParameters = paramCamera.getParameters();
      Camera.Size localSize = localParameters.getPreviewSize();
      int width = localSize.width;
      int height = localSize.height;
      int frameWidth;
      int frameHeight;
      // Orientation 1 is treated as portrait; this check decides whether the frame is rotated.
      if (AppUtil.getScreenOrientation(getContext()) == 1)
      {
        // portrait: rotate the frame by 90 degrees
        byte[] rotated = new byte[paramArrayOfByte.length];
        // Each luminance byte at column x, row y moves to row x, column height-1-y, which is a
        // clockwise turn. With width 4 and height 2, the byte at x=1, y=0 lands at index 1*2+2-0-1
        // = 3. Only the first width*height bytes are filled, and those are all that
        // PlanarYUVLuminanceSource reads.
        for (int y = 0; y < height; y++)
        {
          for (int x = 0; x < width; x++) {
            rotated[x * height + height - y - 1] = paramArrayOfByte[y * width + x];
          }
        }
        paramArrayOfByte = rotated;
        // After rotation, the frame's width and height swap.
        frameWidth = height;
        frameHeight = width;
      }
      else
      {
        frameWidth = width;
        frameHeight = height;
      }
      decodePreview(paramCamera, localParameters, frameWidth, frameHeight, buildLuminanceSource(paramArrayOfByte, frameWidth, frameHeight));
    }
    catch (RuntimeException localRuntimeException)
    {
      // Any runtime failure is logged, and this frame is dropped.
      Log.e(TAG, localRuntimeException.toString(), localRuntimeException);
      Log.e(TAG, localRuntimeException.getMessage());
    }
  }

  public void requestScan(ScanResultListener paramScanResultListener)
  {
    // Ignored unless the camera is running. Otherwise it stores the listener and sends 99 to arm
    // one preview frame.
    if (!this.scanning) {
      return;
    }
    this.resultListener = paramScanResultListener;
    this.handler.sendEmptyMessage(99);
  }

  public void setBarcodeEnabled(boolean enabled)
  {
    this.barcodeEnabled = enabled;
  }

  public void setMaskedQrEnabled(boolean enabled)
  {
    this.maskedQrEnabled = enabled;
  }

  public void setResultListener(ScanResultListener paramScanResultListener)
  {
    // Stores the listener without arming a frame, unlike requestScan.
    this.resultListener = paramScanResultListener;
  }

  public void startCamera()
  {
    int numberOfCameras = Camera.getNumberOfCameras();
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    // first back-facing camera, otherwise the last one checked
    int cameraId = -1;
    for (int i = 0; i < numberOfCameras; i++)
    {
      cameraId = i;
      Camera.getCameraInfo(i, cameraInfo);
      // facing 0 is CAMERA_FACING_BACK. With no cameras at all, -1 is passed to super.startCamera.
      if (cameraInfo.facing == 0) {
        break;
      }
    }
    super.startCamera(cameraId);
    this.scanning = true;
  }

  public void stopCamera()
  {
    super.stopCamera();
    // Clearing scanning turns any pending 99 into a no-op, so the re-arm loop stops.
    this.scanning = false;
  }

  /**
   * Created with no looper argument, so it runs on the looper of the thread that builds the view.
   * Its three fields are written by decodePreview and read by messages 1 and 99.
   */
  public class ScanHandler
    extends Handler
  {
    public Camera camera;
    public Camera.PreviewCallback previewCallback;
    public com.google.zxing.PlanarYUVLuminanceSource source;

    public ScanHandler() {}

    /**
     * The listener is read and cleared on the main thread, so each registration gets at most one
     * result. type is 1 for a plain QR, 3 for a masked QR and 2 for a ZXing barcode.
     */
    public final void postResult(String text, int type)
    {
      final ScanResult localScanResult = new ScanResult(text, type);
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        public void run()
        {
          QrScanner.ScanResultListener localScanResultListener = QrScanner.this.resultListener;
          QrScanner.this.resultListener = null;
          if (localScanResultListener != null) {
            localScanResultListener.onScanResult(localScanResult);
          }
        }
      });
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
      // With no listener waiting, every message is dropped, including 99, so no more frames are
      // armed.
      if (QrScanner.this.resultListener == null) {
        return;
      }
      switch (paramMessage.what)
      {
      case 0:
      {
        FitBarResult fitResult = (FitBarResult)paramMessage.obj;
        // A result counts as masked when it has at least one symbol and the first symbol's schema
        // bits include 0x1000000.
        boolean masked = fitResult.get_Count() > 0 && (fitResult.get_Symbols()[0].symbolSchemas() & 0x1000000) != 0;
        if (!QrScanner.this.maskedQrEnabled && masked)
        {
          sendEmptyMessageDelayed(99, 500L);
          return;
        }
        postResult(fitResult.symbolText(), masked ? 3 : 1);
        return;
      }
      case 1:
      {
        if (!QrScanner.this.barcodeEnabled)
        {
          sendEmptyMessageDelayed(99, 500L);
          return;
        }
        com.google.zxing.Result zxingResult = null;
        // source is the crop of the last frame passed to decodePreview.
        if (this.source != null)
        {
          com.google.zxing.BinaryBitmap bitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(this.source));
          try
          {
            com.google.zxing.MultiFormatReader localReader = QrScanner.this.reader;
            zxingResult = localReader.decodeWithState(bitmap);
          }
          catch (com.google.zxing.ReaderException localException)
          {
            Log.e(QrScanner.TAG, String.valueOf(localException.getMessage()));
          }
          catch (NullPointerException localException)
          {
            Log.e(QrScanner.TAG, localException.getMessage());
          }
          catch (ArrayIndexOutOfBoundsException localException)
          {
            Log.e(QrScanner.TAG, localException.getMessage());
          }
          finally
          {
            // Reset in finally, so reader state from this attempt does not carry into the next
            // one.
            QrScanner.this.reader.reset();
          }
          if (zxingResult == null)
          {
            // retry with the inverted image
            com.google.zxing.InvertedLuminanceSource invertedSource = new com.google.zxing.InvertedLuminanceSource(this.source);
            com.google.zxing.BinaryBitmap invertedBitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(invertedSource));
            try
            {
              com.google.zxing.MultiFormatReader localReader = QrScanner.this.reader;
              // Only NotFoundException is caught here, so any other exception leaves handleMessage.
              zxingResult = localReader.decodeWithState(invertedBitmap);
            }
            catch (com.google.zxing.NotFoundException localNotFound) {}
            finally
            {
              QrScanner.this.reader.reset();
            }
          }
        }
        // Misses and failed reads alike re-arm after 500 ms.
        if (zxingResult != null)
        {
          postResult(zxingResult.getText(), 2);
          return;
        }
        sendEmptyMessageDelayed(99, 500L);
        return;
      }
      case 3:
        return;
      case 99:
      {
        Camera localCamera = this.camera;
        // Does nothing until decodePreview has stored a camera, or while the camera is stopped.
        // The armed frame reaches onPreviewFrame.
        if (localCamera != null && QrScanner.this.scanning) {
          localCamera.setOneShotPreviewCallback(this.previewCallback);
        }
        return;
      }
      default:
        return;
      }
    }
  }

  public class ScanResult
  {
    public String text;
    public int type;

    public ScanResult(String text, int type)
    {
      this.text = text;
      this.type = type;
    }

    /**
     * True only for type 3, which postResult uses for masked QR results; plain QR results have
     * type 1.
     */
    public boolean isQr()
    {
      return 3 == this.type;
    }
  }

  public static abstract interface ScanResultListener
  {
    public abstract void onScanResult(QrScanner.ScanResult paramScanResult);
  }
}
