/*
 * Runs an HTTP GET off the main thread and hands the body to a listener. Each call to getNetwork
 * starts a new AsyncTask whose background step builds the URL with buildUrl and fetches it with
 * doGet. Any exception, or a status other than 200, becomes a null result, which onPostExecute
 * delivers on the main thread.
 */
package com.pridero.zcw.utils;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 简单的 GET 请求: 参数拼成查询串, 在后台线程请求, 结果 (失败时为 null) 在主线程回调
 */
public class NetworkUtils {

    private static NetworkUtils instance;

    private NetworkUtils() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance; the instance
     * itself keeps no state.
     */
    public static synchronized NetworkUtils getInstance() {
        if (instance == null) {
            instance = new NetworkUtils();
        }
        return instance;
    }

    public void getNetwork(final String url, final Map<String, String> params, final OnCompleteListener listener) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    return doGet(buildUrl(url, params));
                } catch (Exception e) {
                    // Because every Exception is caught, malformed URLs, timeouts and encoding
                    // errors all reach the listener as null instead of throwing.
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                if (listener != null) {
                    listener.onComplete(result);
                }
            }
        }.execute();
    }

    private String buildUrl(String url, Map<String, String> params) throws Exception {
        if (params == null || params.size() == 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Appends to an existing query when there is one. For example, a?x=1 with k mapped to "a
        // b" gives a?x=1&k=a+b, since URLEncoder turns spaces into +.
        sb.append(url.contains("?") ? "&" : "?");
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append("&");
            }
            first = false;
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            sb.append("=");
            // A null value is sent as an empty one (k=), and the parameters follow the map's
            // iteration order.
            sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private String doGet(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows ten seconds each for connecting and for reading; running out throws, which leads
        // to a null result.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("GET");
        try {
            // Only 200 counts, so other success codes such as 204 also give null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            is.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return baos.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 请求结束的回调, 在主线程执行; 请求失败时 resultString 为 null
     */
    public interface OnCompleteListener {
        void onComplete(String resultString);
    }
}
