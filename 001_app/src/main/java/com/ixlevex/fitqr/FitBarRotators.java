/*
 * Defines rotation choices as flag masks with names. The built-in constants carry no image
 * processor, while CreateUserRotateAngles attaches a caller-supplied processor to any mask and
 * name.
 */
package com.ixlevex.fitqr;

/**
 * 定义角度旋转方式的枚举
 */
public final class FitBarRotators {

    /**
     * 不做角度旋转
     */
    public final static FitBarRotators Rotate_None = new FitBarRotators(0, "None");
    /**
     * 角度增加90度
     */
    public final static FitBarRotators Rotate_90 = new FitBarRotators(1, "C90");
    /**
     * 角度增加180度
     */
    public final static FitBarRotators Rotate_180 = new FitBarRotators(2, "C180");
    /**
     * 角度增加270度
     */
    public final static FitBarRotators Rotate_270 = new FitBarRotators(4, "C270");
    /**
     * 角度减去90度
     */
    public final static FitBarRotators Rotate_90A = new FitBarRotators(8, "AC90");
    /**
     * 角度减去180度
     */
    public final static FitBarRotators Rotate_180A = new FitBarRotators(16, "AC180");
    /**
     * 角度减去270度
     */
    public final static FitBarRotators Rotate_270A = new FitBarRotators(32, "AC270");
    /**
     * 自动旋转
     */
    public final static FitBarRotators Rotate_Auto = new FitBarRotators(64, "Auto");

    /**
     * 63 is the OR of the six directional flags 1, 2, 4, 8, 16 and 32. It leaves out Auto (64) and
     * None (0).
     */
    public final static FitBarRotators Rotate_All = new FitBarRotators(63, "All");


    /**
     * 用户自定义旋转角度
     */
    public static FitBarRotators CreateUserRotateAngles(FitBarImageProcessor proc, int mask, String name)
    {
        // The mask is not checked, so a user rotator may reuse or combine built-in bits.
        return new FitBarRotators(proc, mask, name);
    }

    /**
     * Null for every built-in constant, since their constructor sets no processor.
     */
    public FitBarImageProcessor imageProcessor(){ return _proc; }

    public int mask(){return  _mask;}

    public String name(){ return _name; }

    private int _mask;
    private String _name;
    private FitBarImageProcessor _proc;

    /**
     * Used only by the constants above.
     */
    private FitBarRotators(int mask, String name){
        _mask = mask;
        _name = name;
        _proc = null;
    }

    private FitBarRotators(FitBarImageProcessor proc, int mask, String name)
    {
        _mask = mask;
        _name = name;
        _proc = proc;
    }
}
