package com.ixlevex.barcode;

import com.google.zxing.ResultPoint;

/**
 * One decoded symbol (a result, not a licence) with the engine's frame and timing counters.
 * The schema carries the masked flag 0x1000000.
 */
public final class LicenseResultHolder {
	public int frames, fitPass, gPass, sourceWidth, sourceHeight, cropWidth, cropHeight;
	public long fitCost, gCost, fitOkCost, gOkCost;
	private final String text;
	private final byte[] rawBytes;
	private final ResultPoint[] resultPoints;
	private final BarcodeFormat format;
	private final long costTime;
	private int schema;

	public LicenseResultHolder(String text, byte[] rawBytes, ResultPoint[] resultPoints, BarcodeFormat format, long costTime) {
		this.text = text;
		this.rawBytes = rawBytes;
		this.resultPoints = resultPoints;
		this.format = format;
		this.costTime = costTime;
	}

	public String getText() { return text; }
	public byte[] getRawBytes() { return rawBytes; }
	public ResultPoint[] getResultPoints() { return resultPoints; }
	public BarcodeFormat getBarcodeFormat() { return format; }
	public int getSchema() { return schema; }
	public void setSchema(int schema) { this.schema = schema; }
}
