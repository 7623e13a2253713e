package com.ht.myqrcard.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class StringUtil {

	/**
	 * 获取设备IMEI，取不到时返回空字符串. From Android 6 on, where every app reads the same fixed
	 * Wi-Fi MAC address, a missing IMEI is replaced by the device's ANDROID_ID.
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
		if (imei == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}

	/**
	 * True when version is newer than current, compared part by part as numbers ("2.0" is newer
	 * than "1.9.1", "1.10" than "1.9"); false when either is missing or not digits and dots.
	 */
	public static boolean isNewerVersion(String version, String current) {
		if (version == null || current == null || !version.matches("\\d+(\\.\\d+)*") || !current.matches("\\d+(\\.\\d+)*")) {
			return false;
		}
		String[] versionParts = version.split("\\."), currentParts = current.split("\\.");
		for (int i = 0; i < Math.max(versionParts.length, currentParts.length); i++) {
			long versionPart = i < versionParts.length ? Long.parseLong(versionParts[i]) : 0, currentPart = i < currentParts.length ? Long.parseLong(currentParts[i]) : 0;
			if (versionPart != currentPart) {
				return versionPart > currentPart;
			}
		}
		return false;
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
