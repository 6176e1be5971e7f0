/*
 * Exposes a rectangle of a larger row-major luminance buffer to ZXing without copying it up front;
 * rows and the full matrix are copied out on demand by offset arithmetic over the buffer's full
 * width.
 */
package com.ixlevex.fitqr.core;

import com.google.zxing.LuminanceSource;

/**
 * A LuminanceSource that crops a rectangle out of a luminance byte array.
 */
public final class CroppedLuminanceSource extends LuminanceSource {

  private final byte[] luminance;
  private final int dataWidth;
  private final int dataHeight;
  private final int left;
  private final int top;

  public CroppedLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight,
      int left, int top, int width, int height) {
    super(width, height);

    // Rejects a crop whose right edge passes dataWidth or whose bottom edge passes dataHeight.
    if (left + width > dataWidth || top + height > dataHeight) {
      throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    }

    // The caller's array is kept by reference, so later changes to it show through in every read.
    this.luminance = yuvData;
    this.dataWidth = dataWidth;
    this.dataHeight = dataHeight;
    this.left = left;
    this.top = top;
  }

  @Override
  public byte[] getMatrix() {
    int width = getWidth();
    int height = getHeight();
    if (width == dataWidth && height == dataHeight) {
      // When the crop covers the whole buffer, the backing array itself is returned, not a copy.
      return luminance;
    }

    int area = width * height;
    byte[] matrix = new byte[area];
    // Example: with dataWidth 640, left 100 and top 50, copying starts at 50*640+100 = 32100, and
    // each next row starts 640 further on.
    int inputOffset = top * dataWidth + left;

    // If the width matches the full width of the underlying data, perform a
    // single copy.
    if (width == dataWidth) {
      System.arraycopy(luminance, inputOffset, matrix, 0, area);
      return matrix;
    }

    // Otherwise copy one cropped row at a time.
    byte[] yuv = luminance;
    for (int y = 0; y < height; y++) {
      int outputOffset = y * width;
      System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
      inputOffset += dataWidth;
    }
    return matrix;
  }

  @Override
  public byte[] getRow(int y, byte[] row) {
	  if (y < 0 || y >= getHeight()) {
		throw new IllegalArgumentException("Requested row is outside the image: " + y);    
	  }
    int width = getWidth();
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    // y counts from the top of the crop, so top is added back before indexing the full buffer.
    int offset = (y + top) * dataWidth + left;
    System.arraycopy(luminance, offset, row, 0, width);
    return row;
  }

}
