/*
 * Holds the immutable outcome of one decode: an error code, the decoded symbols, the time spent,
 * the decoding pass and a frame count, all fixed by the constructor. Whole-result getters return
 * these fields directly. The symbol getters read only the first array entry and fall back to a
 * neutral value such as null, -1, 0, None or "Unknown" when the error code is nonzero or there is
 * no array. Several getters come in pairs that read the same field, such as costTimes and
 * get_CostTime.
 */
package com.ixlevex.fitqr;

/**
 * 条码结果信息
 */
public final class FitBarResult
{
    public int    frames()
    {
        return _frames;
    }

    /**
     * Checks the error code, then the array, then its first entry, so a failed decode or a null
     * first symbol yields FITBAR_CHARSET_None instead of an exception. An empty array still
     * reaches index 0 and throws.
     */
    public FitBarCharsets charsets()
    {
        if (_error != 0) return FitBarCharsets.FITBAR_CHARSET_None;
        if (_symbols == null) return FitBarCharsets.FITBAR_CHARSET_None;
        if (_symbols[0] == null) return FitBarCharsets.FITBAR_CHARSET_None;
        return (_symbols[0].charsets());
    }
    /**
     * 得到解码花费的时间
     */
    public int costTimes()
    {
        return (costtimes);
    }

    /**
     * 识别出的条码个数
     */
    public int count()
    {
        // Unlike get_Count, this ignores the error code: a failed decode that still carries a
        // three-element array reports 3 here and 0 there.
        if ( null == _symbols ) return (0);
        return (_symbols.length);
    }

    /**
     * 得到输出的解码轮次
     */
    public int decodingPass()
    {
        return (decoderID);
    }

    /**
     * 输出的解码时间
     */
    public int get_CostTime()
    {
        return (costtimes);
    }

    /**
     * 输出识别出的条码个数
     */
    public int get_Count()
    {
        if (_symbols == null) return (0);
        if ( 0 != _error ) return (0);
        return (_symbols.length);
    }

    /**
     * 得到解码的轮次
     */
    public int get_DecodePass()
    {
        return (decoderID);
    }

    /**
     * 输出识别的错误码
     */
    public int get_ErrorCode()
    {
        return (this._error);
    }

    public FitBarSymbol[] get_Symbols()
    {
        // Returns the stored array itself, the same reference that symbols() returns and that the
        // constructor received, so writes into it are seen by every later getter.
        return (_symbols);
    }


    /**
     * 宏码数据，始终返回null
     */
    public byte[] macro_data()
    {
        return null;
    }
    /**
     * 输出第一个符号的宏码个数
     */
    public int macro_count()
    {
        // Returns 0 on error or with no array, whereas macro_id and macro_index use -1 for the
        // same cases.
        if ( _error != 0 ) return (0);
        if ( null == _symbols ) return (0);

        return _symbols[0].macro_count();
    }

    /**
     * 输出第一个符号的宏码ID
     */
    public int macro_id()
    {
        if ( _error != 0 ) return (-1);
        if ( null == _symbols ) return (-1);

        return _symbols[0].macro_id();
    }


    /**
     * 输出第一个符号的宏码序号
     */
    public int macro_index()
    {
        if ( _error != 0 ) return (-1);
        if ( null == _symbols ) return (-1);

        return _symbols[0].macro_index();
    }

    /**
     * 得到识别的编码方案
     */
    public FitBarSchemas schemas()
    {
        if ( _error != 0 ) return (FitBarSchemas.Schema_None);
        if ( null == _symbols ) return (FitBarSchemas.Schema_None);
        if ( null == _symbols[0] ) return (FitBarSchemas.Schema_None);

        return (_symbols[0].schemas());
    }
    /**
     * 得到识别出的所有符号结果
     */
    public FitBarSymbol[] symbols()
    {
        return (_symbols);
    }

    public  FitBarCodeTypes   symbolCodeTypes()
    {
        if ( _error != 0 ) return (FitBarCodeTypes.code_None);
        if ( null == _symbols ) return (FitBarCodeTypes.code_None);
        return (_symbols[0].symbolType());
    }


    /**
     * 得到第一个符号的数据
     */
    public byte[] symbolData()
    {
        // Expects a non-empty array with a non-null first entry whenever the error code is 0.
        // Other symbols in the array are not consulted.
        if ( _error != 0 ) return (null);
        if ( null == _symbols ) return (null);
        return (_symbols[0].get_Data());
    }
    /**
     * 得到第一个符号的文本
     */
    public String symbolText()
    {
        if ( _error != 0 ) return (null);
        if ( null == _symbols ) return (null);
        return (_symbols[0].get_Text());
    }

    /**
     * 得到第一个符号的类型
     */
    public int symbolType()
    {
        if ( _error != 0 ) return (-1);
        if ( null == _symbols ) return (-1);
        return (_symbols[0].get_CodeType());
    }
    /**
     * 输出第一个符号的类型名
     */
    public String symbolTypeName()
    {
        if ( _error != 0 ) return ("Unknown");
        if ( null == _symbols ) return ("Unknown");
        return (_symbols[0].symbolTypeName());
    }

    // 构造函数
    public FitBarResult(int error, FitBarSymbol[] symbols, int costtimes, int decoderID, int frames) {
        this._error = error;
        this._symbols = symbols;
        this.costtimes = costtimes;
        this.decoderID = decoderID;
        this._frames = frames;
    }

    private final int         _error;            // 错误码
    private final FitBarSymbol[] _symbols;       // 符号数组
    private final int         costtimes;         // 花费的时间
    private final int         decoderID;
    private final int         _frames;
}
