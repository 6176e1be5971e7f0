/*
 * Holds one decoded barcode symbol: its numeric code type, text, raw bytes and schema flags are
 * fixed at construction, and a type name is derived once from bit masks on the code type. Macro
 * index, count and id start at -1, 1 and -1 and are public fields, while the symbol position and
 * meta strings are set later through setters. Many accessors come in pairs, such as get_Text and
 * symbolText or get_Data and symbolData, that return the same field.
 */
package com.ixlevex.fitqr;

public final class FitBarSymbol {

    public FitBarSymbol(int codeType, String text, byte[] data, int schemas) {
        this.codeType = codeType;
        this.text = text;
        this.data = data;
        this.schemas = schemas;
        this.codeTypeName = type2name(codeType);

        this._schema = null;

        this._macro_index = -1;
        this._macro_count = 1;
        this._macro_id = -1;
        this._macro_symbols = null;

        this._metas = null;
        this._charsets = 0;
        this._image = null;
        this._pos = null;
    }

    /**
     * Tests the masks in a fixed order and returns the first match, so a code with bits from
     * several masks takes the earliest: 0x800 | 0x200 gives code_EAN13, not code_Code39. Example:
     * 0x2 & 0x500003 is 0x2, so it maps to code_QRStd; 0 matches no mask and gives code_None.
     */
    private String type2name(int ct) {
        if ((ct & 0x500003) != 0) {
            return FitBarCodeTypes.code_QRStd.name();
        }
        if ((ct & 0x80000c) != 0) {
            return FitBarCodeTypes.code_DMStd.name();
        }
        if ((ct & 0x1000030) != 0) {
            return FitBarCodeTypes.code_PDF417.name();
        }
        if ((ct & 0x800) != 0) {
            return FitBarCodeTypes.code_EAN13.name();
        }
        if ((ct & 0x1000) != 0) {
            return FitBarCodeTypes.code_EAN8.name();
        }
        if ((ct & 0x10000) != 0) {
            return FitBarCodeTypes.code_UPC_A.name();
        }
        if ((ct & 0x20000) != 0) {
            return FitBarCodeTypes.code_UPC_E.name();
        }
        if ((ct & 0x200) != 0) {
            return FitBarCodeTypes.code_Code39.name();
        }
        if ((ct & 0x400) != 0) {
            return FitBarCodeTypes.code_Code128.name();
        }
        if ((ct & 0x100) != 0) {
            return FitBarCodeTypes.code_Codabar.name();
        }
        if ((ct & 0x2000) != 0) {
            return FitBarCodeTypes.code_i2of5.name();
        }
        if ((ct & 0x4000) != 0) {
            return FitBarCodeTypes.code_2of5.name();
        }
        return FitBarCodeTypes.code_None.name();
    }

    public FitBarCharsets charsets() {
        return FitBarCharsets.id2obj(_charsets);
    }

    public String description() {
		// Concatenates with no separators after the header line: a QR symbol with text abc and
		// schemas 3 gives code_QRStdabc3.
		return "Detailed Infors\n" + codeTypeName + text + schemas;
	}

    public int get_CodeType() {
        return codeType;
    }

    public String get_CodeTypeName() {
        return codeTypeName;
    }

    /**
     * Returns the array itself, not a copy, so a caller that changes it changes this symbol's
     * data.
     */
    public byte[] get_Data() {
        return data;
    }

    public int get_DataSize() {
        // Returns 0 for null data instead of throwing.
        return data == null ? 0 : data.length;
    }

    public int get_MacroCount() {
        return _macro_count;
    }

    public int get_MacroID() {
        return _macro_id;
    }

    public int get_MacroIndex() {
        return _macro_index;
    }

    public int get_Schemas() {
        return schemas;
    }

    public int[] get_SymbolPos() {
        return _pos;
    }

    public String get_Text() {
        return text;
    }

    public FitBarImage image() {
        return _image;
    }

    public int macro_count() {
        return _macro_count;
    }

    public int macro_id() {
        return _macro_id;
    }

    public int macro_index() {
        return _macro_index;
    }

    public FitBarSymbol[] macro_symbols() {
        return _macro_symbols;
    }

    public String[] metas() {
        return _metas;
    }

    public FitBarSchemas schemas() {
        return _schema;
    }

    /**
     * Stores the caller's array as given; later changes to it show through get_SymbolPos.
     */
    public void set_SymbolPos(int[] pos) {
        this._pos = pos;
    }

    public void set_metas(String[] metas) {
        this._metas = metas;
    }

    public byte[] symbolData() {
        return data;
    }

    public FitBarSchemas symbolSchema() {
        return _schema;
    }

    public int symbolSchemas() {
        return schemas;
    }

    public String symbolText() {
        return text;
    }

    public FitBarCodeTypes symbolType() {
        // Goes through FitBarCodeTypes.getCodeType rather than the codeTypeName cached by the
        // constructor.
        return FitBarCodeTypes.getCodeType(codeType);
    }

    public String symbolTypeName() {
        return FitBarCodeTypes.getCodeType(codeType).name();
    }

    private final int codeType;
    private final String codeTypeName;
    private final byte[] data;
    private final int schemas;

    private final String text;

    public int _macro_count;

    public int _macro_id;

    public int _macro_index;

    private FitBarSymbol[] _macro_symbols;

    private String[] _metas;
    
    private final int _charsets;

    private final FitBarSchemas _schema;

    private final FitBarImage _image;

    private int[] _pos;
}
