/*
 * Declares shared activity services: network checks, toasts, exiting the app, starting and
 * stopping a background service, and the user id.
 */
package com.ht.myqrcard.Activity;

public interface IBaseActivity {
	/** 检测网络连接 */
	public boolean hasInternetConnected();

	/** 显示提示 */
	public void showToast(String info);

	/** 验证网络状态 */
	public boolean validateInternet();

	/** 退出应用程序 */
	public void isExit();

	/** 启动后台服务 */
	public void startService();

	/** 停止后台服务 */
	public void stopService();

	/** 获取登录用户id */
	public int getUserId();
}
