/*
 * Background HTTP GET that, on a 200 response, buffers the whole body and then either decodes it
 * as UTF-8 text or writes the raw bytes to savePath. onPostExecute stores the text result in
 * WXEntryActivity.GetUrlData and then always sends what 11 to the handler. The result is empty
 * after a file save or any failure, so the receiver has to check GetUrlData rather than assume
 * success.
 */
package com.pridero.p21.wxapi;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET请求：savePath为空时把返回的文字放进WXEntryActivity.GetUrlData，
 * 否则把返回内容存到savePath（头像图片）。完成后给handler发11
 */
public class geturl extends AsyncTask<String, Integer, String> {
    private String urlStr;
    private Handler handlerToMain;
    private String savePath;

    public geturl(String url, Handler handler, String savePath) {
        this.urlStr = url;
        this.handlerToMain = handler;
        this.savePath = savePath;
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays empty on non-200 responses, on exceptions and when the body is saved to a file.
        String result = "";
        try {
            // The varargs passed to execute are ignored; only the URL given to the constructor is
            // fetched.
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connecting and reading each time out after 10 seconds, and the timeout lands in the
            // catch block.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() == 200) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                in.close();
                if (savePath == null || savePath.equals("")) {
                    result = new String(bos.toByteArray(), "UTF-8");
                } else {
                    OutputStream os = new FileOutputStream(savePath);
                    os.write(bos.toByteArray());
                    os.close();
                }
            }
            conn.disconnect();
        } catch (Exception e) {
            Log.d("url:", "geturl is wrong");
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread, so the static field is written before the handler message is
        // queued.
        WXEntryActivity.GetUrlData = result;
        Message msg = new Message();
        msg.what = 11;
        handlerToMain.sendMessage(msg);
    }
}
