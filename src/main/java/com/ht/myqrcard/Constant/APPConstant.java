/*
 * Groups string constants used as keys; each value equals its field name except the three QR_CARD
 * keys, whose values differ in case.
 */
package com.ht.myqrcard.Constant;

public class APPConstant {
    //第一次登陆信息
    public static final String FIRST_INFO = "FIRST_INFO";
    public static final String FIRST_LOGIN = "FIRST_LOGIN";
    public static final String FIRST_OPEN = "FIRST_OPEN";
    public static final String LOGIN_INFO = "LOGIN_INFO";
    public static final String LOGIN_TOKEN ="LOGIN_TOKEN";
    public static final String LOGIN_USERID ="LOGIN_USERID";
    public static final String LOGIN_MOBILE ="LOGIN_MOBILE";

    //默认登录状态
    public static final String DEFAULT_INFO ="DEFAULT_INFO" ;
    public static final String DEFAULT_SCAN ="DEFAULT_SCAN" ;
    public static final String DEFAULT_TIME ="DEFAULT_TIME";
    public static final String DEFAULT_CLUDE_ID = "DEFAULT_CLUDE_ID";
    public static final String DEFAULT_ZH = "DEFAULT_ZH";
    /**
     * These are compile-time constants, so Java copies them into every calling class; changing a
     * value means rebuilding those callers as well.
     */
    public static final String QR_CARD ="qr_card" ;
    public static final String QR_CARD_EN ="qr_card_EN" ;
    public static final String QR_CARD_ZH ="qr_card_ZH" ;

}
