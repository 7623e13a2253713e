/*
 * Treats a click as too quick when it comes less than 500 ms after the last accepted click.
 */
package com.ht.myqrcard.Utils;

/**
 * 判断按钮是否有连续快速点击的工具类
 */
public class ClickOnUtil {

    private static long lastClickTime = 0;

    public static boolean isDoubleClickQuickly() {
        long currentTime = System.currentTimeMillis();
        // 当前点击时间减去上次点击的时间，如果小于两次点击的时间间隔则判定为快速连续点击了两次
        if (currentTime - lastClickTime < 500) {
            return true;
        }
        // Only accepted clicks move the window forward; rejected clicks leave it where it was.
        lastClickTime = currentTime;
        return false;
    }

}
