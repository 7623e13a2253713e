/*
 * Stand-in for the WeChat Open SDK, which no package registry serves. Only the members the app
 * calls are here.
 */
package com.tencent.mm.sdk.modelbase;

/** A request between the app and WeChat. */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
