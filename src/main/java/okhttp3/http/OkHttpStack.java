/*
 * Adapts Volley's HttpStack to OkHttp. For each request performRequest derives a client carrying
 * that request's timeout, copies the request's headers and then the extra headers, maps Volley's
 * method code to an HTTP verb through methodName, sends the call synchronously and copies status,
 * body bytes, content type and every header value into an Apache BasicHttpResponse. The one shared
 * OkHttpClient serves only as the template; clients derived from it with newBuilder share its
 * connection pool and dispatcher.
 */
package okhttp3.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's Volley HttpStack: sends Volley's requests through OkHttp and gives the answer back as
 * an Apache HttpResponse.
 */
public class OkHttpStack implements HttpStack {
    /**
     * Template client: it is only ever used through newBuilder, never to send a call itself.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // Volley's single timeout is applied to connect, read and write alike; with Volley's
        // default of 2500 ms each phase may take up to 2500 ms, so a whole call can run longer.
        OkHttpClient client = mClient.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // header() replaces any earlier value of the same name, so the additionalHeaders copied
        // next override the request's own headers.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // getBody is read once and used both for choosing GET or POST and as the body itself.
        byte[] body = request.getBody();
        String method = methodName(request.getMethod(), body);
        RequestBody requestBody = null;
        if (body != null) {
            // The body keeps the content type Volley reports, such as
            // application/x-www-form-urlencoded with a charset for form parameters.
            requestBody = RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        } else if ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) {
            // OkHttp wants a body for these methods, Volley may have none.
            requestBody = RequestBody.create(null, new byte[0]);
        }
        // OkHttp rejects a body on GET and HEAD and demands one for POST, PUT and PATCH, which is
        // why requestBody is shaped above before this call.
        builder.method(method, requestBody);

        // execute blocks the calling thread; Volley calls performRequest from its network
        // dispatcher threads, not the UI thread.
        Response response = client.newCall(builder.build()).execute();
        try {
            // The status line always claims HTTP/1.1 with OkHttp's code and reason text, whatever
            // protocol OkHttp actually used.
            BasicHttpResponse httpResponse = new BasicHttpResponse(new BasicStatusLine(
                    new ProtocolVersion("HTTP", 1, 1), response.code(), response.message()));
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // bytes() reads the whole body into memory, which must happen before close() in
                // the finally block releases the connection.
                ByteArrayEntity entity = new ByteArrayEntity(responseBody.bytes());
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    entity.setContentType(contentType.toString());
                }
                httpResponse.setEntity(entity);
            }
            // Walking names and then every value of each name keeps repeated headers, such as
            // several Set-Cookie lines, as separate entries.
            for (String name : response.headers().names()) {
                for (String value : response.headers(name)) {
                    httpResponse.addHeader(name, value);
                }
            }
            return httpResponse;
        } finally {
            // Runs whether copying succeeded or threw, so the connection goes back to the pool
            // either way.
            response.close();
        }
    }

    /**
     * Maps Volley's method constants to verbs; DEPRECATED_GET_OR_POST picks POST only when getBody
     * returned bytes, and an unknown code throws IllegalStateException before anything is sent.
     */
    private static String methodName(int method, byte[] body) {
        switch (method) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                return body == null ? "GET" : "POST";
            case Request.Method.GET:
                return "GET";
            case Request.Method.DELETE:
                return "DELETE";
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.HEAD:
                return "HEAD";
            case Request.Method.OPTIONS:
                return "OPTIONS";
            case Request.Method.TRACE:
                return "TRACE";
            case Request.Method.PATCH:
                return "PATCH";
            default:
                throw new IllegalStateException("Unknown method type " + method);
        }
    }
}
