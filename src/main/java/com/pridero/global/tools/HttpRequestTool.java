/*
 * Blocking text I/O helpers: an HTTP form POST, and reads of local files or assets as UTF-8
 * strings. postRequest runs the request on a new thread and reports back on the UI thread through
 * httpCallBack, calling exactly one of its three methods. The file and asset readers share
 * readStream and report every failure by returning an empty string instead of throwing.
 */
package com.pridero.global.tools;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * http post 请求与本地/assets文本读取
 */
public class HttpRequestTool {

    /**
     * postRequest calls exactly one of these methods per request, always on the UI thread.
     */
    public interface httpCallBack {
        //返回内容
        void httpSuccess(String json);

        //返回为空
        void httpEnpty(String errStr);

        //请求失败
        void httpFailure(String failure);
    }

    /**
     * 子线程post，结果在UI线程回调
     */
    public static void postRequest(final String url, final List<NameValuePair> params, final httpCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                // result stays null on any failure, and err then carries the reason; that is how
                // the UI-side code below tells failure apart from success.
                String err = "";
                try {
                    HttpPost httpRequst = new HttpPost(url);
                    httpRequst.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequst);
                    // Only status 200 counts as success. For example, a 404 reply reaches
                    // httpFailure with "http 404", and its body is never read.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    } else {
                        err = "http " + httpResponse.getStatusLine().getStatusCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    err = e.toString();
                }
                final String fResult = result;
                final String fErr = err;
                // The results are copied into final locals so the Runnable can capture them and
                // the callback can run on the UI thread.
                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result means failure, an empty body means empty, and anything
                        // else is success.
                        if (fResult == null) {
                            callBack.httpFailure(fErr);
                        } else if (fResult.length() == 0) {
                            callBack.httpEnpty("empty");
                        } else {
                            callBack.httpSuccess(fResult);
                        }
                    }
                });
            }
        }).start();
    }

    //读取文件文本(完整路径)，没有返回 ""
    public static String readfromFile(String path) {
        if (path == null || path.length() == 0) {
            return "";
        }
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        String str = "";
        try {
            str = readStream(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A file that exists but is empty and a file whose read threw both come back as "".
        if (str.length() == 0) {
            return "";
        }
        return str;
    }

    //读取assets文本
    public static String readfromAssert(String fileName) {
        String str = "";
        try {
            str = readStream(UIUtils.getContext().getAssets().open(fileName));
        } catch (IOException e) {
            // A missing asset is logged and returned as "", the same as an empty asset.
            Log.d("url:", "no asset " + fileName);
        }
        return str;
    }

    //assets 中是否有该套餐的 set 文件
    public static boolean isExistfile(String tao_id) {
        try {
            // The stream is opened only to test that the asset exists and is closed right away;
            // any IOException, not only a missing file, returns false.
            InputStream in = UIUtils.getContext().getAssets().open("taocan/" + tao_id + "/set");
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // The bytes are collected whole and decoded once at the end, so a UTF-8 character split
        // across two 1024-byte reads still decodes correctly.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // readStream closes the stream it is given after reading, so callers do not close it
        // themselves.
        in.close();
        return out.toString("UTF-8");
    }
}
