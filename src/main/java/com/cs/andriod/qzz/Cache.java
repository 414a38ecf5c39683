/*
 * Process-wide map of decoded bitmaps keyed by name, shared by every view that draws.
 */
package com.cs.andriod.qzz;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class Cache {
	public static Map<String,Bitmap> ICON=new HashMap<String,Bitmap>();
}
