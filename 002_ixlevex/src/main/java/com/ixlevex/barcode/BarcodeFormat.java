/*
 * Each barcode type is held as one shared, mutable settings object in a static constant. Each
 * pairs the engine's numeric type id with its ZXing format, which is null where ZXing has none.
 * The FORMAT_BIT_n names point at the same objects, so a setter called through either name changes
 * the single instance every reader sees. of() maps a ZXing format back to an engine type by
 * searching ALL. The getters report the stored settings; some of them always return 0, false or an
 * empty Rect.
 */
package com.ixlevex.barcode;

import android.graphics.Rect;

/**
 * Settings of one barcode type, shared by the engine (CODE_TYPE_&lt;type mask&gt;) and the native
 * parameter block (FORMAT_BIT_&lt;n&gt;: the type on bit n of the mask). DecodeHandler's options set
 * them; DecodeParams serialises them. Which option fills which serialised field is a reading of the
 * option names (FitBarOptionItems), unsure.
 */
public final class BarcodeFormat {
	public static final BarcodeFormat CODE_TYPE_500003 = new BarcodeFormat(0x500003, com.google.zxing.BarcodeFormat.QR_CODE);
	public static final BarcodeFormat CODE_TYPE_80000C = new BarcodeFormat(0x80000C, com.google.zxing.BarcodeFormat.DATA_MATRIX);
	public static final BarcodeFormat CODE_TYPE_1000030 = new BarcodeFormat(0x1000030, com.google.zxing.BarcodeFormat.PDF_417);
	public static final BarcodeFormat CODE_TYPE_100 = new BarcodeFormat(0x100, com.google.zxing.BarcodeFormat.CODABAR);
	public static final BarcodeFormat CODE_TYPE_200 = new BarcodeFormat(0x200, com.google.zxing.BarcodeFormat.CODE_39);
	public static final BarcodeFormat CODE_TYPE_400 = new BarcodeFormat(0x400, com.google.zxing.BarcodeFormat.CODE_128);
	public static final BarcodeFormat CODE_TYPE_800 = new BarcodeFormat(0x800, com.google.zxing.BarcodeFormat.EAN_13);
	public static final BarcodeFormat CODE_TYPE_1000 = new BarcodeFormat(0x1000, com.google.zxing.BarcodeFormat.EAN_8);
	public static final BarcodeFormat CODE_TYPE_2000 = new BarcodeFormat(0x2000, com.google.zxing.BarcodeFormat.ITF);
	public static final BarcodeFormat CODE_TYPE_4000 = new BarcodeFormat(0x4000, null); // industrial 2 of 5
	public static final BarcodeFormat CODE_TYPE_8000 = new BarcodeFormat(0x8000, com.google.zxing.BarcodeFormat.CODE_93);
	public static final BarcodeFormat CODE_TYPE_10000 = new BarcodeFormat(0x10000, com.google.zxing.BarcodeFormat.UPC_A);
	public static final BarcodeFormat CODE_TYPE_20000 = new BarcodeFormat(0x20000, com.google.zxing.BarcodeFormat.UPC_E);
	public static final BarcodeFormat CODE_TYPE_10000000 = new BarcodeFormat(0x10000000, com.google.zxing.BarcodeFormat.RSS_14);
	public static final BarcodeFormat CODE_TYPE_20000000 = new BarcodeFormat(0x20000000, com.google.zxing.BarcodeFormat.RSS_EXPANDED);

	/**
	 * These are aliases, not copies: FORMAT_BIT_0 and CODE_TYPE_500003 are the same object.
	 */
	public static final BarcodeFormat FORMAT_BIT_0 = CODE_TYPE_500003, FORMAT_BIT_2 = CODE_TYPE_80000C,
			FORMAT_BIT_4 = CODE_TYPE_1000030, FORMAT_BIT_8 = CODE_TYPE_100, FORMAT_BIT_9 = CODE_TYPE_200,
			FORMAT_BIT_10 = CODE_TYPE_400, FORMAT_BIT_11 = CODE_TYPE_800, FORMAT_BIT_12 = CODE_TYPE_1000,
			FORMAT_BIT_13 = CODE_TYPE_2000, FORMAT_BIT_14 = CODE_TYPE_4000, FORMAT_BIT_15 = CODE_TYPE_8000,
			FORMAT_BIT_16 = CODE_TYPE_10000, FORMAT_BIT_17 = CODE_TYPE_20000, FORMAT_BIT_28 = CODE_TYPE_10000000,
			FORMAT_BIT_29 = CODE_TYPE_20000000;

	/**
	 * ALL is the list of() searches. CODE_TYPE_4000 is not in it, so of() never returns that type.
	 * No entry here has a null ZXing format, so of(null) returns null.
	 */
	private static final BarcodeFormat[] ALL = { CODE_TYPE_500003, CODE_TYPE_80000C, CODE_TYPE_1000030,
			CODE_TYPE_100, CODE_TYPE_200, CODE_TYPE_400, CODE_TYPE_800, CODE_TYPE_1000, CODE_TYPE_2000,
			CODE_TYPE_8000, CODE_TYPE_10000, CODE_TYPE_20000, CODE_TYPE_10000000, CODE_TYPE_20000000 };

	/**
	 * The engine's type mask, handed out by getId.
	 */
	private final int id;
	private final com.google.zxing.BarcodeFormat zxing;
	/**
	 * Every type starts enabled; the other flags start false and the numbers start at 0.
	 */
	private boolean enabled = true, inverseAllowed, checksumEnabled, checksumSent;
	private int level, mode, minLength, maxLength, minHeight, maxHeight, minModule, maxModule, security;
	/**
	 * Starts as an empty array, and setPattern never stores null, so getExtraData never returns
	 * null.
	 */
	private byte[] extraData = new byte[0];

	private BarcodeFormat(int id, com.google.zxing.BarcodeFormat zxing) {
		this.id = id;
		this.zxing = zxing;
	}

	/** The engine's type for a ZXing format, null for one it has no type for. */
	static BarcodeFormat of(com.google.zxing.BarcodeFormat format) {
		// Identity comparison works because ZXing's formats are enum constants. Each one appears
		// at most once in ALL, so the first match is the only one.
		for (BarcodeFormat f : ALL) {
			if (f.zxing == format) return f;
		}
		return null;
	}

	/**
	 * No setter checks its value. Several store into fields under other names: setMinArea feeds
	 * getMode, setFixedArea feeds isChecksumSent, setLimit feeds getSecurity, the threshold
	 * setters feed the height getters, and the count setters feed the module getters.
	 */
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public void setLevel(int level) { this.level = level; }
	/** Negative (inverse) symbols. */
	public void setAlternateMode(boolean on) { inverseAllowed = on; }
	/** Rotation level. */
	public void setMinArea(int value) { mode = value; }
	/** Minimum / maximum character count. */
	public void setMinSize(int value) { minLength = value; }
	/**
	 * The two lengths are not checked against each other, so a minimum above the maximum is stored
	 * as given.
	 */
	public void setMaxSize(int value) { maxLength = value; }
	/** Include the symbol's fit data in the text. */
	public void setFixedArea(boolean on) { checksumSent = on; }
	/** Secure symbol. */
	public void setLimit(int value) { security = value; }
	public void setCheckDigit(boolean on) { checksumEnabled = on; }
	/** Scan line count. */
	public void setMinThreshold(int value) { minHeight = value; }
	public void setMaxThreshold(int value) { maxHeight = value; }
	/** Scan line step. */
	public void setMinCount(int value) { minModule = value; }
	public void setMaxCount(int value) { maxModule = value; }
	/** Secret key. */
	public void setPattern(String pattern) { extraData = pattern == null ? new byte[0] : pattern.getBytes(); }

	public int getId() { return id; }
	public int getMode() { return mode; }
	public int getMinLength() { return minLength; }
	public int getMaxLength() { return maxLength; }
	public int getMinHeight() { return minHeight; }
	public int getMaxHeight() { return maxHeight; }
	/**
	 * No setter writes width, timeout, options, margin or quiet zone, so these always report 0,
	 * and isMirrorAllowed always reports false.
	 */
	public int getMinWidth() { return 0; }
	public int getMaxWidth() { return 0; }
	public int getLevel() { return level; }
	public int getTimeout() { return 0; }
	public int getOptions() { return 0; }
	public boolean isEnabled() { return enabled; }
	public boolean isChecksumEnabled() { return checksumEnabled; }
	public boolean isChecksumSent() { return checksumSent; }
	public boolean isInverseAllowed() { return inverseAllowed; }
	public boolean isMirrorAllowed() { return false; }
	public int getMargin() { return 0; }
	public int getQuietZone() { return 0; }
	public int getMinModule() { return minModule; }
	public int getMaxModule() { return maxModule; }
	public int getSecurity() { return security; }
	/**
	 * Returns a new empty Rect on each call, so changing the returned object changes nothing here.
	 */
	public Rect getRegion() { return new Rect(); }
	/**
	 * Returns the stored array itself, not a copy. Its bytes come from setPattern in the
	 * platform's default charset.
	 */
	public byte[] getExtraData() { return extraData; }
}
