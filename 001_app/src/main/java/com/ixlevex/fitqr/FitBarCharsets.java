/*
 * Fixed catalogue of character-class bit masks, each with a display name. Single classes own one
 * bit each, composite sets are ORs of those bits, and the per-format sets state which classes each
 * barcode format accepts. The constructor is private, so these static instances are the only ones;
 * they are immutable and are compared or combined through mask().
 */
package com.ixlevex.fitqr;

public final class FitBarCharsets {
	/**
	 * None has mask 0, so ANDing it with any other set never gives an overlap.
	 */
	static public final FitBarCharsets FITBAR_CHARSET_None = new FitBarCharsets(

			/* mask: */0x0,

			/* name: */"None");

	static public final FitBarCharsets FITBAR_CHARSET_Number = new FitBarCharsets(

			/* mask: */0x1,

			/* name: */"Numbers");

	static public final FitBarCharsets FITBAR_CHARSET_Upper = new FitBarCharsets(

			/* mask: */0x2,

			/* name: */"Uppers");

	static public final FitBarCharsets FITBAR_CHARSET_Lower = new FitBarCharsets(

			/* mask: */0x4,

			/* name: */"Lowers");

	/**
	 * 0x7 is Number 0x1 | Upper 0x2 | Lower 0x4.
	 */
	static public final FitBarCharsets FITBAR_CHARSET_Alpha = new FitBarCharsets(

			/* mask: */0x7,

			/* name: */"Alphabet");

	static public final FitBarCharsets FITBAR_CHARSET_Punc01 = new FitBarCharsets(

			/* mask: */0x8,

			/* name: */"Punc01");

	static public final FitBarCharsets FITBAR_CHARSET_Punc02 = new FitBarCharsets(

			/* mask: */0x10,

			/* name: */"Punc02");

	static public final FitBarCharsets FITBAR_CHARSET_Punc03 = new FitBarCharsets(

			/* mask: */0x20,

			/* name: */"Punc03");

	static public final FitBarCharsets FITBAR_CHARSET_Other = new FitBarCharsets(

			/* mask: */0x40,

			/* name: */"Others");

	/**
	 * 0x7F is the OR of the seven single-class bits from 0x1 up to Other 0x40.
	 */
	static public final FitBarCharsets FITBAR_CHARSET_ASCII = new FitBarCharsets(

			/* mask: */0x7F,

			/* name: */"ASCII");

	static public final FitBarCharsets FITBAR_CHARSET_BINARY = new FitBarCharsets(

			/* mask: */0x80,

			/* name: */"Binary");

	/**
	 * 0xFF is ASCII 0x7F | Binary 0x80, so every class bit is set.
	 */
	static public final FitBarCharsets FITBAR_CHARSET_Full = new FitBarCharsets(

			/* mask: */0xFF,

			/* name: */"Full");

	/**
	 * The argument is ignored, so every call returns FITBAR_CHARSET_Full.
	 */
	static public FitBarCharsets id2obj(int v) {
		return FITBAR_CHARSET_Full;
	}

	/**
	 * Each per-format set below is an OR of the class bits above; QR and DM accept every bit
	 * (0xFF).
	 */
	static public final FitBarCharsets Charsets_QR = new FitBarCharsets(

			/* mask: */0xFF,

			/* name: */"QRs");

	static public final FitBarCharsets Charsets_DM = new FitBarCharsets(

			/* mask: */0xFF,

			/* name: */"DMs");

	/**
	 * 0x1F is Number|Upper|Lower|Punc01|Punc02, which leaves out Punc03, Other and Binary.
	 */
	static public final FitBarCharsets Charsets_PDF417 = new FitBarCharsets(

			/* mask: */0x1F,

			/* name: */"PDF417");

	/**
	 * 0x2F is Alpha 0x7 | Punc01 0x8 | Punc03 0x20, which skips Punc02.
	 */
	static public final FitBarCharsets Charsets_Code39 = new FitBarCharsets(

			/* mask: */0x2F,

			/* name: */"Code39");

	static public final FitBarCharsets Charsets_Code128 = new FitBarCharsets(

			/* mask: */0x3F,

			/* name: */"Code128");

	/**
	 * 0x1B is Number|Upper|Punc01|Punc02; the lowercase bit 0x4 is absent.
	 */
	static public final FitBarCharsets Charsets_Codabar = new FitBarCharsets(

			/* mask: */0x1B,

			/* name: */"Codabar");

	/**
	 * The product and two-of-five formats that follow accept only the Number bit 0x1.
	 */
	static public final FitBarCharsets Charsets_EAN8 = new FitBarCharsets(

			/* mask: */0x1,

			/* name: */"EAN8");

	static public final FitBarCharsets Charsets_EAN13 = new FitBarCharsets(

			/* mask: */0x1,

			/* name: */"EAN13");

	static public final FitBarCharsets Charsets_UPCA = new FitBarCharsets(

			/* mask: */0x1,

			/* name: */"UPCA");

	static public final FitBarCharsets Charsets_UPCE = new FitBarCharsets(

			/* mask: */0x1,

			/* name: */"UPCE");

	static public final FitBarCharsets Charsets_i2of5 = new FitBarCharsets(

			/* mask: */0x1,

			/* name: */"i2of5");

	static public final FitBarCharsets Charsets_2of5 = new FitBarCharsets(

			/* mask: */0x1,

			/* name: */"2of5");

	public int mask() {
		return _mask;
	}

	public String name() {
		return _name;
	}

	/**
	 * Because this is private, the static constants are the only instances, and both fields are
	 * final.
	 */
	private FitBarCharsets(int mask, String name) {
		super();
		_mask = mask;
		_name = name;
	}

	private final int _mask;
	private final String _name;
}
