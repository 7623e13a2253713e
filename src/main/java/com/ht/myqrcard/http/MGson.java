/*
 * Turns JSON text into an object of a given reflected type using Gson. The two methods differ only
 * in argument order. Both log parse failures and return null instead of throwing.
 */
package com.ht.myqrcard.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class MGson {

    /**Gson将json解析为对象，失败时返回null*/
    public static <T> T fromJson(Type type, String json,Context mContext) {

        Object object= null;

            try {
                 // A null json throws NullPointerException at toString(), which the second catch
                 // logs, so the caller gets null.
                 object=new Gson().fromJson(json.toString(), type);
            } catch (JsonSyntaxException e) {
                Log.e("Gson转码错误", "", e);
            }catch (Exception e) {
                Log.e("Gson转码其他错误", "", e);
            }

        return (T) object;
    }

    /**Gson将json解析为对象，失败时返回null*/
    public static <T> T fromJson(String json, Type type,Context mContext) {

        Object object= null;

        try {
            object=new Gson().fromJson(json.toString(), type);
        } catch (JsonSyntaxException e) {
            Log.e("Gson转码错误", "", e);
        }catch (Exception e) {
            Log.e("Gson转码其他错误", "", e);
        }

        return (T) object;
    }

}
