/*
 * Gives each decoder option a shared object that pairs a private integer id with a display name,
 * and maps raw ids back to those objects. The public constants are built from the private int ids;
 * fromValue walks a chain of id comparisons to return the matching constant, and isValid reuses it
 * to tell mapped ids from everything else. The nested FitBarSymbolChecker pairs one item with an
 * integer limit and tests decoded symbols against it. Both the checker and isValid compare items
 * by reference, so they only recognise the shared constants, not other instances made through the
 * public constructor.
 */
package com.ixlevex.fitqr;

public final class FitBarOptionItems {

    /**
     * Id 0 is the fallback value; fromValue returns the Unknown constant both for this id and for
     * every id it has no branch for, so isValid reports 0 as not valid.
     */
    private static final int optionItemUnknown = 0 ;

    /// <summary>
    /// Add symbol logic for recognition.
    /// </summary>
    private static final int optionItemAddSubTypes = 1 ;

    /// <summary>
    /// Delete symbol logic for recognition.
    /// </summary>
    private static final int optionItemDelSubTypes = 2 ;
    /// <summary>
    /// Max number of symbols in read frame.
    /// </summary>
    private static final int optionItemMaxSymbols = 3 ;

    /// <summary>
    /// Max image timeout store in cache (msec).
    /// </summary>
    private static final int optionItemCacheTime = 4 ;


    /// <summary>
    /// Scan previously used symbol types first.
    /// </summary>
    private static final int optionItemScanLastTypeFirst = 5;


    /// <summary>
    /// Level of symbol negate type recognition.
    /// </summary>
    private static final int optionItemScanNegative = 6;

    /// <summary>
    /// Level of symbol rotate type recognition.
    /// </summary>
    private static final int optionItemScanRotate = 7;

    /// <summary>
    /// Level of symbol check allowed directions.
    /// </summary>
    private static final int optionItemScanDirections = 8;

    /// <summary>
    /// Level of symbol check allowed flip X.
    /// </summary>
    private static final int optionItemScanFlipX = 9;

    /// <summary>
    /// Level of symbol check allowed flip Y.
    /// </summary>
    private static final int optionItemScanFlipY = 10;

    /// <summary>
    /// Image recognition timeout(msec).
    /// </summary>
    private static final int optionItemScanTimeout = 11;

    /// <summary>
    /// Show result as macro symbols.
    /// </summary>
    private static final int optionItemShowMacro = 12;

    /// <summary>
    /// Show result as hex symbols,
    /// </summary>
    private static final int optionItemShowRaw = 13;

    /// <summary>
    /// Minimum char count in all decoded symbols.
    /// </summary>
    private static final int optionItemMinChars = 14;

    /// <summary>
    /// Maximum char count in all decoded symbols.
    /// </summary>
    private static final int optionItemMaxChars = 15;

    /// <summary>
    /// Fixed char count in all decoded symbols.
    /// </summary>
    private static final int optionItemFixChars = 16;

    /// <summary>
    /// Include FP fit symbol data to result text.
    /// </summary>
    private static final int optionItemFitSymbol = 17;
    /// <summary>
    /// Save raw data of FP result symbols.
    /// </summary>

    private static final int optionItemSecureSymbol = 18 ;
    /// <summary>
    /// Save colored images of FP result symbols.
    /// </summary>

    private static final int optionItemColorSymbol = 19 ;

    /// <summary>
    /// Symbol charset definition for image processing.
    /// </summary>

    private static final int optionItemSymbolCharsets = 20 ;
    /// <summary>
    /// X scan line count.
    /// </summary>

    private static final int optionItemXScanLines = 21 ;
    /// <summary>
    /// Y scan line count.
    /// </summary>

    private static final int optionItemYScanLines = 22 ;
    /// <summary>
    /// X scan line pixel step.
    /// </summary>

    private static final int optionItemXScanStep = 23 ;
    /// <summary>
    /// Y scan line pixel step.
    /// </summary>

    private static final int optionItemYScanStep = 24 ;
    /// <summary>
    ///Schema data types for image processing.
    /// </summary>

    private static final int optionItemSymbolSchemas = 25;
    /// <summary>
    /// Schema encoding for image processing.
    /// </summary>

    private static final int optionItemSymbolEncoding = 26;

    /// <summary>
    /// Symbol search first founded schemas for fast image processing.
    /// </summary>

    private static final int optionItemEnableSymbol = 27;

    /// <summary>
    /// Decode FS random/calculated secret key option.
    /// </summary>

    private static final int optionItemSecureKey = 28 ;
    /// <summary>
    /// Recognition log file name.
    /// </summary>
    private static final int optionItemLog = 29 ;

    /// <summary>
    /// Decoder profile to compatibility options bind.
    /// </summary>
    private static final int optionItemProfile = 30 ;

    /// <summary>
    /// Set symbol check mode for training sets recognition.
    /// </summary>
    private static final int optionItemTrainning = 31 ;

    /**
     * Ids 32 to 44 continue straight on from 31, so every private id from 0 to 44 is used exactly
     * once, which keeps the first match found by fromValue the only possible match.
     */
    private static final int optionItemDecodePass = 32 ;
    private static final int optionItemGridLines = 33 ;
    private static final int optionItemGridCrop = 34 ;
    private static final int optionItemRequired = 35 ;
    private static final int optionItemScanStep = 36 ;
    private static final int optionItemScanLines = 37 ;
    private static final int optionItemDecryptor = 38 ;
    private static final int optionItemFixedLens = 39 ;
    private static final int optionItemDebugCore = 40 ;
    private static final int optionItemDebugDecoder = 41 ;
    private static final int optionItemDebugMsg = 42 ;
    private static final int optionItemDebugLog = 43 ;
    private static final int optionItemDebugLic = 44 ;

    /**
     * Each public constant is one shared instance, and code in this class compares items with ==
     * or != against these fields, so callers should pass these constants rather than build new
     * items. The constants are not declared in id order; for example ScanLines (37) sits between
     * YScanLines (22) and XScanStep (23).
     */
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_Unknown= new FitBarOptionItems(optionItemUnknown, "Unknown");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_AddSubtypes = new FitBarOptionItems(optionItemAddSubTypes, "AddSubtypes");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_DelSubtypes = new FitBarOptionItems(optionItemDelSubTypes, "DelSubtypes");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_MaxSymbols = new FitBarOptionItems (optionItemMaxSymbols, "MaxSymbols");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_CacheTime = new FitBarOptionItems (optionItemCacheTime, "CacheTime");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_ScanLastTypeFirst = new FitBarOptionItems (optionItemScanLastTypeFirst, "ScanLastTypeFirst");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_ScanNegative = new FitBarOptionItems (optionItemScanNegative, "ScanNegative");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_ScanRotate = new FitBarOptionItems (optionItemScanRotate, "ScanRotate");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_ScanDirections = new FitBarOptionItems (optionItemScanDirections, "ScanDirections");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_ScanFlipX = new FitBarOptionItems (optionItemScanFlipX, "ScanFlipX");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_ScanFlipY = new FitBarOptionItems (optionItemScanFlipY, "ScanFlipY");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_ScanTimeout = new FitBarOptionItems (optionItemScanTimeout, "ScanTimeout");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_ShowMacro = new FitBarOptionItems (optionItemShowMacro, "ShowMacro");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_ShowRaw = new FitBarOptionItems (optionItemShowRaw, "ShowRaw");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_MinChars = new FitBarOptionItems (optionItemMinChars, "MinChars");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_MaxChars = new FitBarOptionItems (optionItemMaxChars, "MaxChars");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_FixChars = new FitBarOptionItems (optionItemFixChars, "FixChars");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_FitSymbol = new FitBarOptionItems (optionItemFitSymbol, "FitSymbol");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_SecureSymbol = new FitBarOptionItems (optionItemSecureSymbol, "SecureSymbol");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_ColorSymbol = new FitBarOptionItems (optionItemColorSymbol, "ColorSymbol");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_SymbolCharsets = new FitBarOptionItems (optionItemSymbolCharsets, "SymbolCharsets");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_XScanLines = new FitBarOptionItems (optionItemXScanLines, "XScanLines");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_YScanLines = new FitBarOptionItems (optionItemYScanLines, "YScanLines");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_ScanLines = new FitBarOptionItems (optionItemScanLines, "ScanLines");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_XScanStep = new FitBarOptionItems (optionItemXScanStep, "XScanStep");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_YScanStep = new FitBarOptionItems (optionItemYScanStep, "YScanStep");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_ScanStep = new FitBarOptionItems (optionItemScanStep, "ScanStep");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_SymbolSchemas = new FitBarOptionItems (optionItemSymbolSchemas, "SymbolSchemas");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_SymbolEncoding = new FitBarOptionItems (optionItemSymbolEncoding, "SymbolEncoding");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_EnableSymbol = new FitBarOptionItems (optionItemEnableSymbol, "EnableSymbol");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_SecureKey = new FitBarOptionItems (optionItemSecureKey, "SecureKey");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_Log = new FitBarOptionItems (optionItemLog, "Log");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_Profile = new FitBarOptionItems (optionItemProfile, "Profile");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_Trainning = new FitBarOptionItems (optionItemTrainning, "Trainning");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_Pass = new FitBarOptionItems (optionItemDecodePass, "DecodePass");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_GridLines = new FitBarOptionItems (optionItemGridLines, "GridLines");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_GridCrop = new FitBarOptionItems (optionItemGridCrop, "GridCrop");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_Required = new FitBarOptionItems (optionItemRequired, "Required");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_Decryptor = new FitBarOptionItems (optionItemDecryptor, "Decryptor");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_FixedLens = new FitBarOptionItems (optionItemFixedLens, "FixedLens");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_DebugCore = new FitBarOptionItems (optionItemDebugCore, "DebugCore");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_DebugDecoder = new FitBarOptionItems (optionItemDebugDecoder, "DebugDecoder");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_DebugMsg = new FitBarOptionItems (optionItemDebugMsg, "DebugMsg");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_DebugLog = new FitBarOptionItems (optionItemDebugLog, "DebugLog");
    public static final FitBarOptionItems FITBAR_OPTION_ITEM_DebugLic = new FitBarOptionItems (optionItemDebugLic, "DebugLic");


    /**
     * Filters decoded symbols against one option item and one integer limit. Only the FixChars,
     * MaxChars and MinChars items impose a test on the symbol's data size; a checker built for any
     * other item accepts every symbol.
     */
    public static  class FitBarSymbolChecker
    {
        /**
         * The limit that check compares the symbol's data size against; it is set only by the
         * constructor.
         */
        private int _ivalue;
        /**
         * The item that picks which comparison check runs; it is matched by reference against the
         * shared constants.
         */
        private final FitBarOptionItems _item;

        /**
         * Stores the item and limit as given, with no checks; a null item is kept and makes check
         * accept every symbol, since null matches none of the constants.
         */
        public FitBarSymbolChecker(final FitBarOptionItems item,final int value)
        {
            this._item = item;
            this._ivalue = value;
        }
        /**
         * Returns whether the symbol meets the size rule of this checker's item. The symbol is
         * only dereferenced for the three size items, so a null symbol throws NullPointerException
         * there but passes for any other item.
         */
        public boolean check(final FitBarSymbol symbol)
        {
            if( this._item == FitBarOptionItems.FITBAR_OPTION_ITEM_FixChars) {
                // Exact match: with a limit of 10, a symbol whose data size is 10 passes and one
                // of 9 or 11 fails.
                return symbol.get_DataSize() == this._ivalue;
            }
           else if( this._item == FitBarOptionItems.FITBAR_OPTION_ITEM_MaxChars) {
                // Inclusive upper bound: with a limit of 10, size 10 passes and size 12 fails.
                return symbol.get_DataSize() <= this._ivalue;
           }
           else if( this._item == FitBarOptionItems.FITBAR_OPTION_ITEM_MinChars) {
               // Inclusive lower bound: with a limit of 10, size 10 passes and size 8 fails; a
               // limit of 0 accepts every symbol whose data size is not negative.
               return symbol.get_DataSize() >= this._ivalue;
            }
           else if( this._item == FitBarOptionItems.FITBAR_OPTION_ITEM_SymbolEncoding) {

           }

           // Every item without a size rule, the SymbolEncoding item included, falls through to
           // here and passes the symbol.
           return true;
        }

    }

    /**
     * Maps a raw id to its shared constant by testing each constant's id in turn and returning the
     * first that matches; since the tested ids are distinct, the order of the tests does not
     * change the result. Ids with no branch, such as 37 (ScanLines) and 39 to 44, and any negative
     * or larger number, return the Unknown constant; for example fromValue(36) gives ScanStep
     * while fromValue(37) gives Unknown.
     */
    public static FitBarOptionItems fromValue(final int value)
    {
        // Because the method returns the constants themselves, its result can be compared by
        // reference, as isValid does.
        if( value == FITBAR_OPTION_ITEM_AddSubtypes.id())return FITBAR_OPTION_ITEM_AddSubtypes;
        else
        if( value == FITBAR_OPTION_ITEM_CacheTime.id())return FITBAR_OPTION_ITEM_CacheTime;
        else
        if( value == FITBAR_OPTION_ITEM_ColorSymbol.id())return FITBAR_OPTION_ITEM_ColorSymbol;
        else
        if( value == FITBAR_OPTION_ITEM_DelSubtypes.id())return FITBAR_OPTION_ITEM_DelSubtypes;
        else
        if( value == FITBAR_OPTION_ITEM_EnableSymbol.id())return FITBAR_OPTION_ITEM_EnableSymbol;
        else
        if( value == FITBAR_OPTION_ITEM_FitSymbol.id())return FITBAR_OPTION_ITEM_FitSymbol;
        else
        if( value == FITBAR_OPTION_ITEM_FixChars.id())return FITBAR_OPTION_ITEM_FixChars;
        else
        if( value == FITBAR_OPTION_ITEM_Log.id())return FITBAR_OPTION_ITEM_Log;
        else
        if( value == FITBAR_OPTION_ITEM_MaxChars.id())return FITBAR_OPTION_ITEM_MaxChars;
        else
        if( value == FITBAR_OPTION_ITEM_MaxSymbols.id())return FITBAR_OPTION_ITEM_MaxSymbols;
        else
        if( value == FITBAR_OPTION_ITEM_MinChars.id())return FITBAR_OPTION_ITEM_MinChars;
        else
        if( value == FITBAR_OPTION_ITEM_Pass.id())return FITBAR_OPTION_ITEM_Pass;
        else
        if( value == FITBAR_OPTION_ITEM_Profile.id())return FITBAR_OPTION_ITEM_Profile;
        else
        if( value == FITBAR_OPTION_ITEM_ScanDirections.id())return FITBAR_OPTION_ITEM_ScanDirections;
        else
        if( value == FITBAR_OPTION_ITEM_ScanFlipX.id())return FITBAR_OPTION_ITEM_ScanFlipX;
        else
        if( value == FITBAR_OPTION_ITEM_ScanFlipY.id())return FITBAR_OPTION_ITEM_ScanFlipY;
        else
        if( value == FITBAR_OPTION_ITEM_ScanLastTypeFirst.id())return FITBAR_OPTION_ITEM_ScanLastTypeFirst;
        else
        if( value == FITBAR_OPTION_ITEM_ScanNegative.id())return FITBAR_OPTION_ITEM_ScanNegative;
        else
        if( value == FITBAR_OPTION_ITEM_ScanRotate.id())return FITBAR_OPTION_ITEM_ScanRotate;
        else
        if( value == FITBAR_OPTION_ITEM_ScanTimeout.id())return FITBAR_OPTION_ITEM_ScanTimeout;
        else
        if( value == FITBAR_OPTION_ITEM_SecureKey.id())return FITBAR_OPTION_ITEM_SecureKey;
        else
        if( value == FITBAR_OPTION_ITEM_SecureSymbol.id())return FITBAR_OPTION_ITEM_SecureSymbol;
        else
        if( value == FITBAR_OPTION_ITEM_ShowMacro.id())return FITBAR_OPTION_ITEM_ShowMacro;
        else
        if( value == FITBAR_OPTION_ITEM_ShowRaw.id())return FITBAR_OPTION_ITEM_ShowRaw;
        else
        if( value == FITBAR_OPTION_ITEM_SymbolCharsets.id())return FITBAR_OPTION_ITEM_SymbolCharsets;
        else
        if( value == FITBAR_OPTION_ITEM_SymbolEncoding.id())return FITBAR_OPTION_ITEM_SymbolEncoding;
        else
        if( value == FITBAR_OPTION_ITEM_SymbolSchemas.id())return FITBAR_OPTION_ITEM_SymbolSchemas;
        else
        if( value == FITBAR_OPTION_ITEM_Trainning.id())return FITBAR_OPTION_ITEM_Trainning;
        else
        if( value == FITBAR_OPTION_ITEM_Unknown.id())return FITBAR_OPTION_ITEM_Unknown;
        else
        if( value == FITBAR_OPTION_ITEM_XScanLines.id())return FITBAR_OPTION_ITEM_XScanLines;
        else
        if( value == FITBAR_OPTION_ITEM_XScanStep.id())return FITBAR_OPTION_ITEM_XScanStep;
        else
        if( value == FITBAR_OPTION_ITEM_YScanLines.id())return FITBAR_OPTION_ITEM_YScanLines;
        else
        if( value == FITBAR_OPTION_ITEM_YScanStep.id())return FITBAR_OPTION_ITEM_YScanStep;
        else
        if( value == FITBAR_OPTION_ITEM_ScanStep.id())return FITBAR_OPTION_ITEM_ScanStep;
        else
        if( value == FITBAR_OPTION_ITEM_GridLines.id())return FITBAR_OPTION_ITEM_GridLines;
        else
        if( value == FITBAR_OPTION_ITEM_GridCrop.id())return FITBAR_OPTION_ITEM_GridCrop;
        else
        if( value == FITBAR_OPTION_ITEM_Required.id())return FITBAR_OPTION_ITEM_Required;
        else
        if( value == FITBAR_OPTION_ITEM_Decryptor.id())return FITBAR_OPTION_ITEM_Decryptor;
        else
        return FITBAR_OPTION_ITEM_Unknown;
    }

    /**
     * True only for ids that fromValue maps to a constant other than Unknown: isValid(1) and
     * isValid(36) are true, while isValid(0), isValid(37), isValid(40) and isValid(-1) are false.
     */
    public static boolean isValid(int value){return fromValue(value)!= FITBAR_OPTION_ITEM_Unknown;}


    /**
     * Set once by the constructor, which does not check ids or names, so two items built
     * separately may share one id.
     */
    private final int _id;
    private final String _name;

    /**
     * Public, so callers can make items outside the listed constants; such items keep their id and
     * name but are never returned by fromValue and are not matched by FitBarSymbolChecker, which
     * compares references.
     */
    public  FitBarOptionItems(int id, String name)
    {
        this._id = id;
        this._name = name;
    }

    /// <summary>
    /// Internal value
    /// </summary>
    public int id()
    {
        // Returns the id the item was built with; this is the value fromValue compares raw ids
        // against.
        return this._id;
    }

    /// <summary>
    /// Field name
    /// </summary>
    public String name()
    {
        // Returns the display name given at construction; it plays no part in lookup, which goes
        // by id only.
        return this._name;
    }
}
