/*
 * Holds objects shared by the whole process: a Volley request queue that uses an OkHttp stack, an
 * image loader that fetches through that same queue with a bitmap cache, and a settable image
 * path. Both network objects are built lazily on first use and then reused.
 */
package com.ht.myqrcard;

import android.app.Application;

import com.android.volley.BitmapCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import okhttp3.http.OkHttpStack;

/**
 * <ul>
 * Description:
 * </ul>
 * <ul>
 * (Application 相关配置)
 * </ul>
 */
public class HTAndroidFW extends Application
{
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	/**
	 * Null until setImagePath is called; the application only stores the value.
	 */
	private String imagePath;

	/**
	 * 当系统中其他组件被创建时，这个「应用程序基类」就会被实例化，和启动时间一样此方法在一个应用程序开起时候调用， 一般会执行的框架构造活动，这里一般不执行太多的操作
	 * 
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();

	}

	/**
	 * 返回一个 RequestQueue
	 * 
	 * @return
	 */
	public RequestQueue getVolleyRequestQueue()
	{

		// Built on the first call and kept for the rest of the process.
		if (mRequestQueue == null)
		{

			mRequestQueue = Volley.newRequestQueue(this, new OkHttpStack());

		}

		return mRequestQueue;
	}

	/**
	 * 返回一个 ImageLoader 单例
	 * 
	 * @return
	 */
	public ImageLoader getImageLoader()
	{

		// This call also creates the request queue if it does not exist yet, since the loader is
		// built on top of it.
		if (mImageLoader == null)
		{

			mImageLoader = new ImageLoader(getVolleyRequestQueue(), new BitmapCache());

		}

		return mImageLoader;
	}

	public String getImagePath()
	{
		return this.imagePath;
	}

	public void setImagePath(String imagePath){
		this.imagePath=imagePath;
	}

}
