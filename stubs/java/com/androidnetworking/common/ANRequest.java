// Stand-in for Fast Android Networking's ANRequest (the real library is not served): a GET (params
// url-encoded into the query) or a form-encoded POST, run with OkHttp's enqueue(); the reply is parsed
// as a JSONObject and handed to the listener on the Android main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private final boolean post;
    private final String url;
    private final Map<String, String> params;
    private final Object tag;

    private ANRequest(boolean post, String url, Map<String, String> params, Object tag) {
        this.post = post;
        this.url = url;
        this.params = params;
        this.tag = tag;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            deliver(listener, null, new ANError(0, "Invalid URL: " + url, null));
            return;
        }
        Request.Builder rb = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            rb.url(parsed).post(form.build());
        } else {
            HttpUrl.Builder ub = parsed.newBuilder(); // keeps any query already in the URL
            for (Map.Entry<String, String> e : params.entrySet()) ub.addQueryParameter(e.getKey(), e.getValue());
            rb.url(ub.build()).get();
        }
        if (tag != null) rb.tag(tag);
        AndroidNetworking.getClient().newCall(rb.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, new ANError(0, "Connection failed: " + e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String body;
                try {
                    ResponseBody rbody = response.body();
                    body = rbody == null ? "" : rbody.string();
                } catch (IOException e) {
                    deliver(listener, null, new ANError(0, "Connection failed: " + e.getMessage(), e));
                    return;
                } finally {
                    response.close();
                }
                if (code >= 400) {
                    deliver(listener, null, new ANError(code, "HTTP " + code + ": " + body, null));
                    return;
                }
                try {
                    deliver(listener, new JSONObject(body), null);
                } catch (JSONException e) {
                    deliver(listener, null, new ANError(code, "Response is not a JSON object: " + e.getMessage(), e));
                }
            }
        });
    }

    private static void deliver(final JSONObjectRequestListener listener, final JSONObject json, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) listener.onError(error);
                else listener.onResponse(json);
            }
        });
    }

    /** Copies the non-null entries of src into dst. */
    static void putAll(Map<String, String> dst, Map<String, String> src) {
        if (src == null) return;
        for (Map.Entry<String, String> e : src.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) dst.put(e.getKey(), e.getValue());
        }
    }

    public static class GetRequestBuilder {
        private final String url;
        private final Map<String, String> query = new LinkedHashMap<String, String>();
        private Object tag;

        public GetRequestBuilder(String url) { this.url = url; }

        public GetRequestBuilder addQueryParameter(Map<String, String> params) { putAll(query, params); return this; }

        public GetRequestBuilder setTag(Object tag) { this.tag = tag; return this; }

        /**
         * Priority is ignored in this stub; in Fast Android Networking it orders queued requests
         * in its executor.
         */
        public GetRequestBuilder setPriority(Priority priority) { return this; }

        public ANRequest build() { return new ANRequest(false, url, query, tag); }
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> body = new LinkedHashMap<String, String>();
        private Object tag;

        public PostRequestBuilder(String url) { this.url = url; }

        public PostRequestBuilder addBodyParameter(Map<String, String> params) { putAll(body, params); return this; }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            if (key != null && value != null) body.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) { this.tag = tag; return this; }

        /**
         * Ignored here just as in the GET builder.
         */
        public PostRequestBuilder setPriority(Priority priority) { return this; }

        public ANRequest build() { return new ANRequest(true, url, body, tag); }
    }
}
