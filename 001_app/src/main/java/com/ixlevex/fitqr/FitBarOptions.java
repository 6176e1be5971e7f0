/*
 * Defines a closed set of decoder option values, each a singleton pairing an integer id with a
 * display name, so callers compare options by reference. fromValue turns a raw id back into its
 * constant by testing every constant in turn. isValid builds on it by treating the UNKNOWN result
 * as a miss. Because the constructor is private and there is no other factory, the static
 * constants are the only instances that can exist. The private int fields at the end repeat the
 * same ids as named numbers.
 */
package com.ixlevex.fitqr;

/**
 * 条码的FitBar解码配置
 */
public final class FitBarOptions
{
    // 未知
    public static final FitBarOptions FITBAR_OPTION_UNKNOWN = new FitBarOptions(0, "Unknown");
    // 全球配置
    public static final FitBarOptions FITBAR_OPTION_GLOBAL = new FitBarOptions(1, "Global");
    // 解码配置
    public static final FitBarOptions FITBAR_OPTION_DECODING = new FitBarOptions(2, "Decoding");
    // QR码
    public static final FitBarOptions FITBAR_OPTION_QR = new FitBarOptions(3, "QR");
    /**
     * Ids 0 to 31 are each taken by exactly one constant here. A new option needs an unused id and
     * its own test in fromValue, or fromValue will map its id to UNKNOWN.
     */
    public static final FitBarOptions FITBAR_OPTION_DM = new FitBarOptions(4, "Datamatrix");
    public static final FitBarOptions FITBAR_OPTION_PDF417 = new FitBarOptions(5, "PDF417");
    public static final FitBarOptions FITBAR_OPTION_Codabar = new FitBarOptions(6, "Codabar");
    public static final FitBarOptions FITBAR_OPTION_Code128 = new FitBarOptions(7, "Code128");
    public static final FitBarOptions FITBAR_OPTION_Code39 = new FitBarOptions(8, "Code39");
    public static final FitBarOptions FITBAR_OPTION_EAN13 = new FitBarOptions(9, "EAN13");
    public static final FitBarOptions FITBAR_OPTION_EAN8 = new FitBarOptions(10, "EAN8");
    public static final FitBarOptions FITBAR_OPTION_UPCA = new FitBarOptions(11, "UPCA");
    public static final FitBarOptions FITBAR_OPTION_UPCE = new FitBarOptions(12, "UPCE");
    public static final FitBarOptions FITBAR_OPTION_I2of5 = new FitBarOptions(13, "i2of5");
    public static final FitBarOptions FITBAR_OPTION_2of5 = new FitBarOptions(14, "2of5");
    public static final FitBarOptions FITBAR_OPTION_Code93 = new FitBarOptions(15, "Code93");
    public static final FitBarOptions FITBAR_OPTION_Databar = new FitBarOptions(16, "Databar");
    public static final FitBarOptions FITBAR_OPTION_DatabarExpanded = new FitBarOptions(17, "Databar-Expanded");
    public static final FitBarOptions FITBAR_OPTION_Commodity = new FitBarOptions(18, "Commodity");
    public static final FitBarOptions FITBAR_OPTION_NCommodity = new FitBarOptions(19, "NonCommodity");
    public static final FitBarOptions FITBAR_OPTION_1Ds = new FitBarOptions(20, "1Ds");                   // 所有1D码
    public static final FitBarOptions FITBAR_OPTION_2Ds = new FitBarOptions(21, "2Ds");
    public static final FitBarOptions FITBAR_OPTION_Symbols = new FitBarOptions(22, "Symbols");
    public static final FitBarOptions FITBAR_OPTION_DEBUG = new FitBarOptions(23, "Debug");
    public static final FitBarOptions FITBAR_OPTION_RESERVED = new FitBarOptions(24, "Reserved");
    /**
     * Declared between ids 24 and 25 but given id 29, so declaration order is not id order. Look
     * options up by id through fromValue, never by position.
     */
    public static final FitBarOptions FITBAR_OPTION_DatabarLimited = new FitBarOptions(29, "Databar-Limited");
    public static final FitBarOptions FITBAR_OPTION_ITF = new FitBarOptions(25, "ITF Code");
    public static final FitBarOptions FITBAR_OPTION_HANXIN = new FitBarOptions(26, "Hanxin");
    public static final FitBarOptions FITBAR_OPTION_AZTEC = new FitBarOptions(27, "Aztec");
    public static final FitBarOptions FITBAR_OPTION_MAXICODE = new FitBarOptions(28, "Maxicode");
    /**
     * C2of5 takes 31 and M2of5 below it takes 30, the reverse of their order here.
     */
    public static final FitBarOptions FITBAR_OPTION_C2of5 = new FitBarOptions(31, "Chinese Postal 2of5");
    public static final FitBarOptions FITBAR_OPTION_M2of5 = new FitBarOptions(30, "Matrix 2of5");

    /**
     * Returns the constant whose id equals value, or UNKNOWN when none does. For example, 29 gives
     * DatabarLimited, while 32 or -1 falls through every test to UNKNOWN.
     */
    public static FitBarOptions fromValue(int value)
    {
        // The tests follow no id order, which does not matter because no two constants share an
        // id, so at most one test can match.
        if ( value == FITBAR_OPTION_1Ds.id() ) return FITBAR_OPTION_1Ds;
        if ( value == FITBAR_OPTION_2Ds.id() ) return FITBAR_OPTION_2Ds;
        if ( value == FITBAR_OPTION_2of5.id() ) return FITBAR_OPTION_2of5;
        if ( value == FITBAR_OPTION_Codabar.id() ) return FITBAR_OPTION_Codabar;
        if ( value == FITBAR_OPTION_Code128.id() ) return FITBAR_OPTION_Code128;
        if ( value == FITBAR_OPTION_Code39.id() ) return FITBAR_OPTION_Code39;
        if ( value == FITBAR_OPTION_Commodity.id() ) return FITBAR_OPTION_Commodity;
        if ( value == FITBAR_OPTION_DEBUG.id() ) return FITBAR_OPTION_DEBUG;
        if ( value == FITBAR_OPTION_DECODING.id() ) return FITBAR_OPTION_DECODING;
        if ( value == FITBAR_OPTION_DM.id() ) return FITBAR_OPTION_DM;
        if ( value == FITBAR_OPTION_EAN13.id() ) return FITBAR_OPTION_EAN13;
        if ( value == FITBAR_OPTION_EAN8.id() ) return FITBAR_OPTION_EAN8;
        if ( value == FITBAR_OPTION_GLOBAL.id() ) return FITBAR_OPTION_GLOBAL;
        if ( value == FITBAR_OPTION_I2of5.id() ) return FITBAR_OPTION_I2of5;
        if ( value == FITBAR_OPTION_NCommodity.id() ) return FITBAR_OPTION_NCommodity;
        if ( value == FITBAR_OPTION_PDF417.id() ) return FITBAR_OPTION_PDF417;
        if ( value == FITBAR_OPTION_QR.id() ) return FITBAR_OPTION_QR;
        if ( value == FITBAR_OPTION_RESERVED.id() ) return FITBAR_OPTION_RESERVED;
        if ( value == FITBAR_OPTION_Symbols.id() ) return FITBAR_OPTION_Symbols;
        // An id of 0 matches here and also yields UNKNOWN, so callers cannot tell a genuine 0 from
        // an unmatched id by the result alone.
        if ( value == FITBAR_OPTION_UNKNOWN.id() ) return FITBAR_OPTION_UNKNOWN;
        if ( value == FITBAR_OPTION_UPCA.id() ) return FITBAR_OPTION_UPCA;
        if ( value == FITBAR_OPTION_UPCE.id() ) return FITBAR_OPTION_UPCE;
        if ( value == FITBAR_OPTION_Code93.id() ) return FITBAR_OPTION_Code93;
        if ( value == FITBAR_OPTION_Databar.id() ) return FITBAR_OPTION_Databar;
        if ( value == FITBAR_OPTION_DatabarExpanded.id() ) return FITBAR_OPTION_DatabarExpanded;
        if ( value == FITBAR_OPTION_DatabarLimited.id() ) return FITBAR_OPTION_DatabarLimited;
        if ( value == FITBAR_OPTION_HANXIN.id() ) return FITBAR_OPTION_HANXIN;
        if ( value == FITBAR_OPTION_AZTEC.id() ) return FITBAR_OPTION_AZTEC;
        if ( value == FITBAR_OPTION_MAXICODE.id() ) return FITBAR_OPTION_MAXICODE;
        if ( value == FITBAR_OPTION_ITF.id() ) return FITBAR_OPTION_ITF;
        if ( value == FITBAR_OPTION_C2of5.id() ) return FITBAR_OPTION_C2of5;
        if ( value == FITBAR_OPTION_M2of5.id() ) return FITBAR_OPTION_M2of5;
        return FITBAR_OPTION_UNKNOWN;
    }

    /**
     * True for ids 1 through 31. False for 0, since it maps to UNKNOWN just like an unknown id,
     * and false for anything outside 0 to 31.
     */
    public static boolean isValid(int id)
    {
        // Reference comparison is enough because fromValue only ever returns one of the shared
        // constants.
        return (FITBAR_OPTION_UNKNOWN != fromValue(id));
    }


    public int id()
    {
        return _id;
    }

    /**
     * Plain accessor for the display text passed at construction. The class is not a Java enum, so
     * there is no ordinal or built-in name lookup, and several display names differ from the field
     * names, for example "ITF Code" and "Datamatrix".
     */
    public String name()
    {
        return _name;
    }

    /**
     * Private so that the constants above stay the only instances; both fields are final and set
     * once here.
     */
    private FitBarOptions(int id, String name)
    {
        _id = id;
        _name = name;
    }

    /**
     * Key used by fromValue and isValid. Its uniqueness across constants is what makes fromValue's
     * first match the only match.
     */
    private final int _id;
    private final String _name;

    /**
     * Named copies of the ids passed to the constants above, covering 0 to 31 with 29 listed
     * before 25 in the same order. Nothing ties them to those constants, so changing one side does
     * not update the other.
     */
    private static final int optionUnknown = 0;               // 未知
    private static final int optionGlobal = 1;               // 全球配置
    private static final int optionDecoding = 2;               // 解码配置
    private static final int optionQR = 3;
    private static final int optionDM = 4;
    private static final int optionPDF417 = 5;
    private static final int optionCodabar = 6;
    private static final int optionCode128 = 7;
    private static final int optionCode39 = 8;
    private static final int optionEAN13 = 9;
    private static final int optionEAN8 = 10;
    private static final int optionUPCA = 11;
    private static final int optionUPCE = 12;
    private static final int optionI2of5 = 13;
    private static final int option2of5 = 14;
    private static final int optionCode93 = 15;
    private static final int optionDatabar = 16;
    private static final int optionDatabarExpanded = 17;
    private static final int optionCommodity = 18;
    private static final int optionNCommodity = 19;
    private static final int option1Ds = 20;
    private static final int option2Ds = 21;
    private static final int optionSymbols = 22;
    private static final int optionDebug = 23;             // 调试
    private static final int optionReserved = 24;               // 保留
    private static final int optionDatabarLimited = 29;
    private static final int optionITF = 25;
    private static final int optionHanxin = 26;
    private static final int optionAztec = 27;
    private static final int optionMaxicode = 28;
    private static final int optionM2of5 = 30;
    private static final int optionC2of5 = 31;
}
