package com.ixlevex.fitqr.core;

import com.ixlevex.a.BarcodeFormat;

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
      baseFormats.add(BarcodeFormat.d);
      baseFormats.add(BarcodeFormat.c);
      baseFormats.add(BarcodeFormat.f);
      baseFormats.add(BarcodeFormat.e);
    }
    
  public static final Vector allFormats;
    static {
    	allFormats = new Vector(baseFormats.size()+ 7);
      allFormats.addAll(baseFormats);
      allFormats.add(BarcodeFormat.i);
      allFormats.add(BarcodeFormat.j);
      allFormats.add(BarcodeFormat.h);
	  allFormats.add(BarcodeFormat.l);
	  allFormats.add(BarcodeFormat.k);
	  allFormats.add(BarcodeFormat.m);
	  allFormats.add(BarcodeFormat.o);
    }
    
  public static final Vector firstFormats;
    static {
    	firstFormats =  new Vector(1);
    	firstFormats.add(BarcodeFormat.a);
    }
  
  public static final Vector secondFormats;
    static {
    	secondFormats =  new Vector(1);
    	secondFormats.add(BarcodeFormat.b);
    }
  public static final Vector thirdFormats;
    static {
    	thirdFormats =  new Vector(1);
    	thirdFormats.add(BarcodeFormat.n);
    }
	
}
