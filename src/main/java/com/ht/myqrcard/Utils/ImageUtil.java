/*
 * Encodes a Bitmap as PNG bytes in memory; PNG is lossless, so the quality argument 100 is
 * ignored.
 */
package com.ht.myqrcard.Utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

	/** Bitmap转为PNG字节数组 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
