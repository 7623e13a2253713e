/*
 * Shows an about screen with a back button, a label holding the installed version, and an
 * invisible share button in the header. onCreate runs initView, initData and initListener in that
 * order. initView must look up the views first, because the listeners and the asynchronous version
 * check both write to them. initData posts a version query to the server, and the answer decides
 * whether the version label gets an update marker and stays tappable. Tapping the label opens
 * UpDateUrl through an ACTION_VIEW intent.
 */
package com.ht.myqrcard.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.HttpAction.QueryVersionAction;
import com.ht.myqrcard.Model.result.rsBaseModel;
import com.ht.myqrcard.R;
import com.ht.myqrcard.Utils.StringUtil;
import com.ht.myqrcard.http.MGson;
import com.ht.myqrcard.http.ObjectListener;
import com.umeng.analytics.MobclickAgent;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener
{
    private TextView mTvBack;
    private TextView mTvTitle;
    private TextView mTvUpdate;
    private TextView mTvShare;

    private SharePopwindowContactus mSharePopwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        mContext = this;

        initView();

        initData();

        initListener();
    }
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void initView()
    {
        mTvBack = (TextView) findViewById(R.id.tv_head_back);
        mTvTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvUpdate = (TextView) findViewById(R.id.tv_about_up);
        mTvShare = (TextView) findViewById(R.id.tv_head_right);
        mTvShare.setVisibility(View.INVISIBLE);
        Drawable drawable= getResources().getDrawable(R.drawable.ic_share);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvShare.setCompoundDrawables(null,null,drawable,null);

        mTvBack.setText("\u8fd4\u56de");
        mTvTitle.setText("\u5173\u4e8e\u6211\u4eec");
        // Example: with a versionName of 1.3.0 the label ends in V1.3.0; getVersion yields an
        // empty string if the package lookup fails.
        mTvUpdate.setText("版本号V" + getVersion());
    }

    @Override
    protected void initData()
    {
        getUpVersion();
    }

    @Override
    protected void initListener()
    {
        mTvBack.setOnClickListener(this);
        mTvUpdate.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.tv_head_back:
            finish();
            break;

        case R.id.tv_about_up:
            // Reached only while the label is enabled; getUpVersion disables it when no newer
            // version exists or the query fails.
            Uri uri = Uri.parse(UrlConstant.UpDateUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            break;

        case R.id.tv_head_right:
            showSharePopwindow();

            break;

        default:
            break;
        }
    }

    private void showSharePopwindow()
    {
        // A new popup is built only when none exists or the last one is no longer showing, so taps
        // while it is open do not stack a second one.
        if(mSharePopwindow==null||!mSharePopwindow.isShowing()){
            mSharePopwindow = new SharePopwindowContactus(this);
            mSharePopwindow.show();
        }
    }

    /**
     * 获取服务器最新版本
     */
    private void getUpVersion()
    {
        // The request completes later, through onResponse or onError, so mTvUpdate must already be
        // bound by initView before initData runs.
        QueryVersionAction mAction = new QueryVersionAction(mContext);
        mAction.setmObjectListener(new ObjectListener()
        {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String json) {

                rsBaseModel<String> obj = MGson.fromJson(new TypeToken<rsBaseModel<String>>(){}.getType(), json, mContext);
                // A null result changes nothing, so the label stays enabled and without a marker.
                if(obj != null)
                {
                    switch (obj.getCode())
                    {
                        case "ACK":
                            // On ACK the data field carries the server's latest version string.
                            String upVersion = obj.getData();
                            // Versions are compared part by part as numbers, so "2.0" is newer
                            // than "1.9.1"; missing or non-numeric data counts as not newer.
                            if(StringUtil.isNewerVersion(upVersion, getVersion()))
                            {
                                // A newer server version puts the update marker at the right of
                                // the label, and the label stays tappable.
                                Drawable drawable = getResources().getDrawable(R.drawable.isup_version);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mTvUpdate.setCompoundDrawables(null, null, drawable, null);
                            }
                            else
                            {
                                Drawable drawable = getResources().getDrawable(R.drawable.isup_version);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                // Otherwise the marker is removed and the label is disabled, so
                                // taps no longer open the update page.
                                mTvUpdate.setCompoundDrawables(null, null, null, null);
                                mTvUpdate.setEnabled(false);
                            }
                            break;
                        case "NACK":
                            // NACK passes the code and message to BaseActivity.handleRsCode; any
                            // other code is ignored.
                            handleRsCode(obj.getCode(), obj.getMessage());
                            break;

                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // A failed request disables the label just as an up-to-date answer does, but
                // leaves its drawables as they are.
                mTvUpdate.setEnabled(false);
            }
        });
        mAction.sendJsonRequestMethod(Request.Method.POST);
    }
}
