package app.maxicode.decode;

import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

/**
 * <p>Reed-Solomon error correction of MaxiCode codewords.</p>
 *
 */
public final class SymbolCorrector {

    public final ReedSolomonDecoder decoder;

    public SymbolCorrector() {
        decoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    }

    /**
     * This corrects codewordBytes from start to start+data+ec in place. Mode 0 uses every
     * codeword, mode 1 the even offsets and mode 2 the odd ones. For example, 84+40 in mode 1
     * gives 62 symbols with 20 check symbols. When decoding fails, the array is left unchanged and
     * a ChecksumException is thrown.
     */
    public final void correctErrors(byte[] codewordBytes,
                               int start, int dataCodewords,
                               int ecCodewords, int mode)
            throws ChecksumException {
        int codewords = dataCodewords + ecCodewords;

        // in modes 1 and 2 only every other byte is used
        int divisor = mode == 0 ? 1 : 2;

        // First read into an array of ints
        int[] codewordsInts = new int[codewords / divisor];
        for (int i = 0; i < codewords; i++) {
            if ((mode == 0 || i % 2 == (mode - 1))) {
                codewordsInts[i / divisor] = codewordBytes[i + start] & 0xFF;
            }
        }
        try {
            decoder.decode(codewordsInts, ecCodewords / divisor);
        } catch (ReedSolomonException ignored) {
            throw ChecksumException.getChecksumInstance();
        }
        // Copy back into array of bytes -- only need to worry about the bytes that were data
        // We don't care about errors in the error-correction codewords
        for (int i = 0; i < dataCodewords; i++) {
            if ((mode == 0 || i % 2 == (mode - 1))) {
                codewordBytes[i + start] = (byte) codewordsInts[i / divisor];
            }
        }
    }
}
