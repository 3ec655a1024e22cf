/*
 * Sets up the home screen. onCreate picks a storage root folder, gathers the SD card paths and the
 * version name, and then either starts the home download (with this class's handler) or shows the
 * disk error dialog, and it also writes a .nomedia marker. Handler messages drive the rest:
 * message 4 waits twenty seconds on a worker thread before asking for a UI reload and an audit
 * check, 6 checks at once, and 23 calls the subclass's UIReload. The audit check posts the
 * package, channel code and version from an AsyncTask. parseInfo then reads the JSON status and,
 * for any status other than 1, hands a package-specific id to the subclass's openDirWin and
 * finishes. The back key opens an exit dialog whose confirm button posts scores and kills the
 * process once that post returns.
 */
package com.example.mylibrary.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.example.mylibrary.Activity.BaseFragmentActivity;
import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Activity.MyApplication;
import com.example.mylibrary.Activity.SettingActivity;
import com.example.mylibrary.R;
import com.pridero.global.tools.FileUtils;
import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.MyAsyncTasks;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity基类
 */
public abstract class BaseHomeActivity extends BaseFragmentActivity {

    /**
     * Holds the storage roots. It is replaced in onCreate and passed to the canshu path helpers
     * below, so it is the empty list until then.
     */
    protected List<String> NowSdPath = new ArrayList<String>();
    /**
     * Sent as the ver parameter of the audit request, and stays empty until onCreate fills it.
     */
    protected String verInfo = "";
    /**
     * Static, so these two are shared by every instance of every subclass: preTask writes them,
     * then doingTask and parseInfo read them.
     */
    static protected int postStyle;
    static protected List<NameValuePair> postParams;
    // 跳转到登陆窗口
    protected int WIN_NO_login = 12;
    // 跳转到设置窗口
    protected int WIN_NO_setting = 15;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置版本是安卓4.4的时候状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            /** 设置状态栏为透明 */
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // API 19 and above keep files under the app's own Android/data folder, and older
            // devices use a fixed folder.
            canshu.Path_Main = "/Android/data/"+getPackageName();
        } else {
            canshu.Path_Main = "/sampleco";
        }

        // Must run before the storage checks below, because they read this list.
        NowSdPath = SingleInstance.getInstance().getSdCardsList();

        //获取版本信息
        verInfo = canshu.getVersionName();

        //下载首页数据
        if (!"".equals(canshu.GetWriteSdCard(NowSdPath, 10))) {
            // The handler receives this download's messages, and 23 from it leads to UIReload. An
            // empty result from GetWriteSdCard(..., 10) skips the download and shows the disk
            // error dialog instead.
            HttpRequestCenter.downloadHome(handler);
        } else {
            canshu.ShowDlg_DiskERR();
        }

        //检查.nomedia文件
        Check_nomedia();
    }

    // 生成.nomedia 以阻止系统生成缩略图
    private void Check_nomedia() {
        // Writes the marker only when CheckFilePath returns empty. The file goes to the card
        // chosen by GetWriteSdCard(..., 1).
        if ("".equals(canshu.CheckFilePath("/.nomedia", NowSdPath)))
            canshu.writeStrToFile("nomedia",
                    canshu.GetWriteSdCard(NowSdPath, 1) + "/.nomedia");
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread, which for an
     * Activity field is the main thread, so messages sent from the worker thread in case 4 are
     * handled here on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 判断线程是否已关闭
            if (Thread.currentThread().isInterrupted()) {
                // Drops the message when the current thread has its interrupt flag set.
                return;
            } else {
                switch (msg.what) {
                    case 4:
                        // Waits on a separate thread so the twenty-second delay does not block the
                        // UI thread.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    // An interrupt only prints the trace, and the messages below
                                    // are still sent early.
                                    Thread.sleep(20000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Posts 23 back to this handler for UIReload, then queues the
                                // audit check on the UI thread, where check_auditState starts its
                                // task.
                                Message msg = new Message();
                                msg.what = 23;
                                handler.sendMessage(msg);

                                // 20秒后通知审核状态
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        check_auditState();
                                    }
                                });
                            }
                        }.start();
                        break;
                    case 6:
                        // 去通知审核状态
                        check_auditState();
                        break;
                    case 23:
                        // 重绘UI
                        UIReload();
                        break;
                }
            }
        }
    };

    /**
     * 通知审核状态
     */
    private void check_auditState() {
        // Creates a fresh task object for each check.
        new AuditStateAsyncTask().execute();
    }

    /**
     * 审核状态API AsyncTask
     */
    class AuditStateAsyncTask extends MyAsyncTasks<String> {

        /**
         * Fills the shared request parameters before the background work. postStyle 0 routes the
         * reply to the audit branch of parseInfo.
         */
        @Override
        public void preTask() {
            // 准备发送参数信息
            postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("package", getPackageName()));
            postParams.add(new BasicNameValuePair("qu", canshu.getChannelCode(BaseHomeActivity.this, false)));
            postParams.add(new BasicNameValuePair("ver", verInfo));
            postStyle = 0;
        }

        @Override
        public String doingTask() {
            // 等待一秒
            try {
                // Delays the request by one second, and an interrupt only shortens the wait.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 准备发送 地址
            String result = "";
            HttpPost httpPost = new HttpPost(
                    "http://cp.sampleco.example/App_down/getappapi");
            // 尝试客户端联接
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(postParams,
                        HTTP.UTF_8));
                // Returns the body only for status 200, and any other status leaves the empty
                // string. Protocol or IO errors give null, which parseInfo skips, while an empty
                // string makes new JSONObject throw a JSONException that is caught below.
                HttpResponse httpResponse = new DefaultHttpClient()
                        .execute(httpPost);
                // 判断是否请求成功
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    // 获得响应信息
                    result = EntityUtils.toString(httpResponse.getEntity());

                }
            } catch (ClientProtocolException e) {
                result = null;
                e.printStackTrace();
            } catch (IOException e) {
                result = null;
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Passes the result to parseInfo.
         */
        @Override
        public void postTask(String strInfo) {
            // 解析审核结果
            parseInfo(strInfo);
        }
    }

    // 解析审核状态信息
    private void parseInfo(String strInfo) {

        // Only postStyle 0 is handled, and any other value leaves the reply unused.
        switch (postStyle) {
            //审核结果
            case 0:
                if (strInfo != null) {
                    try {
                        JSONObject jObject = new JSONObject(strInfo);
                        String tmpStr = jObject.getString("status");
                        // A status of 1 leaves the screen as it is. Any other number, for example
                        // 0, looks up an id and leaves this screen.
                        if (Integer.parseInt(tmpStr) != 1) {
                            // The asset holds a JSON object keyed by package name. If the key is
                            // missing, getString throws, the catch below prints it, and the
                            // activity stays open.
                            String cidString = FileUtils.readfromAssert("home/db.tmp/audit_ID");
                            try {
                                String packageName = UIUtils.getContext().getPackageName();
                                JSONObject object =  new JSONObject(cidString);
                                String cid = object.getString(packageName);
                                openDirWin(cid);
                                // Closes this screen only after openDirWin has been given the id.
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Called with the id read from the asset for this package, just before this activity finishes.
     */
    public abstract void openDirWin(String cidString);

    /*
     * 按下退出键后的处理 生成一个对话框
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, and only the back key shows the
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog isExit = new AlertDialog.Builder(this).create();
            isExit.setTitle("退出学习");
            isExit.setMessage("您确定要退出学习吗？");
            // setButton and setButton2 fill the positive and negative slots. Both share one
            // listener, which acts only on the positive one.
            isExit.setButton("是的", listener);
            isExit.setButton2("不退出", listener);
            isExit.show();
        }
        return false;
    }

    // 退出程序
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    // Reports to analytics before the process goes away.
                    MobclickAgent.onKillProcess(BaseHomeActivity.this);
                    // Finishing happens first, but the process is killed only when postChengji
                    // calls either callback, so the score post gets to finish.
                    BaseHomeActivity.this.finish();
                    //成绩统计中
                    HttpRequestCenter.postChengji(new HttpRequestCenter.httpCenterCallBack() {

                        public void successCallback(String json) {
                            // Success and failure both end the same way.
                            android.os.Process.killProcess(MyApplication.myPid);
                            System.exit(0);
                        }

                        @Override
                        public void failureCallback(String failure) {
                            android.os.Process.killProcess(MyApplication.myPid);
                            System.exit(0);
                        }
                    });

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置点击的回调函数
     */
    public void isSettingCallBack(String userID) {
        Intent intent = new Intent();
        intent.setClass(BaseHomeActivity.this, SettingActivity.class);
        // The user string and the id are attached only for a non-empty id.
        if (!"".equals(userID)) {
            intent.putExtra("user", canshu.getStrFromFile(NowSdPath, "/tu_err"));
            intent.putExtra("userid", userID);
        }
        // Request code WIN_NO_setting (15) tags this launch for onActivityResult.
        startActivityForResult(intent, WIN_NO_setting);
        overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }

    /**
     * 登录函数
     */
    public void isLoginCallBack(String userID) {
        // An empty id means nobody is logged in, so the login screen opens. Otherwise the settings
        // screen opens directly.
        if ("".equals(userID)) {
            Intent intent = new Intent();
            intent.setClass(BaseHomeActivity.this, LoginActivity.class);
            intent.putExtra("outTradeNo", "");
            intent.putExtra("urltype", "0");
            // The id is always the empty string here, because of the check above.
            intent.putExtra("userid", userID);
            startActivityForResult(intent, WIN_NO_login);
            overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
        } else {
            //userID 用户登录ID
            isSettingCallBack(userID);
        }
    }


    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A fresh default Configuration is applied on every call, so values such as the user's
        // font scale are reset (fontScale becomes 1) for every resource lookup.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 数据加载完成后 刷新UI
     */
    public abstract void UIReload();
}
