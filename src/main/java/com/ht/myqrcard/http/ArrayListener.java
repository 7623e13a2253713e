/*
 * Callback receiving a request's start, response string, or error string.
 */
package com.ht.myqrcard.http;

public interface ArrayListener {

    public void onResponse(String ja);
    public void onError(String error);
    public void onStart();
}
