/*
 * Shared status constants: string markers for checking server JSON state, plus integer success and
 * failure codes.
 */
package com.ht.myqrcard.http;

public class GlobConstant {

    public static final String HTTP_STATE_ACK = "ACK";  //匹配服务器器json状态错误查询用

    public static final String HTTP_STATE_NACK = "NACK";//匹配服务器器json状态错误查询用

    public static final int HTTP_STATE_SUCCESS= 1;      //成功

    public static final int HTTP_STATE_FAIL= 0;      //失败
}
