/*
 * Holds one decoded barcode as parseResult fills it: format, quality, rotation, four corner
 * coordinates, size, flags, and the payload and raw byte arrays.
 */
package com.ixlevex.decoder;

import android.graphics.Point;

import com.google.zxing.ResultPoint;

public final class BarcodeResult {
    int format;
    int quality;
    int x0;
    int y0;
    int x1;
    int y1;
    int x2;
    int y2;
    int x3;
    int y3;
    int width;
    int height;
    int flags;
    int rotation;
    int payloadLength = 0;
    int rawDataLength = 0;
    byte[] rawData = null;
    byte[] payload = null;

    public final byte[] getRawData() {
        return this.rawData;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    public final int getFormat() {
        return this.format;
    }

    /**
     * The position is the third corner, (x2, y2), the same point as getCorners()[2].
     */
    public final Point getPosition() {
        return new Point(this.x2, this.y2);
    }

    /**
     * Corners come out in x0/y0 to x3/y3 order, as read from the result buffer.
     */
    public final ResultPoint[] getCorners() {
        return new ResultPoint[]{new ResultPoint(this.x0, this.y0), new ResultPoint(this.x1, this.y1), new ResultPoint(this.x2, this.y2), new ResultPoint(this.x3, this.y3)};
    }
}
