/*
 * Stand-in for the WeChat Open SDK, which no package registry serves. Only the members the app
 * calls are here.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;

/**
 * IWXAPI without WeChat: sendReq reports what it would send (log and lastSentReq), handleIntent
 * reads the extras WeChat puts on the intent it starts the app's WXEntryActivity with.
 */
public class StandInWXAPI implements IWXAPI {
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String TAG = "WXAPI stand-in";

    /** The last request given to sendReq, or null. */
    public static volatile BaseReq lastSentReq;

    private String appId;
    private boolean registered;

    StandInWXAPI(String appId) {
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (appId == null || appId.length() == 0) {
            return false;
        }
        this.appId = appId;
        registered = true;
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!registered || req == null) {
            Log.w(TAG, "not sent: " + (registered ? "no request" : "app not registered"));
            return false;
        }
        lastSentReq = req;
        StringBuilder report = new StringBuilder("would send to WeChat as app ").append(appId)
                .append(": type ").append(req.getType()).append(", transaction ").append(req.transaction);
        if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req send = (SendMessageToWX.Req) req;
            report.append(", scene ").append(send.scene == SendMessageToWX.Req.WXSceneSession ? "session" : "timeline");
            if (send.message != null) {
                if (send.message.mediaObject instanceof WXImageObject) {
                    report.append(", image ").append(((WXImageObject) send.message.mediaObject).imageData.length).append(" bytes");
                }
                if (send.message.thumbData != null) {
                    report.append(", thumb ").append(send.message.thumbData.length).append(" bytes");
                }
            }
        }
        Log.i(TAG, report.toString());
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
            return false;
        }
        final int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
        if (intent.hasExtra(EXTRA_ERR_CODE)) {
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
        } else {
            BaseReq req = new BaseReq() {
                @Override
                public int getType() {
                    return type;
                }
            };
            req.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onReq(req);
        }
        return true;
    }
}
