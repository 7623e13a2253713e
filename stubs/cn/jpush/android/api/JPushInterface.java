/*
 * Stand-in for the JPush SDK's JPushInterface, which no package registry serves. It holds only the
 * broadcast actions and the extra key that TalkReceiver reads; a push message reaches the app as a
 * broadcast with ACTION_MESSAGE_RECEIVED and the message's extras (JSON) under EXTRA_EXTRA.
 */
package cn.jpush.android.api;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
}
