/*
 * Routes IFitBarDecoding calls to the native library "fitcodej". A static initializer tries to
 * load it once when the class is initialized, and each pass method calls its native counterpart
 * only if that load succeeded, otherwise returning -1.
 */
package com.ixlevex.fitqr;

import android.util.Log;

public class FitBarNative implements IFitBarDecoding {

    @Override
    public int pass(byte[] image) {
        return loadLibrary ? FitBar_decodej(image) : -1;
    }

    @Override
    public int pass2(byte[] image, int width, int height, byte[] gray) {
        return loadLibrary ? FitBar_decodej2(image,width, height,gray) : -1;
    }

    @Override
    public int pass3(byte[] image, int top, int left, int width, int height, byte[] gray) {
        return loadLibrary ? decodej3(image,top, left,width, height,gray) : -1;
    }

    /**
     * True only after a successful load; it is public and writable, so changing it switches every
     * pass method between the native call and -1.
     */
    public static boolean loadLibrary;
    private static final String TAG = FitBarNative.class.getName();

    public static String statusString;

    static {
        try {
            System.loadLibrary("fitcodej");
            loadLibrary = true;
        }
         catch (Error err){
             // A failed native load surfaces as UnsatisfiedLinkError, an Error rather than an
             // Exception, so both are caught and the message is kept in statusString for callers
             // to read.
             statusString = err.getMessage();
            Log.e(TAG, statusString);
             Log.e(TAG, FitBarNative.class.getPackage().getName() );
        }
         catch (Exception exc){
            statusString = exc.getMessage();
            Log.e(TAG, statusString);
             Log.e(TAG, FitBarNative.class.getPackage().getName() );
        }

    }

    public native int FitBar_decodej(byte[] input);
    public native int FitBar_decodej2(byte[] image, int width, int height,byte[] gray);
    public native int decodej3(byte[] image, int top, int left,int width, int height, byte[] gray);
    public byte[] pixels;
}
