package app.maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.maxicode.decoder.Decoder;

import java.util.Map;

/**
 * This implementation can detect and decode MaxiCodes in an image.
 */
public final class MaxiCodeReader implements Reader {
    /**
     * The sampled grid is 30 modules wide and 33 rows high, the size ZXing's MaxiCode decoder
     * reads.
     */
    private static final int MATRIX_WIDTH = 30;
    private static final int MATRIX_HEIGHT = 33;

    public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    public final Decoder decoder = new Decoder();

    /**
     * Without hints, so always not found (see the PURE_BARCODE rule below).
     */
    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    /**
     * Locates and decodes a MaxiCode in an image.
     *
     * @return the decoded result of the MaxiCode
     * @throws NotFoundException if a MaxiCode cannot be found
     * @throws FormatException if a MaxiCode cannot be decoded
     * @throws ChecksumException if error correction fails
     */
    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        // Only pure images are handled. Without the PURE_BARCODE key the reader reports not found
        // instead of searching the image, and the hint's value is never inspected.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            throw NotFoundException.getNotFoundInstance();
        }

        BitMatrix matrix = image.getBlackMatrix();
        // The bounding box of all black pixels; an all-white image has none and reports not found.
        int[] enclosingRectangle = matrix.getEnclosingRectangle();

        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        int rectLeft = enclosingRectangle[0];
        int rectTop = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        // one bit per module of the 30 x 33 grid
        BitMatrix moduleBits = new BitMatrix(MATRIX_WIDTH, MATRIX_HEIGHT);
        for (int i = 0; i < MATRIX_HEIGHT; i++) {
            // Each row is sampled at its centre. With height 66, row 0 samples rectTop+1 and row 1
            // samples rectTop+3.
            int iy = rectTop + (height * i + height / 2) / MATRIX_HEIGHT;
            for (int j = 0; j < MATRIX_WIDTH; j++) {
                // Odd rows are shifted by half a module to follow the offset hexagon rows. With
                // width 60, column 0 samples +1 on even rows and +2 on odd rows.
                int ix = rectLeft + (width * j + width / 2 + (i & 0x01) * width / 2) / MATRIX_WIDTH;
                if (matrix.get(ix, iy)) {
                    moduleBits.set(j, i);
                }
            }
        }

        // The module-to-codeword table, the error correction and the bit-stream parsing of the
        // MaxiCode format are ZXing's: its decoder reads the 30 x 33 grid sampled above.
        DecoderResult decoderResult = decoder.decode(moduleBits, hints);
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), EMPTY_POINTS, BarcodeFormat.MAXICODE);
        // The mode number, from 2 to 5, is reported as the error correction level.
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public void reset() {
        // do nothing
    }

}
