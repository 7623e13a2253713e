/*
 * Shows a guide screen at launch, then routes the user once. After a 1000 ms delay, the Start task
 * reads the MyInfo list from MyCardManager and the MyInfoEn list from MyCardManagerEN. With no
 * entries in either list it opens MYcardsteponeActivity, otherwise MainActivity, and it finishes
 * itself either way. onDestroy cancels the task if it is still pending.
 */
package com.ht.myqrcard.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.MyInfoEn;
import com.ht.myqrcard.R;
import com.ht.myqrcard.dbManage.MyCardManager;
import com.ht.myqrcard.dbManage.MyCardManagerEN;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CardGuideActivity extends Activity {
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_card_guide);
		handler = new Handler();
		// The Handler is bound to the main thread, so routing runs there after 1000 ms, unless the
		// guide is closed first.
		handler.postDelayed(new Start(), 1000); // 延迟进入主界面
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every callback and message still queued on this handler.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}

	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	private class Start implements Runnable {
        private List<MyInfo> mylist;
        private List<MyInfoEn> myInfoEnList;
        
		@Override
		public void run() {
		    // The lists are kept across runs and cleared before reuse; both database reads happen
		    // on the main thread.
		    if(mylist==null){
		    	mylist=new ArrayList<MyInfo>();
		    }else{
		    	mylist.clear();
		    }
		    if(myInfoEnList==null){
		    	myInfoEnList=new ArrayList<MyInfoEn>();
		    }else{
		    	myInfoEnList.clear();
		    }
		    mylist.clear();
            mylist.addAll(MyCardManager.getInstance(CardGuideActivity.this).getAllMyInfoORDER());
            myInfoEnList.clear();
            myInfoEnList.addAll(MyCardManagerEN.getInstance(CardGuideActivity.this).getAllMyInfoENORDER());
            
            // The two branches cover every case, so exactly one screen starts before finish().
            if(myInfoEnList.size()==0&&mylist.size()==0){
            	Intent intent = new Intent(CardGuideActivity.this, MYcardsteponeActivity.class);
				startActivity(intent);
            }else if(myInfoEnList.size()>0||mylist.size()>0){
            	Intent intent = new Intent(CardGuideActivity.this, MainActivity.class);
				startActivity(intent);
            }
            finish();
           
		}
	}

}
