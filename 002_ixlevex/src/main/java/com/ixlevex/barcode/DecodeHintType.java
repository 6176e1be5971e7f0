package com.ixlevex.barcode;

/**
 * Keys of the hints given to Decoder.setHints. The MULTI_LEVEL keys ask for a harder search
 * (Decoder reads them as ZXing's TRY_HARDER and ALSO_INVERTED).
 */
public enum DecodeHintType {
	DECODE_FORMATS, CHARACTER_SET, MULTI_LEVEL_ONE, MULTI_LEVEL_TWO
}
