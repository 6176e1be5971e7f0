/*
 * Wraps one ZXing MultiFormatReader. setHints turns the engine's hint map into ZXing hints and
 * keeps them both on the reader and in a map, so setHints should come before decoding. decode and
 * decodeMultiple then read an image with those hints. They wrap each ZXing Result in a
 * LicenseResultHolder carrying the engine's type and the elapsed milliseconds.
 */
package com.ixlevex.barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

/**
 * The engine's Java decoder, over ZXing's MultiFormatReader. Results carry the engine's
 * BarcodeFormat and the decoding time in ms.
 */
public final class Decoder {
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Kept between calls because decodeMultiple passes these hints again to its own reader.
	 */
	private final Map<com.google.zxing.DecodeHintType, Object> hints = new EnumMap<>(com.google.zxing.DecodeHintType.class);

	public void setHints(Map<?, ?> given) {
		// Clearing first means a key from an earlier call does not linger; the given map must not
		// be null.
		hints.clear();
		if (given.get(DecodeHintType.DECODE_FORMATS) != null) hints.put(com.google.zxing.DecodeHintType.POSSIBLE_FORMATS, given.get(DecodeHintType.DECODE_FORMATS));
		Object charset = given.get(DecodeHintType.CHARACTER_SET);
		if (charset != null && Charset.isSupported(charset.toString())) hints.put(com.google.zxing.DecodeHintType.CHARACTER_SET, charset.toString());
		// Only the key's presence counts and its value is ignored, so even a FALSE value switches
		// the harder search on.
		if (given.containsKey(DecodeHintType.MULTI_LEVEL_ONE)) hints.put(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE);
		if (given.containsKey(DecodeHintType.MULTI_LEVEL_TWO)) hints.put(com.google.zxing.DecodeHintType.ALSO_INVERTED, Boolean.TRUE);
		reader.setHints(hints);
	}

	public LicenseResultHolder decode(BinaryBitmap image) throws NotFoundException {
		long time0 = System.currentTimeMillis();
		// decodeWithState keeps the hints set earlier, whereas MultiFormatReader.decode(image)
		// would replace them with none.
		return toHolder(reader.decodeWithState(image), time0);
	}

	public LicenseResultHolder[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
		long time0 = System.currentTimeMillis();
		// Throws NotFoundException when no code is found, so an empty image gives no empty array.
		Result[] results = new GenericMultipleBarcodeReader(reader).decodeMultiple(image, hints);
		LicenseResultHolder[] holders = new LicenseResultHolder[results.length];
		for (int i = 0; i < results.length; i++) {
			holders[i] = toHolder(results[i], time0);
		}
		return holders;
	}

	public void reset() {
		reader.reset();
	}

	/**
	 * The engine type is null for a ZXing format that has no entry in ALL. The time is measured
	 * from one start, so with decoding begun at 1000 ms and a result wrapped at 1015 ms, that
	 * holder reports 15.
	 */
	private static LicenseResultHolder toHolder(Result r, long time0) {
		return new LicenseResultHolder(r.getText(), r.getRawBytes(), r.getResultPoints(),
				BarcodeFormat.of(r.getBarcodeFormat()), System.currentTimeMillis() - time0);
	}
}
