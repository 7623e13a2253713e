/*
 * Base for the app's JSON-over-HTTP calls made with Volley. A subclass fills the body either from
 * a model serialized by Gson (setObject) or by appending objects to a JSON array (setJsonArray),
 * and its setupRequest picks the URL. sendJsonRequest or sendJsonRequestMethod adds the JSON
 * Content-Type header, calls setupRequest, signals onStart and queues one request on the
 * application-wide queue. Results come back only through the ObjectListener: the response text on
 * success, the error message on failure. If no listener was set, nothing is delivered.
 */
package com.ht.myqrcard.HttpAction;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.ht.myqrcard.HTAndroidFW;
import com.ht.myqrcard.http.ArrayListener;
import com.ht.myqrcard.http.ObjectListener;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAction {
    protected Context mContext;
    private String Url;
    private JSONArray mJsonArray;
    private RequestQueue mRequestQueue;
    private HashMap<String, String> mHeader;
    private JSONObject mJsonObject;
    private ObjectListener mObjectListener;
    private ArrayListener mArrayListener;
    private StringEntity str_ent_json;
    private String str_json;
    private Object obj_model;
    /**
     * Picks which body is sent: true after any setJsonArray call, false after setObject. Whichever
     * of the two ran last wins.
     */
    private boolean postJsonArrayRequest = false;

    /**
     * The application context must be an HTAndroidFW or the cast throws ClassCastException; every
     * action shares that object's Volley request queue.
     */
    public BaseAction(Context context) {
        mContext = context;
        mHeader = new HashMap<>();
        mJsonObject = new JSONObject();
        mJsonArray = new JSONArray();
        HTAndroidFW myApplication = (HTAndroidFW) context.getApplicationContext();
        mRequestQueue = myApplication.getVolleyRequestQueue();
    }

    /**
     * A later put with the same key replaces the earlier value. This map is what getHeaders hands
     * to Volley for requests from this action.
     */
    public void setmHeader(String key, String value) {
        if (mHeader == null) {
            mHeader = new HashMap<>();
        }
        mHeader.put(key, value);
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setmObjectListener(ObjectListener mObjectListener) {
        this.mObjectListener = mObjectListener;
    }

    public void setmArrayListener(ArrayListener mArrayListener) {
        this.mArrayListener = mArrayListener;
    }

    /**
     * Adds a field to the object body. Call it after setObject, because setObject replaces
     * mJsonObject with a fresh parse and would drop these keys.
     */
    public void setJsonKey(String key, String value) {
        if (mJsonObject == null) {
            mJsonObject = new JSONObject();
        }
        try {
            mJsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setJsonKey(String key, JSONArray value) {
        if (mJsonObject == null) {
            mJsonObject = new JSONObject();
        }
        try {
            mJsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Items pile up across calls; each call appends to the same array rather than replacing it.
     */
    public void setJsonArray(JSONObject jsonObject) {
        if (mJsonArray == null) {
            mJsonArray = new JSONArray();
        }
        mJsonArray.put(jsonObject);
        postJsonArrayRequest = true;
    }

    public void setObject(Object object) {
        obj_model = object;
        setStr_ent_json();
        postJsonArrayRequest = false;
    }

    /**
     * Serializes obj_model with Gson, then parses the text back into mJsonObject. If the text is
     * not a JSON object, as with a null model giving "null", the parse fails, the trace is printed
     * and the previous mJsonObject stays.
     */
    public void setStr_ent_json() {
        Gson gson = new Gson();
        str_json = gson.toJson(obj_model);
        try {
            mJsonObject = new JSONObject(str_json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("str_json:", str_json);
    }

    public void sendJsonRequest() {
        setmHeader("Content-Type", "application/json; charset=utf-8");
        // setupRequest runs before the body is chosen, so list-based subclasses have filled
        // mJsonArray and set the flag by then. With no body set at all, the empty JSONObject from
        // the constructor goes out as {}.
        setupRequest();
        if (mObjectListener != null) {
            mObjectListener.onStart();
        }
        Log.d("Sending request Url: ", Url);
        JsonObjectRequest objectRequest;
        if (postJsonArrayRequest) {
            Log.d("Sending request POST: ", mJsonArray.toString());
            objectRequest = newRequest(Request.Method.POST, mJsonArray.toString());
        } else {
            Log.d("Sending request POST: ", mJsonObject.toString());
            objectRequest = newRequest(Request.Method.POST, mJsonObject.toString());
        }
        // Allows one retry after the first attempt, using Volley's default timeout and backoff
        // multiplier.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(objectRequest);
    }

    /**
     * Same steps as sendJsonRequest, but the Volley method comes from the caller; the chosen body
     * is still passed to the request.
     */
    public void sendJsonRequestMethod(int method) {
        setmHeader("Content-Type", "application/json; charset=utf-8");
        setupRequest();
        if (mObjectListener != null) {
            mObjectListener.onStart();
        }
        Log.d("Sending request Url: ", Url);
        JsonObjectRequest objectRequest;
        if (postJsonArrayRequest) {
            Log.d("Sending request POST: ", mJsonArray.toString());
            objectRequest = newRequest(method, mJsonArray.toString());
        } else {
            Log.d("Sending request POST: ", mJsonObject.toString());
            objectRequest = newRequest(method, mJsonObject.toString());
        }
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(objectRequest);
    }

    // Volley's JsonObjectRequest takes no headers: they come from getHeaders().
    private JsonObjectRequest newRequest(int method, String body) {
        return new JsonObjectRequest(method, Url, body, successListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                // Returns the live map, so it carries Content-Type and any setmHeader values added
                // before Volley asks for headers.
                return mHeader;
            }
        };
    }

    protected abstract void setupRequest();


    private Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Log.d("Get JSon response: ", response.toString());
            if (mObjectListener != null) {
                Log.d("BaseAction", "回传相关返回数据");
                // The reply is passed on as a string, not the parsed JSONObject, so listeners must
                // parse it again.
                mObjectListener.onResponse(response.toString());
            }
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            NetworkResponse response = error.networkResponse;
            Log.e("Network error. ", "" + error.toString());
            Log.e("Network error. ", "" + error.getMessage());
            Log.e("Network error. ", "" + error.getLocalizedMessage());
            if (mObjectListener != null) {
                // Only the message text reaches the listener; the status code and body held in
                // networkResponse are not passed on.
                mObjectListener.onError(error.getMessage());
            }
        }
    };

}
