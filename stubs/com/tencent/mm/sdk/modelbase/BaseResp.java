/*
 * Stand-in for the WeChat Open SDK, which no package registry serves. Only the members the app
 * calls are here.
 */
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request of the app. */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
