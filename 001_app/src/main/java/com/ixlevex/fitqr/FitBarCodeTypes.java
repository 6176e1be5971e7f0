/*
 * Defines barcode format selections as 32-bit masks: each format owns a bit, groups are ORs of
 * those bits, and each *Clear value is the bitwise complement of its group, so ANDing with it
 * drops that group. The static instances come from the five-argument constructor, which marks them
 * as system objects, so add, remove and empty leave them unchanged. CreateScanCodeTypes,
 * CreateUserCodeTypes and the public constructor return mutable objects, whose mask is built up
 * with add and cut down with remove. hasCodeType tests for bit overlap, and getCodeType maps a raw
 * mask back to one representative constant by checking groups in a fixed order. Plain int copies
 * of the masks serve callers that work with raw bit sets.
 */
package com.ixlevex.fitqr;

public final class FitBarCodeTypes 
{
	/**
	 * Mask 0 means hasCodeType against code_None is always false.
	 */
	static public final FitBarCodeTypes  code_None             = new FitBarCodeTypes(0,       "unknown", false, false, false);
	/**
	 * The arguments are mask, display name, is1D, is2D and isCommodity; because 2D entries pass
	 * is1D false, the constructor stores isCommodity false for them.
	 */
	static public final FitBarCodeTypes  code_QRStd            = new FitBarCodeTypes(0x1,     "QR码",false, true, false);
	static public final FitBarCodeTypes  code_QRGBT            = new FitBarCodeTypes(0x2,     "国标QR",false, true, false);
	
	static public final FitBarCodeTypes  code_DMStd            = new FitBarCodeTypes(0x4,     "DM码(ECC200)",false, true, false);
	static public final FitBarCodeTypes  code_DM000            = new FitBarCodeTypes(0x8,     "DM(ECC000~140)",false, true, false);  // ECC 000 - 140,8 矩阵码
	
	
	static public final FitBarCodeTypes  code_PDF417           = new FitBarCodeTypes(0x10,    "PDF417",false, true, false);
	static public final FitBarCodeTypes  code_PDF417Mini       = new FitBarCodeTypes(0x20,    "Mini417",false, true, false);
	/**
	 * 0x01F000FF is QRs 0x500003 | DMs 0x80000C | PDF417s 0x1000030 | Hanxin 0x40 | Aztec 0x80 |
	 * Maxicode 0x200000.
	 */
	static public final FitBarCodeTypes  code_2Ds              = new FitBarCodeTypes(0x01F000FF,    "所有二维码",false, true, false);
	
	static public final FitBarCodeTypes  code_Codabar          = new FitBarCodeTypes(0x100,   "库德条码",true, false, false);
	static public final FitBarCodeTypes  code_Code39           = new FitBarCodeTypes(0x200,   "三九条码",true, false, false);
	static public final FitBarCodeTypes  code_Code128          = new FitBarCodeTypes(0x400,   "128条码",true, false, false);
	static public final FitBarCodeTypes  code_EAN13            = new FitBarCodeTypes(0x800,   "EAN13商品条码",true, false, true);
	static public final FitBarCodeTypes  code_EAN8             = new FitBarCodeTypes(0x1000,  "EAN8商品条码",true, false, true);
	static public final FitBarCodeTypes  code_i2of5            = new FitBarCodeTypes(0x2000,  "交叉二五条码",true, false, false);
	static public final FitBarCodeTypes  code_2of5             = new FitBarCodeTypes(0x4000,  "工业二五条码",true, false, false);

	static public final FitBarCodeTypes  code_m2of5            = new FitBarCodeTypes(0x40000, "矩阵二五条码",true, false, false);
	static public final FitBarCodeTypes  code_c2of5            = new FitBarCodeTypes(0x80000, "中国邮政二五条码",true, false, false);  // ISBN10 也是此标记

	/**
	 * code_ITF and code_Position reuse code_i2of5's 0x2000, so a mask test cannot tell them apart;
	 * the same holds for EAN128/Code93 on 0x8000, m2of5/ISBN13 on 0x40000, c2of5/ISBN10 on 0x80000
	 * and QRJIS/QRStd on 0x1.
	 */
	static public final FitBarCodeTypes  code_ITF              = new FitBarCodeTypes(0x2000,   "ITF条码",true, false, false);
	static public final FitBarCodeTypes  code_EAN128           = new FitBarCodeTypes(0x8000,   "EAN128码",true, false, false);
	static public final FitBarCodeTypes  code_UPC_A            = new FitBarCodeTypes(0x10000,  "UPC_A商品条码",true, false, true);
	static public final FitBarCodeTypes  code_UPC_E            = new FitBarCodeTypes(0x20000,  "UPC_E商品条码",true, false, true);
	static public final FitBarCodeTypes  code_Code93           = new FitBarCodeTypes(0x8000,   "Code93",true, false, false);

	static public final FitBarCodeTypes  code_Databar          = new FitBarCodeTypes(0x10000000,   "Databar",true, false, false);
	static public final FitBarCodeTypes  code_DatabarExpanded  = new FitBarCodeTypes(0x20000000,   "Databar Expanded",true, false, false);
	static public final FitBarCodeTypes  code_DatabarLimited   = new FitBarCodeTypes(0x40000000,   "Databar Limited",true, false, false);

	static public final FitBarCodeTypes  code_ISBN13           = new FitBarCodeTypes(0x40000,  "ISBN13书号码",true, false, true);
	static public final FitBarCodeTypes  code_ISBN10           = new FitBarCodeTypes(0x80000,  "ISBN10书号码",true, false, true);

	/**
	 * 0x7003FF00 covers the bits from 0x100 through 0x20000 plus the three Databar bits; 0x40000
	 * and 0x80000 lie outside it.
	 */
	static public final FitBarCodeTypes  code_1Ds              = new FitBarCodeTypes(0x7003FF00,"所有一维码",true, false, true);

	/**
	 * 0x71F3FFFF is code_1Ds 0x7003FF00 | code_2Ds 0x01F000FF.
	 */
	static public final FitBarCodeTypes  code_All              = new FitBarCodeTypes(0x71F3FFFF,"所有基本条码",true, true, true);

	static public final FitBarCodeTypes  code_QRMacro          = new FitBarCodeTypes(0x400000,"微QR码",false, true, false);
	static public final FitBarCodeTypes  code_QRJIS            = new FitBarCodeTypes(0x1,     "JISQR码",false, true, false);   // 日标QR
	static public final FitBarCodeTypes  code_QRStructured     = new FitBarCodeTypes(0x100000,"宏QR码",false, true, false);
	static public final FitBarCodeTypes  code_QRs              = new FitBarCodeTypes(0x500003,"全部QR码",false, true, false);
	static public final FitBarCodeTypes  code_DMStructured     = new FitBarCodeTypes(0x800000,"宏DM码",false, true, false);
	static public final FitBarCodeTypes  code_DMs              = new FitBarCodeTypes(0x80000C,"全部DM码",false, true, false);
	static public final FitBarCodeTypes  code_PDF417Structured = new FitBarCodeTypes(0x1000000,"宏417条码",false, true, false);
	static public final FitBarCodeTypes  code_PDF417s          = new FitBarCodeTypes(0x1000030,"全PDF417条码",false, true, false);
	static public final FitBarCodeTypes  code_ISSN             = new FitBarCodeTypes(0xC0000,  "ISSN标准刊号",true, false, true);
	static public final FitBarCodeTypes  code_Position         = new FitBarCodeTypes(0x2000,  "位置条码",true, false, false);      // 位置条码  == ITF
	/**
	 * 0x1900008 is DM000 0x8 | QR structured 0x100000 | DM structured 0x800000 | PDF417 structured
	 * 0x1000000; both dimension flags are false.
	 */
	static public final FitBarCodeTypes  code_2DsAdv           = new FitBarCodeTypes(0x1900008,"二维码附加",false, false, false); // 二维码附加信息
	
	
	
	/**
	 * Each Clear mask is its group's complement, for example ~0x7003FF00 = 0x8FFC00FF, so
	 * 0x71F3FFFF & 0x8FFC00FF = 0x01F000FF. To drop a group through remove(), pass the group
	 * itself: remove() ANDs with the complement, so passing a Clear object would keep only that
	 * group.
	 */
	static public final FitBarCodeTypes  code_1DsClear         = new FitBarCodeTypes(0x8FFC00FF,"清除一维码",false,false,false);
	static public final FitBarCodeTypes  code_QRsClear         = new FitBarCodeTypes(0xFFAFFFFC,"清除QR码",false,false,false);
	static public final FitBarCodeTypes  code_DMsClear         = new FitBarCodeTypes(0xFF7FFFF3,"清除DM码",false,false,false);
	static public final FitBarCodeTypes  code_PDF417sClear     = new FitBarCodeTypes(0xFEFFFFCF,"清除PDF417码",false,false,false);
	static public final FitBarCodeTypes  code_2DsClear         = new FitBarCodeTypes(0xFE0FFF00,"清除二维码",false,false,false);

	/**
	 * 0x31800 is EAN13 0x800 | EAN8 0x1000 | UPC_A 0x10000 | UPC_E 0x20000.
	 */
	static public final FitBarCodeTypes  code_Products         = new FitBarCodeTypes(0x31800, "商品条码",true, false, true);
	static public final FitBarCodeTypes  code_EANs             = new FitBarCodeTypes(0x1800,  "EAN商品条码",true, false, true);
	static public final FitBarCodeTypes  code_UPCs             = new FitBarCodeTypes(0x30000, "UPC商品条码",true, false, true);
	/**
	 * 0x5 is QRStd 0x1 | DMStd 0x4.
	 */
	static public final FitBarCodeTypes  code_Mobiles          = new FitBarCodeTypes(0x5,     "手机条码",false, true, false);
	static public final FitBarCodeTypes  code_Hanxin           = new FitBarCodeTypes(0x40,    "Hanxin码",false, true, false);
	static public final FitBarCodeTypes  code_Aztec            = new FitBarCodeTypes(0x80,    "Aztec码",false, true, false);
	static public final FitBarCodeTypes  code_Maxicode         = new FitBarCodeTypes(0x200000,"Maxicode码",false, true, false);


	/**
	 * These raw ints mirror the object masks, and each *Clear value is the complement of its
	 * partner.
	 */
	static public final int    code1Ds        = 0x7003FF00;
	static public final int    code1DsClear   = 0x8FFC00FF;

	static public final int    code2Ds        = 0x01F000FF;
	static public final int    code2DsClear   = 0xFE0FFF00;

	static public final int    codeQRStd      = 0x1;
	static public final int    codeQRGBT      = 0x2;
	static public final int    codeQRStructured  = 0x100000;
	static public final int    codeQRMacro    = 0x400000;
	/**
	 * 0x500003 is QRStd 0x1 | QRGBT 0x2 | Structured 0x100000 | Macro 0x400000.
	 */
	static public final int    codeQRs        = 0x500003;
	static public final int    codeQRsClear   = 0xFFAFFFFC;
	
	static public final int    codeDMStd      = 0x4;
	static public final int    codeDM000      = 0x8;
	static public final int    codeDMStructured  = 0x800000;
	static public final int    codeDMs        = 0x80000C;
	static public final int    codeDMsClear   = 0xFF7FFFF3;
	
	static public final int    codePDF417Std  = 0x10;
	static public final int    codePDF417Mini = 0x20;
	static public final int    codePDF417Structured  = 0x1000000;
	static public final int    codePDF417s    = 0x1000030;
	static public final int    codePDF417sClear =0xFEFFFFCF;
	
	static public final int    codeAztec      = 0x80;
	static public final int    codeHanxin     = 0x40;
	static public final int    codeMaxicode   = 0x200000;

	static public final int    codeCodabar    = 0x100;
	static public final int    codeCode39     = 0x200;
	static public final int    codeCode128    = 0x400;
	static public final int    codeEAN13      = 0x800;
	static public final int    codeEAN8       = 0x1000;
	static public final int    codei2of5      = 0x2000; // 8192
	static public final int    code2of5       = 0x4000;
	static public final int    codeISBN13     = 0x40000;
	static public final int    codeISBN10     = 0x80000;
	static public final int    codeUPC_A      = 0x10000;
	static public final int    codeUPC_E      = 0x20000;
	static public final int    codeCode93     = 0x8000; 

	static public final int    codeDatabar         = 0x10000000;
	static public final int    codeDatabarExpanded = 0x20000000;
	static public final int    codeDatabarLimited  = 0x40000000;

	static public final int    codeC2of5      = 0x80000;
	static public final int    codeM2of5      = 0x40000;
	/**
	 * codeNCommodity is code1Ds with the commodity bits removed: 0x7003FF00 & 0xFFFCE7FF =
	 * 0x7000E700.
	 */
	static public final int    codeNCommodity = 0x7000E700;
	static public final int    codeNCommodityClear = 0x8FFF18FF;
	
	static public final int    codeCommodity  = 0x31800;
	static public final int    codeCommodityClear  = 0xFFFCE7FF;
	
	/**
	 * codeAll equals code1Ds | code2Ds.
	 */
	static public final int    codeAll        = 0x71F3FFFF;
	
	// 扫描模式
	static public final int     SCAN_MODE_QUICK   = 0x01;
	static public final int     SCAN_MODE_QUALITY = 0x02;
	/**
	 * FULL equals QUICK 0x01 | QUALITY 0x02.
	 */
	static public final int     SCAN_MODE_FULL    = 0x03;


	/**
	 * The value is false for any object built with is1D false, whatever isCommodity was passed.
	 */
	public boolean isCommodity() {
		return _isCommodity;
	}

	/**
	 * The result is null for the static constants and for the public constructor; only the
	 * six-argument constructor sets it.
	 */
	public FitBarSchemas schemas(){
		return _schemas;
	}

	public boolean isOneDimentional() {
		return _is1D;
	}

	public boolean isTwoDimentional() {
		return _is2D;
	}

	/**
	 * The result is a mutable, non-system object with mask 0, to be filled through add().
	 */
	static public FitBarCodeTypes CreateScanCodeTypes()
	{
	   return new FitBarCodeTypes(FitBarSchemas.Schema_None, 0, "scanCodeTypes", false, false, false);
	}
	
	/**
	 * is1D is set to the opposite of is2D, so a user type is exactly one of the two, and
	 * isCommodity is always false.
	 */
	static public FitBarCodeTypes CreateUserCodeTypes(FitBarSchemas schemas, int codeTypes, String name, boolean is2D)
    {
	  return new FitBarCodeTypes(schemas, codeTypes, name, is2D?false:true, is2D?true:false, false);
	}

	public int mask() {
		return _mask;
	}

	public String name() {
		return _name;
	}

	/**
	 * The result is true if the two masks share any bit, so passing a group tests for any of its
	 * members; hasCodeType(0x1000, code_Products) gives 0x1000 & 0x31800 = 0x1000, which is true.
	 */
	static public final boolean hasCodeType(int codeTypes, FitBarCodeTypes codeType2)
	{
		return (codeTypes&codeType2.mask())!=0;
	}

	/**
	 * The first branch whose constant overlaps codeTypes wins, so a mixed mask such as 0x801 (QR
	 * plus EAN13) returns code_QRStd.
	 */
	static public FitBarCodeTypes getCodeType(int codeTypes)
	{
		// A QR hit returns the single code_QRStd, whereas the DM and PDF417 branches return their
		// group constants.
		if( hasCodeType(codeTypes, code_QRs) ){
			return code_QRStd;
		}
		else if( hasCodeType(codeTypes, code_DMs) ){
			return code_DMs;
		}
		else if( hasCodeType(codeTypes, code_PDF417s) ){
			return code_PDF417s;
		}
		else if( hasCodeType(codeTypes, code_Products) ){
			return code_Products;
		}
		else if( hasCodeType(codeTypes, code_Code39) ){
			return code_Code39;
		}
		else if( hasCodeType(codeTypes, code_Codabar) ){
			return code_Codabar;
		}
		else if( hasCodeType(codeTypes, code_Code128) ){
			return code_Code128;
		}
		else if( hasCodeType(codeTypes, code_EAN13) ){
			return code_EAN13;
		}
		else if( hasCodeType(codeTypes, code_EAN8) ){
			return code_EAN8;
		}
		else if( hasCodeType(codeTypes, code_UPC_A) ){
			return code_UPC_A;
		}
		else if( hasCodeType(codeTypes, code_UPC_E) ){
			return code_UPC_E;
		}
		else if( hasCodeType(codeTypes, code_i2of5) ){
			return code_i2of5;
		}
		else if( hasCodeType(codeTypes, code_2of5) ){
			return code_2of5;
		}
		else if( hasCodeType(codeTypes, code_1Ds) ){
			return code_1Ds;
		}
		else if( hasCodeType(codeTypes, code_Code93) ){
			return code_Code93;
		}
		else if( hasCodeType(codeTypes, code_Databar) ){
			return code_Databar;
		}
		else if( hasCodeType(codeTypes, code_DatabarExpanded) ){
			return code_DatabarExpanded;
		}
		else if( hasCodeType(codeTypes, code_DatabarLimited) ){
			return code_DatabarLimited;
		}
		else if( hasCodeType(codeTypes, code_Hanxin) ){
			return code_Hanxin;
		}
		else if( hasCodeType(codeTypes, code_Aztec) ){
			return code_Aztec;
		}
		else if( hasCodeType(codeTypes, code_Maxicode) ){
			return code_Maxicode;
		}
		// The method reaches this line when no tested constant overlaps, for example with 0 or
		// with 0x40000 alone.
		return code_None;
	}

	
	/**
	 * The result comes from the mask bits, not the _isCommodity flag, so a user type holding EAN
	 * bits returns true here while isCommodity() stays false.
	 */
	public boolean hasCommidity()
	{
		return (mask()&codeCommodity)!=0;
	}

 public boolean hasOneDimentional()
 {
	 // The result is a bit-overlap test against the fixed literal 0x7103FF30, independent of the
	 // _is1D flag.
	 return (mask()&0x7103FF30)!=0;
 }

public boolean hasTwoDimentional()
{
	 // 0xD0000F is the QR group 0x500003 | the DM group 0x80000C; the PDF417, Hanxin, Aztec and
	 // Maxicode bits are not in it.
	 return (mask()&0xD0000F)!=0;
}


	/**
	 * The bitwise complement is what remove() ANDs with.
	 */
	public int umask() {
		return ~_mask;
	}

	public void add(FitBarCodeTypes code) {
		// System instances return early, so the shared static constants never change.
		if(_system) return;
		_mask |= code.mask();
	}

	public void remove(FitBarCodeTypes code) {
		if(_system) return;
		// With mask 0x1800, removing code_EAN8 gives 0x1800 & ~0x1000 = 0x800.
		_mask &= code.umask();
	}
	
	public void empty()
	{
		if(_system) return;
		_mask=0;
	}

	/**
	 * The result is a mutable object with mask 0 and with null name and schemas.
	 */
	public FitBarCodeTypes() {
		super();
		_mask      = 0;
		_name      = null;
		_isCommodity = false;
		_is1D        = false;
		_is2D        = false;
		_schemas   = null;
		_system      = false;
	}
	
	/**
	 * This constructor marks the object as a system one, and every static constant is built
	 * through it.
	 */
	private FitBarCodeTypes(int mask, String name, boolean is1D, boolean is2D, boolean isCommodity) {
		super();
		_mask      = mask;
		_name      = name;
		_is1D      = is1D;
		_is2D      = is2D;
		_isCommodity = is1D?isCommodity:false;
		_schemas   = null;
		_system    = true;
	}

	/**
	 * The factory methods use this constructor, and it leaves _system false so that add, remove
	 * and empty take effect.
	 */
	private FitBarCodeTypes(FitBarSchemas schemas, int mask, String name, boolean is1D, boolean is2D, boolean isCommodity) {
		super();
		_mask      = mask;
		_name      = name;
		_is1D      = is1D;
		_is2D      = is2D;
		_isCommodity = is1D?isCommodity:false;
		_schemas   = schemas;
		_system    = false;
	}
	
	
	/**
	 * This is the only non-final field; add, remove and empty change it, and only on non-system
	 * objects.
	 */
	private int _mask;
	private final String _name;
	private final boolean _isCommodity;
	private final boolean _is1D;
	private final boolean _is2D;
	private final FitBarSchemas _schemas;
	private final boolean _system;
}
