/*
 * Supplies the base for the app's screens. onCreate registers the activity with ActivityUtil,
 * opens the preference files, and caches the context, application, fragment manager, inflater and
 * display metrics for subclasses. Small getters and setters over those preferences hold the login
 * token and user id, first-launch flags, language and time defaults, deleted card ids and scan
 * data. It also offers a reusable loading dialog, toasts, network and GPS checks, version lookups,
 * a two-tap exit that ends the process, and touch handling that hides the soft keyboard when a tap
 * lands outside the focused EditText.
 */
package com.ht.myqrcard.Activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.myqrcard.HTAndroidFW;
import com.ht.myqrcard.R;
import com.ht.myqrcard.Utils.ActivityUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends FragmentActivity implements IBaseActivity
{
	protected Context appContext;
	protected Context mContext;
	protected HTAndroidFW mApplication;
	protected SharedPreferences loginPreferences, firstPreferences ,DefaultPreferences ;
	protected LayoutInflater mInflater;
	protected FragmentManager mFragmentMan;
    protected Activity mActivity;
    
	private DisplayMetrics dm;
	/**
	 * The qr_card file is opened in onCreate and returned by getQRCardSharedPre.
	 */
	private SharedPreferences Cardpreferences;
	// APP_ID 替换为你的应用从官方网站申请到的合法appID
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	// IWXAPI 是第三方app和微信通信的openapi接口
	public static IWXAPI api;
	
	/**
	 * Static, so one flag is shared by every screen in the process: a first exitBy2Click call on
	 * one screen arms the exit for all of them for two seconds.
	 */
	private static Boolean isExit = false;//退出判断
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		appContext = getBaseContext();
		mContext = this;
		mActivity = this;
		// The cast throws if the manifest does not name HTAndroidFW as the application class.
		mApplication = (HTAndroidFW) getApplication();
		mFragmentMan = getSupportFragmentManager();

		loginPreferences = getSharedPreferences("LOGIN_INFO", MODE_PRIVATE);
		firstPreferences = getSharedPreferences("FIRST_INFO", MODE_PRIVATE);
		// This opens FIRST_INFO, the same file as firstPreferences, so every key written through
		// either field lives in one store and key names must stay distinct.
		DefaultPreferences = getSharedPreferences("FIRST_INFO", MODE_PRIVATE);
		// 将此activity添加进list
		ActivityUtil.addActivity(BaseActivity.this);

		dm = getResources().getDisplayMetrics();
		// 获取布局加载器
		mInflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Cardpreferences = getSharedPreferences("qr_card", MODE_PRIVATE);
	}
	
    @Override
    protected void onResume() {
        super.onResume();  
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	/**
	 * @return the SharedPreferences of login
	 */
	public SharedPreferences getLoginPreferences()
	{
		return loginPreferences;
	}
    public SharedPreferences getQRCardSharedPre() {
        return Cardpreferences;
    }
	/**
	 * @return the SharedPreferences of token
	 */
	public String getToken()
	{
		// Empty when no token was ever stored or after clearLoginPreferences; isLogin relies on
		// this.
		return getLoginPreferences().getString("LOGIN_TOKEN", "");
	}

	/**
	 * @return the SharedPreferences of userId
	 */
	@Override
	public int getUserId()
	{
		// Reads 0 when no id was ever stored but -1 after clearLoginPreferences, so both values
		// mean no logged-in user.
		return getLoginPreferences().getInt("LOGIN_USERID", 0);
	}
    /**
     * Fills the static api field shared by all activities; it stays null until some screen calls
     * this, and each later call replaces it.
     */
    public void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // 将应用的appId注册到微信
        api.registerApp(APP_ID);
    }
	/**
	 * 设置第一次登陆
	 */
	public void initOnceLogin(){
		firstPreferences.edit().putBoolean("FIRST_LOGIN", true).commit();
	}
	/**
	 * @param 设置是否默认中文 
	 */
	public void setDefaultZh(boolean b){
		DefaultPreferences.edit().putBoolean("DEFAULT_ZH", b).commit();
	}
	/**
	 * @return 获取默认中文
	 */
	public boolean getDefaultZh(){
		// Defaults to true until setDefaultZh(false) has been stored.
		return DefaultPreferences.getBoolean("DEFAULT_ZH", true);
	}
	/**
	 * @param 设置默认时间
	 */
	public void setDefaultTime(String time){
		DefaultPreferences.edit().putString("DEFAULT_TIME", time).commit();
	}
	/**
	 * @return 获取默认时间
	 */
	public String getDefaultTime(){
		return DefaultPreferences.getString("DEFAULT_TIME", "");
	}
    /**
     * @param 保存删除的名片id
     */
    public void setDeleteCardId(String listId){
        // The whole id list is kept as one string, and each call replaces the earlier value
        // instead of appending to it.
        DefaultPreferences.edit().putString("DEFAULT_CLUDE_ID", listId).commit();
    }
    /**
     * @return 获取删除的名片id
     */
    public String getDeleteCardId(){
        return DefaultPreferences.getString("DEFAULT_CLUDE_ID", "");
    }
    /**
     * @param 保存扫描数据
     */
    public void setScan(String listId){
    	// Overwrites any previous scan data under DEFAULT_SCAN rather than adding to it.
    	DefaultPreferences.edit().putString("DEFAULT_SCAN", listId).commit();
    }
    /**
     * @return 获取扫描数据
     */
    public String getScan(){
    	return DefaultPreferences.getString("DEFAULT_SCAN", "");
    }
	/**
	 * @return 是否是第一次登陆
	 */
	public boolean isOnceLogin(){
		// False until initOnceLogin has run; nothing in this class resets it.
		return firstPreferences.getBoolean("FIRST_LOGIN", false);
	}
	/**
	 * 记录已打开过应用
	 */
	public void initOnceOpen(){
		firstPreferences.edit().putBoolean("FIRST_OPEN", true).commit();
	}
	/**
	 * @return 是否已打开过应用
	 */
	public boolean isOnceOpen(){
		return firstPreferences.getBoolean("FIRST_OPEN", false);
	}
	/**
	 * Clear all loginPreferences
	 */
	public void clearLoginPreferences()
	{
		// The token and mobile become empty strings and the user id becomes -1; the keys stay
		// present rather than being removed.
		SharedPreferences.Editor mEditor = loginPreferences.edit();
		mEditor.putString("LOGIN_TOKEN", "").putInt("LOGIN_USERID", -1)
				.putString("LOGIN_MOBILE", "").commit();
		mEditor.commit();
	}

	/**
	 * 返回屏幕宽度（像素）
	 */
	public int getWinWidth()
	{
		// Comes from the metrics fetched in onCreate, so calling it before onCreate throws a
		// NullPointerException.
		return dm.widthPixels;
	}

	/**
	 * 返回当前程序版本名称
	 */
	public String getVersion()
	{
		String ver = "";
		try
		{
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// Stays empty when the lookup throws; AboutUsActivity shows this value and compares it
			// with the server version.
			ver = info.versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ver;
	}

	/**
	 * 返回当前程序版本号
	 */
	public String getVersionNum()
	{
		String ver = "";
		try
		{
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			// versionCode is an int turned into text; for example, 12 becomes "12".
			ver = info.versionCode + "";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ver;
	}

	/** 转圈圈加载 */
	protected ProgressDialog mProgressDialog;

	public void showProgressdialogoutput(){
		showProgressdialog(R.string.dialog_loading_output);
	}
	/**
	 * Each overload turns its argument into a message string and ends in showProgressDialog with
	 * an empty title.
	 */
	public void showProgressdialog(int strResId)
	{
		showProgressdialog(getResources().getString(strResId));
	}

	public void showProgressdialog(String msg)
	{

		showProgressDialog("", msg);
	}

	/** 显示加载dialog */
	public void showProgressDialog(String title, String msg)
	{
		if (mProgressDialog == null)
		{
			// Created once per activity and then reused, so repeated calls refresh the message of
			// one dialog instead of stacking new ones.
			mProgressDialog = new ProgressDialog(this, R.style.MyDialog);
		}
		/**
		 * 当Activity不可见的时候显示，Activity.Force异常 Caused by:
		 * android.view.WindowManager$BadTokenException: Unable to add window --
		 * token null is not valid; is your activity running?
		 */
		if (!isFinishing())
		{
			try
			{
				mProgressDialog.show();
			}
			catch (Exception e)
			{
				Log.e("BaseActivity", "", e);
			}
		}
		// The custom layout is applied after show() and must contain tv_loading_msg, because the
		// message is written into that view. These steps also run while the activity is finishing,
		// on a dialog that was never shown.
		mProgressDialog.setContentView(R.layout.custom_progressdialog);
		TextView msgTextView = (TextView) mProgressDialog.findViewById(R.id.tv_loading_msg);
		mProgressDialog.setCanceledOnTouchOutside(false);
		msgTextView.setText(msg);
	}

	/**
	 * 取消转圈圈加载
	 */
	public void dismissProgressDialog()
	{
		// A showProgressDialog overload must run first, because mProgressDialog is only created
		// there.
		if (!isFinishing() && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Description:开启服务
	 */

	@Override
	public void startService()
	{

	}

	/**
	 * Description:关闭服务
	 */

	@Override
	public void stopService()
	{

	}

	@Override
	public boolean validateInternet()
	{
		return false;
	}

	/**
	 * Description:判断网络是否连接
	 */

	@Override
	public boolean hasInternetConnected()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null)
		{
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// A network that is still connecting already counts as connected.
			if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())
				return true;
			else
				return false;
		}
		else
		{
			return false;
		}
	}

	public void cluesHttpFail()
	{
		// Shows a toast only when the device is offline; with a connection, a failed request gets
		// no message here.
		if (!hasInternetConnected())
		{
			showToast(getString(R.string.request_err_net));
		}

	}

	/**
	 * Description: 处理服务返回的代码
	 */
	public void handleRsCode(String rs, String messaage)
	{
		if ("0".equals(rs))
		{
			messaage.hashCode();
		}
	}

	public String getStringXml(int id)
	{
		return getResources().getString(id);
	}

	/**
	 * Description:显示内容为String的toast
	 */
	@Override
	public void showToast(String msg)
	{
		Toast mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0); // 设置位置
		mToast.show(); // 显示信息
	}

	/**
	 * Description:显示内容为String资源id的toast
	 */
	public void showToast(int resId)
	{
		showToast(getString(resId));
	}

	/**
	 * 判断GPS是否开启
	 */
	public boolean isOPenGPS(Context context)
	{
		// Only the GPS provider is checked, so network-based location alone still yields false.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS模块是否开启
		if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER))
		{
			return false;
		}
		return true;
	}

	/**
	 * 强制帮用户打开GPS
	 * 
	 */
	public static final void openGPS(Context context)
	{
		// Sends an explicit broadcast to the Settings app's widget provider through a
		// PendingIntent; if the PendingIntent is cancelled, the exception is only printed.
		Intent GPSIntent = new Intent();
		GPSIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
		GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
		GPSIntent.setData(Uri.parse("custom:3"));
		try
		{
			PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
		}
		catch (PendingIntent.CanceledException e)
		{
			e.printStackTrace();
		}
	}

	// 获取根目录下sd卡
	public String getSdcardDir()
	{
		// Returns null whenever external storage is not mounted, so callers must check the result
		// before building paths.
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
		{
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	@Override
	public void isExit()
	{
		// Closes only this activity, unlike exitBy2Click, which ends the process.
		finish();
	}
	/**
	 * 双击退出函数
	 */
	public void exitBy2Click()
	{
		Timer tExit = null;
		// Example: a call at 0 s arms the flag and shows the toast, and a second call at 1.5 s
		// ends the app. A call at 2.5 s finds the flag already reset by the timer and only arms it
		// again.
		if (isExit == false)
		{
			isExit = true; // 准备退出
			Toast.makeText(this,getStringXml(R.string.str_double_out), Toast.LENGTH_SHORT).show();
			// Each arming call starts a new Timer, and its task resets the flag on that timer's
			// own thread.
			tExit = new Timer();
			tExit.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		}
		else
		{
			stopService();
			ActivityUtil.exit();
			// System.exit(0) ends the whole process after ActivityUtil.exit, so nothing after this
			// line runs.
			System.exit(0);
		}
	}
	/**
	 * 监听Touch事件，如果不是EditText中，就放弃软输入键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result;
		// The keyboard check runs only on ACTION_DOWN, before the event reaches the views, so the
		// tapped view still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			result = super.dispatchTouchEvent(ev);
		} else {
			// Other actions follow the same path as Activity.dispatchTouchEvent: the window's
			// views first, then onTouchEvent if none handled the event. The default adds only
			// onUserInteraction, and only on ACTION_DOWN, which the branch above already gets
			// through super.
			result = getWindow().superDispatchTouchEvent(ev);
        	result = result ? true : onTouchEvent(ev);
		}

		return result;
	}
    /**
     * BaseActivity never calls these three itself; a subclass calls them from its own onCreate, as
     * AboutUsActivity does.
     */
    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     * 
     * @param v
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Example: an EditText at window position (100, 200) that is 300 wide and 80 high spans x
        // 100 to 400 and y 200 to 280. A tap at (150, 250) keeps the keyboard, and a tap at (150,
        // 300) hides it.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a tap exactly on the edge counts as outside and hides
            // the keyboard.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // With no focused view, or a focused view that is not an EditText, the keyboard is left
        // alone.
        return false;
    }
    /**
     * 判断是否登录
     */
    public boolean isLogin() {
        // Logged in means only that a non-empty token is stored; the user id is not checked.
        if (!"".equals(getToken()) && getToken() != null) {
            return true;
        } else {
            return false;
        }

    }
}
