/*
 * Describes encoding schemes as masks with names, grouped by barcode family, with one combined
 * constant per family and a factory for caller-defined schemes that carry a provider. Masks are
 * only unique inside a family: 0x0001 alone names Numeric, PDF417-NC, EAN13s and several others. A
 * mask therefore cannot identify a scheme, so compare instances or names instead.
 */
package com.ixlevex.fitqr;

public final class FitBarSchemas {

    public final static FitBarSchemas Schema_None        = new FitBarSchemas(0x0000,"None");
    public final static FitBarSchemas Schema_Numbers     = new FitBarSchemas(0x0001,"Numeric");
    public final static FitBarSchemas Schema_Binary      = new FitBarSchemas(0x0002,"Binary");
    public final static FitBarSchemas Schema_Alphabet    = new FitBarSchemas(0x0004,"Alphabet");
    public final static FitBarSchemas Schema_GB2312      = new FitBarSchemas(0x0008,"QR-GB2312");
    public final static FitBarSchemas Schema_SJIS        = new FitBarSchemas(0x0010,"QR-SJIS");
    /**
     * 0x1F is the OR of the five QR masks above: 1, 2, 4, 8 and 16.
     */
    public final static FitBarSchemas Schema_QR       = new FitBarSchemas(0x001F,"QR-Schemas");

    public final static FitBarSchemas Schema_X40         = new FitBarSchemas(0x0020, "DM-X40");
    public final static FitBarSchemas Schema_Edif        = new FitBarSchemas(0x0040, "DM-Edif");
    public final static FitBarSchemas Schema_X11         = new FitBarSchemas(0x0080, "DM-X11");
    public final static FitBarSchemas Schema_ASCII       = new FitBarSchemas(0x0100, "DM-ASCII");
    /**
     * Base256 reuses 0x0002, the same bit as Binary.
     */
    public final static FitBarSchemas Schema_Base256     = new FitBarSchemas(0x0002, "DM-Base256");
    /**
     * 482 is 0x1E2, the OR of X40 0x20, Edif 0x40, X11 0x80, ASCII 0x100 and Base256 0x02:
     * 32+64+128+256+2.
     */
    public final static FitBarSchemas Schema_DM       = new FitBarSchemas(482, "DM-Schemas");

    public final static FitBarSchemas Schema_NC          = new FitBarSchemas(0x0001, "PDF417-NC");
    public final static FitBarSchemas Schema_TC_Upper    = new FitBarSchemas(0x0200, "PDF417-TC-Upper");
    public final static FitBarSchemas Schema_TC_Lower    = new FitBarSchemas(0x0400, "PDF417-TC-Lower");
    public final static FitBarSchemas Schema_TC_Mixed    = new FitBarSchemas(0x0800, "PDF417-Mixed");
    public final static FitBarSchemas Schema_TC_Punc     = new FitBarSchemas(0x1000, "PDF417-Punc");
    public final static FitBarSchemas Schema_BC          = new FitBarSchemas(0x0002, "PDF417-BC");
    /**
     * 0x1E03 combines NC 0x1, BC 0x2 and the four text-compaction bits 0x200, 0x400, 0x800 and
     * 0x1000, that is 1+2+512+1024+2048+4096 = 7683.
     */
    public final static FitBarSchemas Schema_PDF417   = new FitBarSchemas(0x1E03, "PDF417-Schemas");

    public final static FitBarSchemas Schema_EAN13       = new FitBarSchemas(0x0001, "EAN13s");
    public final static FitBarSchemas Schema_EAN8        = new FitBarSchemas(0x0001, "EAN8s");
    public final static FitBarSchemas Schema_UPCA        = new FitBarSchemas(0x0001, "UPCAs");
    public final static FitBarSchemas Schema_UPCE        = new FitBarSchemas(0x0001, "UPCEs");
    /**
     * 0x0003 is 1 plus 2. Code128s below uses the same value, and CharSetA, B and C all share
     * 0x0002.
     */
    public final static FitBarSchemas Schema_Code39      = new FitBarSchemas(0x0003, "Code39");
    public final static FitBarSchemas Schema_Codabar     = new FitBarSchemas(0x0001, "Codabars");
    public final static FitBarSchemas Schema_CharsetA    = new FitBarSchemas(0x0002, "CharSetA");
    public final static FitBarSchemas Schema_CharsetB    = new FitBarSchemas(0x0002, "CharSetB");
    public final static FitBarSchemas Schema_CharsetC    = new FitBarSchemas(0x0002, "CharSetC");
    public final static FitBarSchemas Schema_Code128     = new FitBarSchemas(0x0003, "Code128s");
    public final static FitBarSchemas Schema_i20f5       = new FitBarSchemas(0x0001, "i2of5s");
    public final static FitBarSchemas Schema_2of5        = new FitBarSchemas(0x0001, "2of5s");

    public static FitBarSchemas CreateUserSchemas(FitBarSchemasProvider proc, int mask, String name )
    {
        return new FitBarSchemas(proc,mask, name);
    }
    /**
     * Returns Schema_None whatever id is given, so a mask read back from elsewhere does not
     * round-trip to its constant here.
     */
    public static FitBarSchemas id2obj(int id)
    {
        return Schema_None;
    }

    public int mask(){ return _mask;}
    public String name(){ return _name; }

    /**
     * Null for every built-in constant; only CreateUserSchemas sets a provider.
     */
    public FitBarSchemasProvider provider()
    {
        return _proc;
    }

    private final String _name;
    private final int    _mask;
    private final FitBarSchemasProvider _proc;

    private FitBarSchemas(int mask, String name)
    {
        _mask   = mask;
        _name   = name;
        _proc   = null;
    }
    private FitBarSchemas(FitBarSchemasProvider proc, int mask, String name)
    {
        _mask    = mask;
        _name    = name;
        _proc    = proc;
    }
}
