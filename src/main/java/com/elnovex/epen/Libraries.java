/*
 * Loads the project's native libraries by name. Below API 21, install first has Library copy each
 * library from a resource path. Each load method tries Library.load, except loadStrokes from API
 * 21, which calls System.loadLibrary directly. Any Throwable is printed and System.loadLibrary is
 * tried instead, and a failure there is not caught but reaches the caller.
 */
package com.elnovex.epen;

import android.content.Context;
import android.os.Build;

import com.elnovex.util.NotImplementedException;
import com.elnovex.utils.latest.Library;

public class Libraries {
	  public static boolean debug = false;
	  
	  private static final String RES_PATH = "/com/elnovex/epen/raw";
	  
	  private static final String STROKES = "Strokes";
	  private static final String PATHHELPER = "PathHelper";
	  private static final String HAND5 = "HandParser.5";
	  private static final String HAND8 = "HandParser.8";
	  private static final String AES_HMAC = "AesHmac";
	  
	  //System Api < 21
	  public static void install(Context context) {
	      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {// 1.x, 2.x, 3.x, 4.x
	          // Must run before the load methods on API levels below 21; from 21 on it does
	          // nothing.
	          Library.install(context, RES_PATH, PATHHELPER, 6);
	          Library.install(context, RES_PATH, STROKES, 21);
	          Library.install(context, RES_PATH, AES_HMAC, 4);
	          Library.install(context, RES_PATH, HAND5, 11);
	          Library.install(context, RES_PATH, HAND8, 11);
	      } 
      }

	  public static void loadStrokes() {
	        try {
	            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {// 1.x, 2.x, 3.x, 4.x
	                Library.load(STROKES);
	            } else {
	                System.loadLibrary(STROKES);// 5.0
	            }
	        } catch (Throwable e) {
	            e.printStackTrace();
	            System.loadLibrary(STROKES);
	        }
	    }
	  
	  /**
	   * Unlike loadStrokes, this tries Library.load first on every API level.
	   */
	  public static void loadPathHelper() {
	        try {
	            Library.load(PATHHELPER);
	        } catch (Throwable e) {
	            e.printStackTrace();
	            // The fallback name depends on the API level: below 18 adds "42", 18 adds "43", 19
	            // and 20 add "44", and 21 or above uses the plain name.
	            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {// 1.x, 2.x, 3.x, 4.0, 4.0.3
	                System.loadLibrary(PATHHELPER + "42");
	            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {// 4.1, 4.2, 4.3
	                System.loadLibrary(PATHHELPER + "43");
	            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {// 4.4
	                System.loadLibrary(PATHHELPER + "44");
	            } else {
	                System.loadLibrary(PATHHELPER);// 5.0
	            }
	        }
	    }
	  
	  public static void loadHand5(){
		  try {
	            Library.load(HAND5);
	        } catch (Throwable e) {
	            e.printStackTrace();
	            System.loadLibrary(HAND5);
	        }
	  }
	  
	  public static void loadHand8(){
		  try {
	            Library.load(HAND8);
	        } catch (Throwable e) {
	            e.printStackTrace();
	            System.loadLibrary(HAND8);
	        }
	  }
	  
	  public static void loadAesHmac() {
	        try {
	            Library.load(AES_HMAC);
	        } catch (Throwable e) {
	            e.printStackTrace();
	            System.loadLibrary(AES_HMAC);
	        }
	    }
	  
	  public static void loadIsf(){
		  throw new NotImplementedException();
	  }

	  
  }
