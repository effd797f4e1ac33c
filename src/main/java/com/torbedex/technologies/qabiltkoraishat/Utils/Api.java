/*
 * Sends HTTP requests to one backend endpoint and hands each JSON reply, as text, to a caller's
 * Network callback. The constructor fixes the full URL, the tag and an optional blocking progress
 * dialog, and it re-initializes the shared networking client. Each request method builds a GET or
 * POST on that URL and shows the dialog first when it is enabled, except getRequest, which never
 * shows it. The same dialog goes to both callbacks so the caller can close it. Success and failure
 * are both logged at error level under the tag plus a suffix.
 */
package com.torbedex.technologies.qabiltkoraishat.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * Thin wrapper over Fast Android Networking. Each instance keeps its own URL, tag, context and
 * dialog.
 */
public class Api {
    /**
     * Default base address, which baseUrl lets a system property replace; the endpoint is appended
     * with no separator added, so the base must end with a slash.
     */
    private static final String BASE_URL = "https://backend.example/app/public/api/user/";
    /**
     * Full request URL, fixed at construction and shared by every request method of this instance.
     */
    private String url ;
    private ProgressDialog dialog;
    private Context context;
    /**
     * Serves both as the networking library's request tag and as the prefix of log tags, e.g. tag
     * "login" logs under "login_response" and "login_error".
     */
    private String TAG;
    /**
     * Public and read by every request that shows the dialog; those show calls rely on dialog
     * existing, and the constructor builds it only when it got true.
     */
    public boolean isUseDialog = false;

    public Api(Context context, String endpoint, String tag, boolean useProgressDialog) {
        this.context = context;
        url = baseUrl(BASE_URL) + endpoint;
        TAG = tag;
        // initialize runs on every construction with a fresh client that has 120-second connect,
        // read and write timeouts.
        AndroidNetworking.initialize(context,initOkHttpClient());
        isUseDialog  = useProgressDialog;
        // With no progress dialog the dialog stays null, and null is passed to the callbacks.
        if (useProgressDialog) {
            initDialog();
        }
    }

    /**
     * Back press and outside touches cannot dismiss this dialog, so it stays up until the code
     * that receives it in a callback dismisses it.
     */
    private void initDialog() {

        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.setMessage(Common.changeTypeFont(context, "برجاء الإنتظار..."));
        dialog.setCanceledOnTouchOutside(false);
    }

    private OkHttpClient initOkHttpClient() {
        return new OkHttpClient().newBuilder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
    }

    /**
     * GET that sends params as query parameters; it never shows the dialog but still passes it to
     * the callbacks.
     */
    public void getRequest(final HashMap<String, String> params, final Network network) {
        AndroidNetworking.get(url).addQueryParameter(params)
                .setTag(TAG).setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG + "_response", response.toString());
                network.response(response.toString(), dialog);
            }
            @Override
            public void onError(ANError error) {
                // Appending "" turns a null message into the text "null" and the int code into
                // text, e.g. 404 becomes "404"; the callback runs before the log line.
                network.error(error.getMessage() + "", error.getErrorCode() + "", dialog);
                Log.e(TAG + "_error", "error : " + error.getMessage() + "... code :" + error.getErrorCode());
            }
        });
    }

    /**
     * POST that sends params as form body fields at medium priority; the dialog is shown before
     * the request is queued.
     */
    public void postRequest(final HashMap<String, String> params, final Network network) {
        if (isUseDialog)
            dialog.show();
        AndroidNetworking.post(url).addBodyParameter(params).setTag(TAG)
                .setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG + "_response", response.toString());
                network.response(response.toString(), dialog);
            }

            @Override
            public void onError(ANError error) {
                network.error(error.getMessage() + "", error.getErrorCode() + "", dialog);
                Log.e(TAG + "_error", "error : " + error.getMessage() + "... code :" + error.getErrorCode());
            }
        });
    }

    /**
     * Same URL and form body fields as postRequest, queued at high priority; no file part is added
     * here.
     */
    public void postWithImage(final HashMap<String, String> params, final Network network) {
        if (isUseDialog)
            dialog.show();
        AndroidNetworking.post(url).addBodyParameter(params).setTag(TAG)
                .setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG + "_response", response.toString());
                network.response(response.toString(), dialog);
            }

            @Override
            public void onError(ANError error) {
                network.error(error.getMessage() + "", error.getErrorCode() + "", dialog);
                Log.e(TAG + "_error", "error : " + error.getMessage() + "... code :" + error.getErrorCode());
            }
        });
    }

    /**
     * GET for one page: the page text is appended as a query string, e.g. page "3" requests the
     * URL followed by "?page=3"; no other parameters are sent.
     */
    public void requestWithPagination(final String page, final Network network) {
        if (isUseDialog)
            dialog.show();
        AndroidNetworking.get(url + "?page=" + page).setTag(TAG)
                .setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG + "_response", response.toString());
                network.response(response.toString(),dialog);
            }

            @Override
            public void onError(ANError error) {
                network.error(error.getMessage() + "", error.getErrorCode() + "", dialog);
                Log.e(TAG + "_error", "error : " + error.getMessage() + "... code :" + error.getErrorCode());
            }
        });
    }

    /**
     * POST form of pagination: the page goes in the query string while params go in the form body.
     */
    public void requestWithPagination(final HashMap<String, String> params, final String page, final Network network) {
        if (isUseDialog)
            if (dialog != null)
                dialog.show();
        AndroidNetworking.post(url + "?page=" + page).addBodyParameter(params).setTag(TAG)
                .setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG + "_response", response.toString());
                network.response(response.toString(), dialog);
            }

            @Override
            public void onError(ANError error) {
                network.error(error.getMessage() + "", error.getErrorCode() + "", dialog);
                Log.e(TAG + "_error", "error : " + error.getMessage() + "... code :" + error.getErrorCode());
            }
        });
    }



    /**
     * The backend's address: the "backend.url" setting (a system property) when set, else the given
     * default.
     */
    public static String baseUrl(String defaultUrl) {
        // Read on every construction, so a property set later affects only Api objects built after
        // it.
        return System.getProperty("backend.url", defaultUrl);
    }

    /**
     * Callers receive this instance's dialog and are expected to dismiss it on both success and
     * error.
     */
    public interface Network {
        /**
         * response is the parsed JSON object serialized back to text, not the raw body; dialog is
         * null when the Api was built without one.
         */
        void response(String response, ProgressDialog dialog);

        /**
         * error and code arrive as text, possibly the literal "null" for a missing message; dialog
         * may be null here too.
         */
        void error(String error, String code, ProgressDialog dialog);
    }
}
