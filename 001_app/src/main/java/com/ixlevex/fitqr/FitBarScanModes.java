/*
 * Names scan modes by integer mask, with factory methods for modes built outside the fixed set.
 * isValidMode tells whether a raw number is one of the built-in system masks.
 */
package com.ixlevex.fitqr;

/**
 * 解码模式的枚举
 */
public final class FitBarScanModes
{
    public static final FitBarScanModes SCANMODE_DEFAULT = new FitBarScanModes( 0x0000, "DefaultScan");
    public static final FitBarScanModes SCANMODE_QUICK   = new FitBarScanModes( 0x0001, "QuickScan");
    public static final FitBarScanModes SCANMODE_QUALITY = new FitBarScanModes( 0x0002, "QualityScan");
    public static final FitBarScanModes SCANMODE_FULL    = new FitBarScanModes( 0x0004, "FullScan");
    public static final FitBarScanModes SCANMODE_SYSTEM  = new FitBarScanModes( 0x0008, "SystemScan");
    public static final FitBarScanModes SCANMODE_AUTO    = new FitBarScanModes( 0x0010, "AutoScan");

    public static final FitBarScanModes SCANMODE_USER    = new FitBarScanModes( 0x0020, "UserScan");

    /**
     * 检查mode是否为有效的系统模式
     * @param mode 待检查的模式
     * @return true 表示 是系统模式; false 表示 不是系统模式
     */
    public static boolean isValidMode(int mode)
    {
        // Each mode is tested by exact equality, not by bit test, so a combined value such as 3
        // (QUICK plus QUALITY) is rejected. USER (0x20) is not in the list, so 32 also returns
        // false, while 0 passes through DEFAULT.
        if ( SCANMODE_QUICK.isValid(mode) ) return (true);
        if ( SCANMODE_QUALITY.isValid(mode) ) return (true);
        if ( SCANMODE_FULL.isValid(mode) ) return (true);
        if ( SCANMODE_SYSTEM.isValid(mode) ) return (true);
        if ( SCANMODE_DEFAULT.isValid(mode) ) return (true);
        if ( SCANMODE_AUTO.isValid(mode) ) return (true);
        return (false);
    }

    public boolean isValid(int mode) { return ( mode == _mask );}

    public int mask() { return _mask;}

    public String name() { return _name; }

    public boolean user()
    {
        // Only the byte-array constructor sets _system false. Every mode made by the int-and-name
        // constructor, including the result of the three-argument CreateUserScanModes, reports
        // false here.
        return (!_system);
    }

    /**
     * 创建用户定义的解码模式，当前始终返回null
     * @param data 调教数据
     */
    public static FitBarScanModes CreateUserScanModes(byte[] data)
    {
        return (null);
    }

    /**
     * 导出自定义的调教数据，当前始终返回null
     */
    public byte[] DumpUserScanModes()
    {
        return (null);
    }

    public static FitBarScanModes CreateUserScanModes(int mask, String name, FitBarDecoder decoder)
    {
        // Builds the mode through the same constructor as the built-in constants, so the result
        // counts as a system mode.
        return new FitBarScanModes(mask, name);
    }

    private final boolean    _system;
    private final int        _mask;
    private final String     _name;

    private FitBarScanModes(int mask,String name)
    {
        _system    = true;
        _mask      = mask;
        _name      = name;
    }
    private FitBarScanModes(byte[] datas)
    {
        _system  = false;
        _mask = 0;
        _name = "User";
    }
}
