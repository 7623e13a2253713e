/*
 * Stand-in for the WeChat Open SDK, which no package registry serves. Only the members the app
 * calls are here.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(appId);
    }
}
