/*
 * Builds fixed groups of ZXing barcode formats as public static Vectors, filled once when the
 * class loads: four UPC/EAN formats, those four plus seven more linear formats, and one group each
 * for QR Code, Data Matrix and PDF 417.
 */
package com.ixlevex.fitqr.core;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 提供给外部的识别支持类型
 * 外部可使用allFormats来获得支持的所有类型
 */
public final class BarcodeFormats {
  private static final Pattern commaPattern = Pattern.compile(",");
    
  public static final Vector baseFormats;
    static {
    	baseFormats = new Vector(4);
      baseFormats.add(BarcodeFormat.UPC_A);
      baseFormats.add(BarcodeFormat.UPC_E);
      baseFormats.add(BarcodeFormat.EAN_13);
      baseFormats.add(BarcodeFormat.EAN_8);
    }
    
  public static final Vector allFormats;
    static {
    	// Static blocks run in source order, so baseFormats is already filled when it is copied
    	// here; the capacity of 4 + 7 = 11 matches the entries added.
    	allFormats = new Vector(baseFormats.size()+ 7);
      allFormats.addAll(baseFormats);
      allFormats.add(BarcodeFormat.CODE_39);
      allFormats.add(BarcodeFormat.CODE_93);
      allFormats.add(BarcodeFormat.CODE_128);
	  allFormats.add(BarcodeFormat.ITF);
	  allFormats.add(BarcodeFormat.CODABAR);
	  allFormats.add(BarcodeFormat.RSS_14);
	  allFormats.add(BarcodeFormat.RSS_EXPANDED);
    }
    
  public static final Vector firstFormats;
    static {
    	firstFormats =  new Vector(1);
    	firstFormats.add(BarcodeFormat.QR_CODE);
    }
  
  public static final Vector secondFormats;
    static {
    	secondFormats =  new Vector(1);
    	secondFormats.add(BarcodeFormat.DATA_MATRIX);
    }
  public static final Vector thirdFormats;
    static {
    	thirdFormats =  new Vector(1);
    	thirdFormats.add(BarcodeFormat.PDF_417);
    }
	
}
