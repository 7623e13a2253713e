/*
 * One string key plus three distinct integer codes, 1001 to 1003, that callers can tell apart.
 */
package com.ht.myqrcard.Constant;

public class IntentConstant {
   public static final String UPDATE_CARD = "update_card";
    public static final int UPDATE_CARD_FROM_MYCARD_ADD = 1001;
    public static final int UPDATE_CARD_FROM_MYCARD_UP = 1002;
    public static final int UPDATE_CARD_FROM_MYCARD_PHOTO = 1003;
}
