/*
 * Describes text encodings as immutable objects that carry an id, an encoding key and a display
 * name. A fixed set of instances uses ids 1 through 9, and CreateUserEncodings makes extra
 * instances for arbitrary encoding strings with ids above oid_user_encodings.
 */
package com.ixlevex.fitqr;

public final class FitBarEncodings implements IFitBarEncoding
{
	/**
	 * Base for user-defined ids: the first CreateUserEncodings call yields 0x1000 + 1 = 0x1001,
	 * the second 0x1002.
	 */
	private final static int oid_user_encodings = 0x1000;

	public final static FitBarEncodings Encoding_OS = new FitBarEncodings(7, "os", "系统默认");
	public final static FitBarEncodings Encoding_GBK = new FitBarEncodings(1, "gb2312", "中文GBK");
	public final static FitBarEncodings Encoding_UTF8 = new FitBarEncodings(3, "utf8", "UTF8编码");
	public final static FitBarEncodings Encoding_Unicode = new FitBarEncodings(4, "unicode", "UNICODE");
	public final static FitBarEncodings Encoding_ISO88591 = new FitBarEncodings(2, "iso-8859-1", "英文");


	public final static FitBarEncodings Encoding_User = new FitBarEncodings(8, "user", "用户定义");
	public final static FitBarEncodings Encoding_SJIS = new FitBarEncodings(5, "sjis", "日文SJIS");
	public final static FitBarEncodings Encoding_Library = new FitBarEncodings(6, "library", "库默认");
	
	public static final FitBarEncodings Encoding_Auto = new FitBarEncodings(9, "auto", "自动识别");

	private final String _name;
	private final String _encoding;
	private final int _mask;

	private FitBarEncodings(int mask, String encoding, String name)
	{
		_name = name;
		_mask = mask;
		_encoding = encoding;
	}
	
	/**
	 * Shared across all callers and only ever incremented, so every user encoding gets a new id
	 * even for an identical string.
	 */
	private static int userEncodingsCount = 0;
	
	/**
	 * Returns null for null or one-character strings, and the counter is not advanced in that
	 * case.
	 */
	public final static FitBarEncodings CreateUserEncodings(String encoding, String name) 
	{
		if (encoding == null) return null;
		if (encoding.length() <= 1) return null;
		userEncodingsCount++;
		return new FitBarEncodings(userEncodingsCount + oid_user_encodings, encoding, name);
	}
	

	public String encoding()
	{
		return _encoding;
	}

	public String name()
	{
		return _name;
	}

	public int oid()
	{
		return _mask;
	}

}
