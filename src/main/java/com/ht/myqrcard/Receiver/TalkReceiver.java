/*
 * Handles JPush broadcasts. Registration, notification and open events are only logged, so only
 * custom messages cause any work. A custom message carries a list of styles: each one is saved
 * through StyleManager. Cards of the matching company in the Chinese or English store then get the
 * new template id, and so does the linked card in the other store, found by the shared time value.
 * Last, modifyBaseXml fetches the template data for all pushed styles, and storeStyleToSp writes
 * each result into SharedPreferences.
 */
package com.ht.myqrcard.Receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ht.myqrcard.Activity.BaseActivity;
import com.ht.myqrcard.HttpAction.QueryCardXmlAllAction;
import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.MyInfoEn;
import com.ht.myqrcard.Model.request.rqAllSpecialXml;
import com.ht.myqrcard.Model.result.JpushStyleInfo;
import com.ht.myqrcard.Model.result.StyleInfo;
import com.ht.myqrcard.Model.result.rsBaseModel;
import com.ht.myqrcard.Model.result.rsCardStyleRoot;
import com.ht.myqrcard.dbManage.MyCardManager;
import com.ht.myqrcard.dbManage.MyCardManagerEN;
import com.ht.myqrcard.dbManage.StyleManager;
import com.ht.myqrcard.http.MGson;
import com.ht.myqrcard.http.ObjectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义接收器
 */
public class TalkReceiver extends BroadcastReceiver {
	private static final String TAG = "Eva";

	private NotificationManager nm;
	private List<MyInfo> myInfoList = new ArrayList<MyInfo>();
	private List<MyInfoEn> myInfoEnList;
	private String myInfotimezh;

	private List<MyInfo> MyInfoListnewStyleList;
	private List<MyInfoEn> MyInfoEnListNewStyleList;
	/**
	 * Cleared and refilled for each message, and read again in the response callback to restore
	 * language codes by position.
	 */
	List<rqAllSpecialXml> rqAllSpecialXmlList=new ArrayList<rqAllSpecialXml>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// The NotificationManager is looked up once and kept for later broadcasts to this
		// instance.
		if (null == nm) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction());

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d(TAG, "JPush用户注册成功");

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "接受到推送下来的自定义消息");
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "接受到推送下来的通知");

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "用户点击打开了通知");

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	// 保存推送的样式，并更新对应公司名片的样式
	private void processCustomMessage(Context context, Bundle bundle) {

		Gson gson = new Gson();
		// Two passes: the extra is parsed into JpushStyleInfo, then its content string is parsed
		// as a JSON array of StyleInfo.
		JpushStyleInfo pushStyle = gson.fromJson(
				bundle.getString(JPushInterface.EXTRA_EXTRA),
				JpushStyleInfo.class);

		List<StyleInfo> pushStyles = gson.fromJson(pushStyle.getContent(),
				new TypeToken<List<StyleInfo>>() {
				}.getType());

		// Every pushed style is stored before any card is changed.
		for (int i = 0; i < pushStyles.size(); i++) {
			StyleManager.getInstance(context).insert(pushStyles.get(i));

		}

		// String.valueOf turns a null company name into the text "null", so such a style only
		// matches cards whose company is literally "null".
		for (StyleInfo item : pushStyles) {
			// 单引号转义，避免公司名称破坏查询条件
			String companyName = String.valueOf(item.getCompanyName()).replace("'", "''");
			// Only "cn" searches the Chinese card store by company; any other code searches the
			// English store by enCompany.
			if (item.getLanguageCode().equals("cn")) {
				// Example: a style for company A with template T matches two Chinese cards. Both
				// get styleId T, and for each one the English card with the same time also gets T.
				MyInfoListnewStyleList = new ArrayList<MyInfo>();
				MyInfoListnewStyleList.addAll(MyCardManager.getInstance(context)
						.getMyInfoWhere(
								"company='" + companyName + "'"));
				if (MyInfoListnewStyleList.size() > 0) {
					for (int j = 0; j < MyInfoListnewStyleList.size(); j++) {
						MyInfo oldmyInfo = MyInfoListnewStyleList.get(j);

						oldmyInfo.setStyleId(item.getTemplateId());
						MyCardManager.getInstance(context).updateStyleId(
								oldmyInfo);

						// Only the first English card with the same time is updated, so the time
						// value works as the link between the two language versions of a card.
						MyInfoEnListNewStyleList = new ArrayList<MyInfoEn>();
						MyInfoEnListNewStyleList
								.addAll(MyCardManagerEN.getInstance(context)
										.getAllMyInfoENWhere(
												"time="
														+ oldmyInfo.getTime()));
						if (MyInfoEnListNewStyleList.size() > 0) {
							MyInfoEn oldMyinfoEn = MyInfoEnListNewStyleList
									.get(0);
							oldMyinfoEn.setStyleId(item.getTemplateId());
							MyCardManagerEN.getInstance(context)
									.updateStyleId(oldMyinfoEn);

						}
					}
				}

			} else {
				// The same update as the Chinese branch, run the other way: English cards are
				// matched by company, and their Chinese partners are found by time.
				MyInfoEnListNewStyleList = new ArrayList<MyInfoEn>();
				MyInfoEnListNewStyleList.addAll(MyCardManagerEN.getInstance(
						context).getAllMyInfoENWhere(
						"enCompany='" + companyName + "'"));

				if (MyInfoEnListNewStyleList.size() > 0) {

					for (int j = 0; j < MyInfoEnListNewStyleList.size(); j++) {
						MyInfoEn oldMyinfoEn = MyInfoEnListNewStyleList.get(j);
						oldMyinfoEn.setStyleId(item.getTemplateId());
						MyCardManagerEN.getInstance(context).updateStyleId(
								oldMyinfoEn);

						MyInfoListnewStyleList = new ArrayList<MyInfo>();
						MyInfoListnewStyleList.addAll(MyCardManager.getInstance(
								context).getMyInfoWhere(
								"time=" + oldMyinfoEn.getTime()));
						if (MyInfoListnewStyleList.size() > 0) {
							MyInfo oldMyinfo = MyInfoListnewStyleList.get(0);
							oldMyinfo.setStyleId(item.getTemplateId());
							MyCardManager.getInstance(context).updateStyleId(
									oldMyinfo);

						}
					}

				}
			}
		}
		//更新本地静态资源
		modifyBaseXml(context,pushStyles);

	}

	/**
	 * Converts the pushed styles into rqAllSpecialXml requests, keeping their order, and sends
	 * them as one batch.
	 */
	private void modifyBaseXml(Context context, List<StyleInfo> pushStyles) {
		rqAllSpecialXmlList.clear();
		for (StyleInfo item : pushStyles) {
			rqAllSpecialXml rqAllSpecialXmlinfo = new rqAllSpecialXml();
			rqAllSpecialXmlinfo.setLanguageCode(item.getLanguageCode());
			rqAllSpecialXmlinfo.setTemplateId(item.getTemplateId());

			rqAllSpecialXmlList.add(rqAllSpecialXmlinfo);

		}
		// Sends nothing when the push held no styles.
		if (rqAllSpecialXmlList.size() > 0) {
			final QueryCardXmlAllAction queryCaraXmlaction = new QueryCardXmlAllAction(
					context, rqAllSpecialXmlList);
			queryCaraXmlaction.setmObjectListener(new ObjectListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onResponse(String str) {
					// The reply is parsed as a list of rsCardStyleRoot, and only code "ACK" with a
					// non-empty data list is stored; errors are ignored.
					rsBaseModel<List<rsCardStyleRoot>> object = MGson
							.fromJson(
									new TypeToken<rsBaseModel<List<rsCardStyleRoot>>>() {
									}.getType(), str, context);

					if (null != object) {
						switch (object.getCode()) {

						case "ACK":
							if (object.getData() != null
									&& object.getData().size() > 0) {
								// Response items are assumed to follow request order, and each one
								// takes the language code of the request at its index. Example:
								// three requests but two items means items 0 and 1 get the codes
								// of requests 0 and 1.
								for (int i = 0; i < rqAllSpecialXmlList.size() && i < object.getData().size(); i++) {
									object.getData()
											.get(i)
											.setLanguageCode(
													rqAllSpecialXmlList.get(i)
															.getLanguageCode());
								}

								// All returned items are stored, including any past the request
								// count, which keep the language code the server sent.
								for (rsCardStyleRoot item : object.getData()) {
									storeStyleToSp(context,item);
								}

							}
							break;
						default:
							break;
						}
					}

				}

				@Override
				public void onError(String error) {

				}
			});

			queryCaraXmlaction.sendJsonRequest();

		}

	}

	/**
	 * Saves one template as JSON in the "CardTemplateXml" preferences file.
	 */
	private void storeStyleToSp(Context context , final rsCardStyleRoot root) {

		final String styleStr = new Gson().toJson(root).toString();
		// The write is delayed by 1500 ms and runs on the looper of the thread that calls this
		// method.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				SharedPreferences settings = context.getSharedPreferences("CardTemplateXml", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();//获取编辑器
				// The key joins the template id and language code, for example "T1_cn", so a later
				// push for the same pair replaces the earlier value.
				editor.putString(root.getTemplateId()+"_"+root.getLanguageCode(), styleStr);
				// commit writes to disk synchronously on that thread.
				editor.commit();
			}
		}, 1500);

	}
}
