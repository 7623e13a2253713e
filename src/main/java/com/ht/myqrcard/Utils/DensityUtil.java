/*
 * Reads the display's width in physical pixels, not density-independent units.
 */
package com.ht.myqrcard.Utils;

import android.content.Context;

public class DensityUtil {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
