/*
 * Activity that the WeChat SDK opens to deliver requests and responses. It hands its launch intent
 * to the shared api's handleIntent, which calls back onReq or onResp, and both close the activity
 * right away.
 */
package com.ht.myqrcard.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ht.myqrcard.Activity.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 *调用微信SDK中的部分功能必须实现IWXAPIEventHandler。  在包[包名].wxapi创建WXEntryActivity 并implements IWXAPIEventHandler。
 * 实现下面三个方法并调用handleIntent方法
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.api.handleIntent(getIntent(),this);
    }


    /**收到请求后直接关闭界面*/
    @Override
    public void onReq(BaseReq arg0) {
        // Every request type falls to default, so none gets handling before the activity finishes.
        switch (arg0.getType()) {
            default:
                break;
        }
        finish();
    }


    /**请求回调*/
    /** 微信发送的请求将回调到onReq方法，微信终端返回的结果将回调到onResp方法 */
    @Override
    public void onResp(BaseResp arg0) {
        finish();
    }
}
