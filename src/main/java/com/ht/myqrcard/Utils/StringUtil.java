package com.ht.myqrcard.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class StringUtil {

	/**
	 * 获取设备IMEI，取不到时返回空字符串
	 */
	public static String getIMEIID(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			// Newer systems give the device id to privileged apps only.
			Log.w("StringUtil", "no device id", e);
		}
		return imei == null ? "" : imei;
	}

	/**
	 * 检测是否安装了包名为packageName的应用
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
