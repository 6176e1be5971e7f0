/*
 * Turns an image frame plus decode settings into a list of barcode results through an
 * IFitBarDecoding instance. decode packs a request header, the frame's pixels and the serialized
 * DecodeParams into one reusable byte buffer, calls pass on it, and then parses that same buffer
 * with parseResult. decodeFast skips the packing and calls pass2 with the raw pixels and a fresh
 * 2048-byte output array, but only when the params are already serialized; otherwise it falls back
 * to decode. Both methods return null whenever the static loaded flag is false.
 */
package com.ixlevex.decoder;

import android.util.Log;

import com.ixlevex.fitqr.IFitBarDecoding;

public final class BarcodeDecoder {
    private static final String TAG;
    static boolean loaded;
    /**
     * Holds the message of the Error or Exception caught in the static initializer, which is also
     * logged; it is null otherwise.
     */
    static String loadError;

    /**
     * Request buffer kept between decode calls. Anything this class allocates is at least 64000
     * bytes, so small requests reuse it.
     */
    private byte[] buffer = null;

    IFitBarDecoding decoding;

    /**
     * decodeParams must be non-null here, because its dirty flag is read first. decode serializes
     * the params through toBytes, which clears dirty. So the first call after a setter change
     * takes the slow path, and later calls with unchanged params reach pass2.
     */
    public final ResultList decodeFast(ImageFrame imageFrame, DecodeParams decodeParams) {
        ResultList resultList = null;
        if (decodeParams.dirty || imageFrame == null) {
            return decode(imageFrame, decodeParams);
        }
        if (loaded) {
            byte[] output = new byte[2048];
            // A negative return from pass2 counts as no result and leaves resultList null.
            // Otherwise the output array is parsed with the same layout that decode reads.
            if (this.decoding.pass2(imageFrame.pixels, imageFrame.width, imageFrame.height, output) >= 0) {
                resultList = parseResult(output);
            }
        }
        return resultList;
    }

    public final ResultList decode(ImageFrame imageFrame, DecodeParams decodeParams) {
        int imageSize;
        byte[] request;
        ResultList resultList;
        int paramsSize = 0;
        if (imageFrame != null) {
            imageSize = imageFrame.getSize();
        } else {
            imageSize = 0;
        }
        if (decodeParams != null) {
            paramsSize = decodeParams.toBytes(null, 0);
        }
        int totalSize = imageSize + paramsSize;
        build:
        {
            if (totalSize == 0) {
                request = null;
            } else {
                // imageSize already counts the 28-byte image block header from getSize;
                // requestSize adds 16 header bytes and 4 bytes for the params length. Example: 100
                // pixel bytes and 60 params bytes give imageSize 128, totalSize 188 and
                // requestSize 208.
                int requestSize = totalSize + 20;
                int offset = 16;
                byte[] target;
                // The stored buffer is reused only when it can hold the whole request; otherwise a
                // new one of max(requestSize, 64000) bytes replaces it.
                if (this.buffer != null && this.buffer.length >= requestSize && this.buffer.length >= 64000) {
                    target = this.buffer;
                } else {
                    target = null;
                }
                byte[] allocated;
                if (target == null) {
                    this.buffer = null;
                    if (requestSize > 64000) {
                        allocated = new byte[requestSize];
                    } else {
                        allocated = new byte[64000];
                    }
                    this.buffer = allocated;
                    target = allocated;
                }
                // request header, then the image block and the parameter block
                ImageFrame.writeInt(target, 0, requestSize);
                ImageFrame.writeInt(target, 4, 5);
                ImageFrame.writeInt(target, 8, 0);
                ImageFrame.writeInt(target, 12, imageSize);
                if (imageFrame != null) {
                    if (imageFrame.getSize() > target.length - 16) {
                        offset = 0;
                    } else {
                        // Image block: a marker int, then width, height, stride, pixelSize, offset
                        // and pixel count at bytes 16..43, with the pixels from byte 44 on.
                        ImageFrame.writeInt(target, 16, 65537);
                        ImageFrame.writeInt(target, 20, imageFrame.width);
                        ImageFrame.writeInt(target, 24, imageFrame.height);
                        ImageFrame.writeInt(target, 28, imageFrame.stride);
                        ImageFrame.writeInt(target, 32, imageFrame.pixelSize);
                        ImageFrame.writeInt(target, 36, imageFrame.offset);
                        ImageFrame.writeInt(target, 40, imageFrame.pixels.length);
                        int length = imageFrame.pixels.length;
                        System.arraycopy(imageFrame.pixels, 0, target, 44, length);
                        // offset becomes length + 28 and then gains 16 below, so the params length
                        // lands right after the pixels. In the example above it sits at 144 and
                        // the params start at 148.
                        offset = length + 28;
                    }
                    // When the image block was not written, request stays null, and that null
                    // buffer goes to pass; parseResult then returns an empty list for it.
                    if (offset == 0) {
                        request = null;
                        break build;
                    }
                    offset += 16;
                }
                // Without a frame, offset is still 16, so the params length sits at 16 and the
                // params start at 20.
                ImageFrame.writeInt(target, offset, paramsSize);
                int paramsOffset = offset + 4;
                // A toBytes result of 0 means the params serialized to nothing, which drops the
                // whole request.
                if (decodeParams != null && decodeParams.toBytes(target, paramsOffset) == 0) {
                    request = null;
                } else {
                    request = target;
                }
            }
        }
        if (loaded) {
            this.decoding.pass(request);
            resultList = parseResult(request);
        } else {
            resultList = null;
        }
        return resultList;
    }

    public BarcodeDecoder(IFitBarDecoding iFitBarDecoding) {
        this.decoding = iFitBarDecoding;
        this.buffer = null;
    }

    static {
        String name = BarcodeDecoder.class.getName();
        TAG = name;
        loaded = false;
        loadError = null;
        try {
            loaded = true;
        } catch (Error e) {
            loadError = e.getMessage();
            Log.e(TAG, loadError);
            Log.e(TAG, BarcodeDecoder.class.getPackage().getName());
        } catch (Exception e2) {
            loadError = e2.getMessage();
            Log.e(TAG, loadError);
            Log.e(TAG, BarcodeDecoder.class.getPackage().getName());
        }
    }

    // big-endian 32-bit value at the given offset
    private static int readInt(byte[] data, int offset) {
        // Zero bytes are skipped rather than added, which gives the same sum. Example: 00 00 01 2C
        // reads as 300.
        int value = 0;
        byte b1 = data[offset];
        if (b1 != 0) {
            value = (b1 & 255) << 24;
        }
        byte b2 = data[offset + 1];
        if (b2 != 0) {
            value += (b2 & 255) << 16;
        }
        byte b3 = data[offset + 2];
        if (b3 != 0) {
            value += (b3 & 255) << 8;
        }
        byte b4 = data[offset + 3];
        return b4 != 0 ? value + (b4 & 255) : value;
    }

    private static ResultList parseResult(byte[] data) {
        ResultList resultList = new ResultList();
        // A null buffer, or one shorter than 4 bytes, yields an empty list with status 1; a
        // leading length larger than the array yields null.
        if (data == null || data.length < 4) {
            return resultList;
        }
        if (readInt(data, 0) > data.length) {
            return null;
        }
        // This status survives only when count is 0, because ResultList.add resets status to 0 on
        // the first record.
        resultList.setStatus(readInt(data, 4));
        int count = readInt(data, 8);
        if (count == 0) {
            return resultList;
        }
        // Records follow the 12-byte header back to back. Each has 68 fixed bytes (a skipped int,
        // format, quality, rotation, four corners, width, height, flags, payloadLength, and
        // rawDataLength after the payload) plus the payload and raw bytes. With a 5-byte payload
        // and no raw data, the next record starts 73 bytes later.
        int offset = 12;
        while (count != 0) {
            BarcodeResult barcodeResult = new BarcodeResult();
            // each record starts with a 4-byte field that is skipped
            offset += 4;
            barcodeResult.format = readInt(data, offset);
            offset += 4;
            barcodeResult.quality = readInt(data, offset);
            offset += 4;
            barcodeResult.rotation = readInt(data, offset);
            offset += 4;
            barcodeResult.x0 = readInt(data, offset);
            offset += 4;
            barcodeResult.y0 = readInt(data, offset);
            offset += 4;
            barcodeResult.x1 = readInt(data, offset);
            offset += 4;
            barcodeResult.y1 = readInt(data, offset);
            offset += 4;
            barcodeResult.x2 = readInt(data, offset);
            offset += 4;
            barcodeResult.y2 = readInt(data, offset);
            offset += 4;
            barcodeResult.x3 = readInt(data, offset);
            offset += 4;
            barcodeResult.y3 = readInt(data, offset);
            offset += 4;
            barcodeResult.width = readInt(data, offset);
            offset += 4;
            barcodeResult.height = readInt(data, offset);
            offset += 4;
            barcodeResult.flags = readInt(data, offset);
            offset += 4;
            barcodeResult.payloadLength = readInt(data, offset);
            offset += 4;
            if (barcodeResult.payloadLength > 0) {
                barcodeResult.payload = new byte[barcodeResult.payloadLength];
                int index = 0;
                while (index < barcodeResult.payloadLength) {
                    barcodeResult.payload[index] = data[offset];
                    index++;
                    offset++;
                }
            }
            // The raw data length follows the payload directly, so payloadLength must be exact for
            // the rest of the record to line up.
            barcodeResult.rawDataLength = readInt(data, offset);
            offset += 4;
            if (barcodeResult.rawDataLength > 0) {
                barcodeResult.rawData = new byte[barcodeResult.rawDataLength];
                System.arraycopy(data, offset, barcodeResult.rawData, 0, barcodeResult.rawDataLength);
                offset += barcodeResult.rawDataLength;
            }
            resultList.add(barcodeResult);
            count--;
        }
        return resultList;
    }
}
