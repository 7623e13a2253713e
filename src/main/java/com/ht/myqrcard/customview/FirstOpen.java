/*
 * Holds one static int flag, starting at 0, shared across the app.
 */
package com.ht.myqrcard.customview;

public class FirstOpen {
	public static int flag = 0;
}
