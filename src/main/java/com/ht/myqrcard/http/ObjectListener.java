/*
 * Callback for a request: start notice, response string, or error message.
 */
package com.ht.myqrcard.http;

public interface ObjectListener {

    public void onResponse(String jo);
    public void onError(String error);
    public void onStart();
}
