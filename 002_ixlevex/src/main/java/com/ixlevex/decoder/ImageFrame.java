/*
 * Describes a pixel buffer for BarcodeDecoder.decode, which copies width, height, stride,
 * pixelSize, offset and the pixels into its request. It also holds the big-endian writer that
 * decode uses.
 */
package com.ixlevex.decoder;

public final class ImageFrame {
    int offset;
    byte[] pixels;
    int pixelSize;
    int stride;
    int width;
    int height;
    public ImageFrame(int width, int height) {
        this.width=  width;
        this.height=  height;
        this.pixelSize = 4;
        this.stride = width;
        this.pixels = null;
        this.offset = 0;
    }

    // writes a big-endian 32-bit value and returns the number of bytes written
    static int writeInt(byte[] data, int offset, int value) {
        // Example: 65537 is written as 00 01 00 01.
        int highest = -16777216 & value;
        if (highest != 0) {
            highest = (highest >> 24) & 0xff;
        }
        data[offset] = (byte) highest;
        int high = 16711680 & value;
        if (high != 0) {
            high >>= 16;
        }
        data[offset + 1] = (byte) high;
        int low = 65280 & value;
        if (low != 0) {
            low >>= 8;
        }
        data[offset + 2] = (byte) low;
        data[offset + 3] = (byte) (value & 255);
        return 4;
    }


    /**
     * Keeps a reference to arr, resets pixelSize to 4, and always returns 0.
     */
    public final int setData(byte[] arr, int stride, int width, int height) {
        this.pixelSize = 4;
        this.stride = stride;
        this.width = width;
        this.height = height;
        this.pixels = arr;
        return 0;
    }

    public final void release() {
        this.pixels = null;
    }

    /**
     * The 28 extra bytes are the seven ints that decode writes before the pixels. pixels must be
     * set, so after release this cannot be used until setData is called again.
     */
    final int getSize() {
        return this.pixels.length + 28;
    }
}
