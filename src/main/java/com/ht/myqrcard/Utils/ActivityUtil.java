package com.ht.myqrcard.Utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the opened activities so that exit can finish all of them.
 */
public class ActivityUtil {
	private static List<Activity> activityList = new ArrayList<Activity>();

	/** 添加Activity到列表 */
	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭列表中所有的Activity */
	public static void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
