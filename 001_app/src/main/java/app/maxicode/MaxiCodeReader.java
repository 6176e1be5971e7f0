package app.maxicode;

import app.maxicode.decode.MaxiCodeTables;
import app.maxicode.decode.SymbolCorrector;
import b.d.b.BarcodeFormat;
import b.d.b.BinaryBitmap;
import b.d.b.ChecksumException;
import b.d.b.DecodeHintType;
import b.d.b.FormatException;
import b.d.b.NotFoundException;
import b.d.b.Reader;
import b.d.b.Result;
import b.d.b.ResultMetadataType;
import b.d.b.ResultPoint;
import b.d.b.x.BitMatrix;

import java.text.DecimalFormat;
import java.util.Map;

import static app.maxicode.decode.DecodedBitStreamParser.CHARS;
import static app.maxicode.decode.DecodedBitStreamParser.getNumber;
import static app.maxicode.decode.DecodedBitStreamParser.getString;

/**
 * This implementation can detect and decode MaxiCodes in an image.
 */
public final class MaxiCodeReader implements Reader {
    /**
     * The sampled grid is 30 modules wide and 33 rows high. Both the sampling loop and the
     * BIT_NUMBERS lookup depend on these two sizes.
     */
    private static final int MATRIX_WIDTH = 30;
    private static final int MATRIX_HEIGHT = 33;

    public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    public final SymbolCorrector corrector = new SymbolCorrector();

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
            throw NotFoundException.INSTANCE;
        }

        BitMatrix matrix = image.getBlackMatrix();
        int[] enclosingRectangle = null;

        // These hold the bounding box of all black pixels. Left and top start past the far edge
        // and right and bottom start at -1, so the first set bit replaces them.
        int left = matrix.width;
        int top = matrix.height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < matrix.height; y++) {
            for (int x = 0; x < matrix.rowSize; x++) {
                int bits = matrix.bits[y * matrix.rowSize + x];
                if (bits != 0) {
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                    // Each int packs 32 pixels with the lowest bit leftmost. The loop finds the
                    // lowest set bit, so for bits 0b1000 it stops at bit 3, which is pixel x*32+3.
                    if (x * 32 < left) {
                        int bit = 0;
                        while (bits << (31 - bit) == 0) {
                            bit++;
                        }
                        if ((x * 32 + bit) < left) {
                            left = x * 32 + bit;
                        }
                    }
                    // Shifting right until the value is zero finds the highest set bit. For 0b1000
                    // it stops at bit 3.
                    if (x * 32 + 31 > right) {
                        int bit = 31;
                        while (bits >>> bit == 0) {
                            bit--;
                        }
                        if ((x * 32 + bit) > right) {
                            right = x * 32 + bit;
                        }
                    }
                }
            }
        }

        // An all-white image leaves right at -1 and bottom at -1, so no rectangle is built and the
        // code reports not found.
        if (right >= left && bottom >= top) {
            enclosingRectangle = new int[] { left, top, right - left + 1, bottom - top + 1};
        }

        if (enclosingRectangle == null) {
            throw NotFoundException.INSTANCE;
        }

        int rectLeft = enclosingRectangle[0];
        int rectTop = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        // one bit per module of the 30 x 33 grid, rowSize ints per row
        int rowSize = (MATRIX_WIDTH + 31) / 32;
        int[] moduleBits = new int[rowSize * MATRIX_HEIGHT];
        for (int i = 0; i < MATRIX_HEIGHT; i++) {
            // Each row is sampled at its centre. With height 66, row 0 samples rectTop+1 and row 1
            // samples rectTop+3.
            int iy = rectTop + (height * i + height / 2) / MATRIX_HEIGHT;
            for (int j = 0; j < MATRIX_WIDTH; j++) {
                // Odd rows are shifted by half a module to follow the offset hexagon rows. With
                // width 60, column 0 samples +1 on even rows and +2 on odd rows.
                int ix = rectLeft + (width * j + width / 2 + (i & 0x01) * width / 2) / MATRIX_WIDTH;
                if (matrix.get(ix, iy)) {
                    int offset = i * rowSize + j / 32;
                    moduleBits[offset] |= 1 << (j & 0x1f);
                }
            }
        }

        // There are 144 six-bit codewords. BIT_NUMBERS gives each module a bit index, or a
        // negative value for modules that carry no data. Bit 7 sets codeword 1 with mask 1<<4, so
        // the first bit of each codeword is the most significant.
        byte[] codewords = new byte[144];
        for (int y = 0; y < MATRIX_HEIGHT; y++) {
            int[] bitNumbersRow = MaxiCodeTables.BIT_NUMBERS[y];
            for (int x = 0; x < MATRIX_WIDTH; x++) {
                int bit = bitNumbersRow[x];
                if (bit >= 0 && ((moduleBits[y * rowSize + x / 32] >>> (x & 0x1f)) & 1) != 0) {
                    codewords[bit / 6] |= (byte) (1 << (5 - bit % 6));
                }
            }
        }

        // Codewords 0 to 19 hold 10 data and 10 check codewords. They must be corrected before the
        // mode is read from the low 4 bits of codeword 0.
        corrector.correctErrors(codewords, 0, 10, 10, 0);
        int mode = codewords[0]&0x0F;
        byte[] datawords;
        switch (mode) {
            case 2: case 3: case 4:
                // The secondary message starts at codeword 20, and its even and odd halves are
                // corrected separately. Modes 2 to 4 use 84 data and 40 check codewords, while
                // mode 5 uses 68 and 56. Both layouts fill up to codeword 144.
                corrector.correctErrors(codewords, 20, 84, 40, 1);
                corrector.correctErrors(codewords, 20, 84, 40, 2);
                datawords = new byte[94];
                break;
            case 5:
                corrector.correctErrors(codewords, 20, 68, 56, 1);
                corrector.correctErrors(codewords, 20, 68, 56, 2);
                datawords = new byte[78];
                break;
            default:
                throw FormatException.getFormatInstance();
        }
        // Check codewords 10 to 19 are dropped. That leaves 10+84=94 datawords, or 10+68=78 in
        // mode 5.
        System.arraycopy(codewords, 0, datawords, 0 , 10);
        System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);

        StringBuilder sbReturn = new StringBuilder(144);
        switch (mode) {

            case 2:
            case 3:
                String postcode;
                if (mode == 2) {
                    // The postcode value is built from bits scattered across the primary message.
                    // A second 6-bit field gives its digit count, which sets the zero padding, so
                    // a count of 5 and a value of 1234 give "01234".
                    int pcIndex = getNumber(datawords, new byte[] {33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2 });
                    DecimalFormat df = new DecimalFormat("0000000000".substring(0, getNumber(datawords, new byte[] {39, 40, 41, 42, 31, 32 })));
                    postcode = df.format(pcIndex);
                } else {
                    StringBuilder sb = new StringBuilder();
                    // In mode 3 the postcode is six characters, each a 6-bit index into CHARS[0].
                    sb.append(CHARS[0].charAt(getNumber(datawords, new byte[]{39, 40, 41, 42, 31, 32})));
                    sb.append(CHARS[0].charAt(getNumber(datawords, new byte[]{33, 34, 35, 36, 25, 26})));
                    sb.append(CHARS[0].charAt(getNumber(datawords, new byte[]{27, 28, 29, 30, 19, 20})));
                    sb.append(CHARS[0].charAt(getNumber(datawords, new byte[]{21, 22, 23, 24, 13, 14})));
                    sb.append(CHARS[0].charAt(getNumber(datawords, new byte[]{15, 16, 17, 18, 7, 8})));
                    sb.append(CHARS[0].charAt(getNumber(datawords, new byte[]{9, 10, 11, 12, 1, 2})));
                    postcode = sb.toString();
                }
                DecimalFormat country3digits = new DecimalFormat("000");
                DecimalFormat service3digits = new DecimalFormat("000");

                // Country and service are 10-bit numbers, each padded to three digits.
                String country = country3digits.format(getNumber(datawords, new byte[] {53, 54, 43, 44, 45, 46, 47, 48, 37, 38 }));
                String service = service3digits.format(getNumber(datawords, new byte[] {55, 56, 57, 58, 59, 60, 49, 50, 51, 52 }));
                String ecmResult = getString(datawords, 10, 84);
                // The header "[)>" RS "01" GS is 7 characters. The first 9 characters, which are
                // the header plus the two after it, stay in front, and the postcode, country and
                // service fields follow them.
                if (ecmResult.startsWith("[)>\u001E01\u001D")) {
                    sbReturn.append(ecmResult.substring(0, 9)).append(postcode).append('\u001D')
                            .append(country).append('\u001D')
                            .append(service).append('\u001D')
                            .append(ecmResult.substring(9));
                } else {
                    sbReturn.append(postcode).append('\u001D')
                            .append(country).append('\u001D')
                            .append(service).append('\u001D')
                            .append(ecmResult);
                }
                break;
            case 4:
                // Modes 4 and 5 start at dataword 1 because dataword 0 holds the mode.
                sbReturn.append(getString(datawords, 1, 93));
                break;
            case 5:
                sbReturn.append(getString(datawords, 1, 77));
                break;
        }
        Result result = new Result(sbReturn.toString(), datawords, EMPTY_POINTS, BarcodeFormat.MAXICODE);
        // The mode number, from 2 to 5, is reported as the error correction level.
        String ecLevel = String.valueOf(mode);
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
