/*
 * Stand-in for the FitBar native library "fitcodej" (the vendor's libfitcodej.so is not available).
 * It implements the three native methods of com.ixlevex.fitqr.FitBarNative on the buffers that
 * com.ixlevex.decoder.BarcodeDecoder, DecodeParams and ResultList write and read, and hands the
 * decoding on to zbar (Debian package libzbar-dev). All ints are big-endian.
 *
 * Request (FitBar_decodej, buffer written by BarcodeDecoder.decode):
 *   [totalLen][5][0][imageBlockSize]
 *   image block, when imageBlockSize > 0: [65537][width][height][stride][pixelSize][offset][pixelLength] grey pixels
 *   [paramLength] parameter block: [65540][formatMask][scale][margin][quality][flags][left][top][right][bottom]...
 * Answer, written over the same buffer (read by BarcodeDecoder.parseResult):
 *   [totalLen][status][count] then per symbol
 *   [recordLen][format][quality][rotation][x0][y0][x1][y1][x2][y2][x3][y3][width][height][flags]
 *   [payloadLength] payload [rawLength] raw
 * status: 0 symbols found, 1 none found, 2 no format asked (mask 0), 3 malformed request.
 * Only the symbologies whose bits are set in formatMask (FitBarCodeTypes bits) are searched.
 * FitBar_decodej2 decodes a bare grey frame with the mask and rectangle of the last full request,
 * as the engine expects (it only sends a full request when its parameters changed).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <zbar.h>

static const struct { unsigned mask; zbar_symbol_type_t type; } FORMATS[] = {
    {0x00500003, ZBAR_QRCODE}, {0x00000010, ZBAR_PDF417}, {0x00000100, ZBAR_CODABAR},
    {0x00000200, ZBAR_CODE39}, {0x00000400, ZBAR_CODE128}, {0x00000800, ZBAR_EAN13},
    {0x00001000, ZBAR_EAN8}, {0x00002000, ZBAR_I25}, {0x00008000, ZBAR_CODE93},
    {0x00010000, ZBAR_UPCA}, {0x00020000, ZBAR_UPCE}, {0x00040000, ZBAR_ISBN13},
    {0x00080000, ZBAR_ISBN10}, {0x10000000, ZBAR_DATABAR}, {0x20000000, ZBAR_DATABAR_EXP},
};
#define NFORMATS (sizeof(FORMATS) / sizeof(FORMATS[0]))

/* parameters of the last full request, used by FitBar_decodej2 */
static unsigned lastMask = 0;
static int lastLeft = 0, lastTop = 0, lastRight = 0, lastBottom = 0;

static int rd(const unsigned char *b, long off) {
    return (int) (((unsigned) b[off] << 24) | ((unsigned) b[off + 1] << 16) | ((unsigned) b[off + 2] << 8) | b[off + 3]);
}

static void wr(unsigned char *b, long off, int v) {
    b[off] = (unsigned char) ((unsigned) v >> 24); b[off + 1] = (unsigned char) ((unsigned) v >> 16);
    b[off + 2] = (unsigned char) ((unsigned) v >> 8); b[off + 3] = (unsigned char) v;
}

static unsigned formatBit(zbar_symbol_type_t type) {
    for (unsigned i = 0; i < NFORMATS; i++)
        if (FORMATS[i].type == type) return FORMATS[i].mask == 0x00500003 ? 0x1 : FORMATS[i].mask;
    return 0;
}

static void header(unsigned char *out, long len, int status, int count) {
    wr(out, 0, (int) len); wr(out, 4, status); wr(out, 8, count);
}

/* Decodes grey pixels (stride bytes a row) in the rectangle, writes the answer into out[0..outLen). */
static int decodeGrey(const unsigned char *pixels, int width, int height, int stride, unsigned mask,
                      int left, int top, int right, int bottom, unsigned char *out, long outLen, int dx, int dy) {
    if (outLen < 12) return -1;
    if (width <= 0 || height <= 0 || stride < width) { header(out, 12, 3, 0); return 0; }
    if (!(mask & 0x3003ff15)) { header(out, 12, 2, 0); return 0; }
    if (left < 0) left = 0;
    if (top < 0) top = 0;
    if (right <= left || right > width) right = width;
    if (bottom <= top || bottom > height) bottom = height;
    int w = right - left, h = bottom - top;
    unsigned char *grey = malloc((size_t) w * h);
    if (!grey) return -1;
    for (int y = 0; y < h; y++) memcpy(grey + (size_t) y * w, pixels + (size_t) (top + y) * stride + left, (size_t) w);

    zbar_image_scanner_t *scanner = zbar_image_scanner_create();
    zbar_image_scanner_set_config(scanner, 0, ZBAR_CFG_ENABLE, 0);
    for (unsigned i = 0; i < NFORMATS; i++)
        if (mask & FORMATS[i].mask) zbar_image_scanner_set_config(scanner, FORMATS[i].type, ZBAR_CFG_ENABLE, 1);
    zbar_image_scanner_set_config(scanner, ZBAR_QRCODE, ZBAR_CFG_BINARY, 1);
    zbar_image_t *image = zbar_image_create();
    zbar_image_set_format(image, zbar_fourcc('Y', '8', '0', '0'));
    zbar_image_set_size(image, (unsigned) w, (unsigned) h);
    zbar_image_set_data(image, grey, (unsigned long) w * h, NULL);
    int found = zbar_scan_image(scanner, image);

    long off = 12;
    int count = 0;
    for (const zbar_symbol_t *s = found > 0 ? zbar_image_first_symbol(image) : NULL; s; s = zbar_symbol_next(s)) {
        unsigned len = zbar_symbol_get_data_length(s);
        if (off + 72 + (long) len > outLen) break;
        int x0 = w, y0 = h, x1 = 0, y1 = 0;
        for (unsigned p = 0; p < zbar_symbol_get_loc_size(s); p++) {
            int x = zbar_symbol_get_loc_x(s, p), y = zbar_symbol_get_loc_y(s, p);
            if (x < x0) x0 = x;
            if (y < y0) y0 = y;
            if (x > x1) x1 = x;
            if (y > y1) y1 = y;
        }
        x0 += left + dx; x1 += left + dx; y0 += top + dy; y1 += top + dy;
        int rec[16] = {72 + (int) len, (int) formatBit(zbar_symbol_get_type(s)), zbar_symbol_get_quality(s),
                       zbar_symbol_get_orientation(s) * 90, x0, y0, x1, y0, x1, y1, x0, y1,
                       x1 - x0, y1 - y0, 0, (int) len};
        for (int i = 0; i < 16; i++) wr(out, off + 4L * i, rec[i]);
        off += 64;
        memcpy(out + off, zbar_symbol_get_data(s), len);
        off += len;
        wr(out, off, 0);  /* no raw module data */
        off += 4;
        count++;
    }
    header(out, off, count ? 0 : 1, count);
    zbar_image_destroy(image);
    zbar_image_scanner_destroy(scanner);
    free(grey);
    return count;
}

JNIEXPORT jint JNICALL Java_com_ixlevex_fitqr_FitBarNative_FitBar_1decodej(JNIEnv *env, jobject self, jbyteArray input) {
    if (input == NULL) return -1;
    long len = (*env)->GetArrayLength(env, input);
    if (len < 20) return -1;
    unsigned char *buf = malloc((size_t) len);
    if (!buf) return -1;
    (*env)->GetByteArrayRegion(env, input, 0, (jsize) len, (jbyte *) buf);
    int result = -1;
    long imageSize = rd(buf, 12), paramsAt = 16 + imageSize;
    if (rd(buf, 0) <= len && imageSize >= 0 && paramsAt + 4 <= len) {
        long paramLen = rd(buf, paramsAt);
        const unsigned char *p = buf + paramsAt + 4;
        if (paramLen >= 40 && paramsAt + 4 + paramLen <= len && rd(p, 0) == 65540) {
            lastMask = (unsigned) rd(p, 4);
            lastLeft = rd(p, 24); lastTop = rd(p, 28); lastRight = rd(p, 32); lastBottom = rd(p, 36);
        }
        unsigned char *out = malloc((size_t) len);
        if (out) {
            if (imageSize >= 28 && rd(buf, 16) == 65537) {
                int width = rd(buf, 20), height = rd(buf, 24), stride = rd(buf, 28);
                long pixLen = rd(buf, 40);
                if (pixLen >= (long) stride * height && 44 + pixLen <= len) {
                    result = decodeGrey(buf + 44, width, height, stride, lastMask, lastLeft, lastTop, lastRight, lastBottom, out, len, 0, 0);
                } else {
                    header(out, 12, 3, 0);
                    result = 0;
                }
            } else {
                header(out, 12, 1, 0);  /* parameters only: nothing to decode */
                result = 0;
            }
            if (result >= 0) (*env)->SetByteArrayRegion(env, input, 0, (jsize) rd(out, 0), (jbyte *) out);
            free(out);
        }
    }
    free(buf);
    return result;
}

static jint decodeFrame(JNIEnv *env, jbyteArray image, int width, int height, jbyteArray answer, int dx, int dy) {
    if (image == NULL || answer == NULL || width <= 0 || height <= 0) return -1;
    long len = (*env)->GetArrayLength(env, image), outLen = (*env)->GetArrayLength(env, answer);
    if (len < (long) width * height) return -1;
    jbyte *pixels = (*env)->GetByteArrayElements(env, image, NULL);
    unsigned char *out = malloc((size_t) outLen);
    int result = -1;
    if (pixels && out) {
        result = decodeGrey((unsigned char *) pixels, width, height, width, lastMask, lastLeft, lastTop, lastRight, lastBottom, out, outLen, dx, dy);
        if (result >= 0) (*env)->SetByteArrayRegion(env, answer, 0, (jsize) rd(out, 0), (jbyte *) out);
    }
    if (pixels) (*env)->ReleaseByteArrayElements(env, image, pixels, JNI_ABORT);
    free(out);
    return result;
}

JNIEXPORT jint JNICALL Java_com_ixlevex_fitqr_FitBarNative_FitBar_1decodej2(JNIEnv *env, jobject self, jbyteArray image,
                                                                            jint width, jint height, jbyteArray answer) {
    return decodeFrame(env, image, width, height, answer, 0, 0);
}

/* Never called by the engine (IFitBarDecoding.pass3): decodes a width x height grey frame whose
 * corner points are reported shifted by (left, top). */
JNIEXPORT jint JNICALL Java_com_ixlevex_fitqr_FitBarNative_decodej3(JNIEnv *env, jobject self, jbyteArray image, jint top,
                                                                    jint left, jint width, jint height, jbyteArray answer) {
    return decodeFrame(env, image, width, height, answer, left, top);
}
