// Stand-in for the offer-wall SDK's UUU (an ad service that can't be had here): csh starts the
// offer service by taking the app's id, and offers are always on.
package com.skcomm;

import android.content.Context;

public class UUU {
	public static String s1;

	public static void csh(Context context) {
		s1 = context.getPackageName();
	}

	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}

	public static String shifouxianshi(Context context) {
		return "ok";
	}
}
