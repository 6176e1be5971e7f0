/*
 * Declares three int-returning passes over image bytes, adding size, then region, plus format.
 */
package com.ixlevex.fitqr;

public interface IFitBarDecoding {
   
    public int pass(byte[] imageData);

    public int pass2(byte[] imageData, int width, int height, byte[] format);

    public int pass3(byte[] imageData, int x, int y, int width, int height, byte[] format);
}
