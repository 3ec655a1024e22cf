/*
 * Hosts the app's two bottom tabs (a home fragment and a "me" fragment) and starts the app's
 * background work. onCreate picks the storage root, resolves the SD card paths, starts an
 * OssDownload task with this activity's handler, ensures a .nomedia marker exists and then selects
 * tab 0. Messages arriving at the handler can trigger a delayed home reload and an audit-state
 * request, whose JSON reply may open a course directly through OpenDirWin. The static postParams
 * and postStyle fields carry state from AuditStateAsyncTask into parseInfo. The back key asks for
 * confirmation, then uploads scores and kills the process.
 */
package com.pridero.index.activity;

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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Activity.SettingActivity;
import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.Tool.OssDownload;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Activity.BaseFragmentActivity;
import com.pridero.global.tools.ChengjiManager;
import com.pridero.global.tools.HttpRequestTool;
import com.pridero.global.tools.MyAsyncTasks;
import com.example.mylibrary.Tool.ToastUtils;
import com.pridero.global.tools.UIUtils;
import com.pridero.global.tools.UMStatistic;
import com.pridero.index.fragment.HomeFragment;
import com.pridero.index.fragment.MeFragment;
import com.pridero.p21.DirLoad;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.p21.sdcard;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePagesActivity extends BaseFragmentActivity {
    /**
     * Filled once by sdcard.GetInitDir in onCreate and then shared by the download task,
     * Check_nomedia and isSettingCallBack's file read.
     */
    private List<String> NowSdPath = new ArrayList<String>();// 当前SD卡路径
    private String verInfo = "";
    String userID = "";
    /**
     * Request codes for startActivityForResult; onActivityResult does not check them and treats
     * every result the same way.
     */
    protected int WIN_NO_login = 12;
    protected int WIN_NO_setting = 15;

    private FrameLayout content;

    private ImageView ivHome;
    private ImageView ivMe,redEnvelope;
    private TextView tvHome;
    private TextView tvMe;
    private FragmentTransaction fc;
    private FragmentManager fm;
    private LinearLayout ll_home,ll_me;

    public HomeFragment homeFragment;
    public MeFragment meFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_homepages);

        // From KITKAT on, the storage root is the app's own Android/data/<package> directory;
        // older versions use /pridero.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Path_Main is assigned before the sdcard helper and the canshu storage calls below
            // run.
            canshu.Path_Main ="/Android/data/"+this.getPackageName();
        } else
            canshu.Path_Main ="/pridero";

        sdcard isd = new sdcard(this);
        NowSdPath = isd.GetInitDir();
        verInfo = canshu.getVersionName();

        // The download starts only when GetWriteSdCard returns a non-empty path; otherwise the
        // disk-error dialog is shown and nothing is downloaded.
        if (canshu.GetWriteSdCard(NowSdPath, 10) != "") {
            new OssDownload(HomePagesActivity.this, NowSdPath, 1, 0, 0,
                    "", handler, verInfo)
                    .execute("");
        } else {
            canshu.ShowDlg_DiskERR();
        }

        Check_nomedia();

        content = (FrameLayout) findViewById(R.id.homepage_content);
        ivHome = (ImageView) findViewById(R.id.iv_home);
        tvHome = (TextView) findViewById(R.id.tv_home);
        ivMe = (ImageView) findViewById(R.id.iv_me);
        redEnvelope = (ImageView) findViewById(R.id.iv_RedEnvelope);
        tvMe = (TextView) findViewById(R.id.tv_me);

        ll_me = (LinearLayout) findViewById(R.id.ll_me);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);

        redEnvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.toast(HomePagesActivity.this,"点击了");
            }
        });
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(0);
            }
        });
        ll_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(1);
            }
        });

        // After a recreation the FragmentManager already holds the tagged fragments, so they are
        // looked up here; without this, setSelect would see null fields and add a second copy of
        // each fragment over the first.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
            meFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag("me");
        }
        // 第一次启动时选中第0个tab
        setSelect(0);

        final EditText test_edittext = (EditText) findViewById(R.id.ttt);
        final Button test_btn = (Button) findViewById(R.id.bbb);

        // The test input and button are hidden on this screen and get no listeners here.
        test_edittext.setVisibility(View.GONE);
        test_btn.setVisibility(View.GONE);

    }

    /**
     * Every call resets the configuration to defaults, such as font scale 1.0, so colors and sizes
     * read through it, including those used by setSelect and reSetTab, ignore the user's system
     * display settings.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;

    }

    /**
     * 设置点击选中状态
     *
     * @param i
     */
    private void setSelect(int i) {
        // 获取一个Fragment的管理者实例
        fm = getSupportFragmentManager();
        // 开启事物
        fc = fm.beginTransaction();
        // Both helpers need fc to exist, so they must run after beginTransaction. Hiding every
        // fragment and dimming every tab first means only the chosen tab ends up shown and
        // highlighted.
        hideFragment();
        reSetTab();
        switch (i) {
            case 0:
                // The fragment is created and added under tag "home" only the first time; later
                // selections only show it again.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fc.add(R.id.homepage_content, homeFragment, "home");
                }

                // Highlight the home tab. Constant.homedata below records when the home tab was
                // last shown.
                ivHome.setImageResource(R.drawable.course);
                tvHome.setTextColor(getResources().getColor(R.color.back_color));
                fc.show(homeFragment);

                //刷新首页时间
                Constant.homedata = new Date();
                break;
            case 1:
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    fc.add(R.id.homepage_content, meFragment, "me");
                }else {
                    // A MeFragment that already exists is told to reload its view each time its
                    // tab is reselected; a new one is not, because it is only being added.
                    meFragment.beginLoadView();
                }
                ivMe.setImageResource(R.drawable.me);
                tvMe.setTextColor(getResources().getColor(R.color.back_color));
                fc.show(meFragment);
                break;
            default:
                break;
        }
        // 提交事物
        // 记得commit
        fc.commit();
    }

    /**
     * 初始化底部的tab的图片为暗色
     */
    private void reSetTab() {
        // Puts both tabs into the dimmed icon and count_color state so setSelect can then
        // highlight just one.
        ivHome.setImageResource(R.drawable.course_n);
        ivMe.setImageResource(R.drawable.me_n);
        tvHome.setTextColor(getResources().getColor(R.color.count_color));
        tvMe.setTextColor(getResources().getColor(R.color.count_color));
    }

    /**
     * 防止重叠，把fragment都隐藏起来
     */
    private void hideFragment() {
        // Hides only fragments that have already been created. This keeps the two fragments, which
        // share homepage_content, from drawing over each other.
        if (homeFragment != null) {
            fc.hide(homeFragment);
        }
        if (meFragment != null) {
            fc.hide(meFragment);
        }
    }

    private void Check_nomedia() {
        // Writes a .nomedia file into the writable storage directory when CheckFilePath does not
        // find one there.
        if (canshu.CheckFilePath("/.nomedia", NowSdPath) == "")
            canshu.writeStrToFile("nomedia",
                    canshu.GetWriteSdCard(NowSdPath, 1) + "/.nomedia");
    }

    /**
     * Runs on the main thread and reacts to message codes 6, 4 and 23, for example from the
     * OssDownload task it is passed to. Messages with any other code are ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    // Code 6 requests the audit state right away.
                    case 6:
                        check_auditState();//请求审核状态的接口
                        break;
                    // Code 4 waits on a worker thread for 20000 ms, about 20 seconds. It then
                    // posts code 23 to reload the home fragment and runs the audit-state check
                    // back on the UI thread, because check_auditState starts an async task.
                    case 4:
                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    Thread.sleep(20000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Message msg = new Message();
                                msg.what = 23;
                                handler.sendMessage(msg);
                                //这里是 执行请求审核状态的代码
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        check_auditState();
                                    }
                                });
                            }
                        }.start();
                        break;
                    // Code 23 makes the home fragment refetch its data.
                    case 23:
                        homeFragment.reloadData();
                        break;
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only opens a confirmation dialog; the activity does not close here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog isExit = new AlertDialog.Builder(this).create();
            isExit.setTitle("退出学习");
            isExit.setMessage("您确定要退出学习吗？");
            isExit.setButton("是的", listener);
            isExit.setButton2("不退出", listener);

            isExit.show();
        }
        // Returns false for every key, and super.onKeyDown is never called.
        return false;
    }
    /** 监听对话框里面的button点击事件 **/
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        // Only the positive button has work to do; the negative button falls to default, and the
        // dialog simply closes.
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    // The analytics session is closed before finishing, because the process is
                    // killed soon after.
                    MobclickAgent.onKillProcess(HomePagesActivity.this);
                    finish();
                    // The process is killed only after the score upload reports back, on both
                    // success and failure, so the scores get a chance to be sent before exit.
                    ChengjiManager.postChengji(new ChengjiManager.scoreCallBack() {
                        @Override
                        public void successCallback(String success) {
                            android.os.Process.killProcess(app.myPid);
                            System.exit(0);
                        }

                        @Override
                        public void failureCallback(String failure) {
                            android.os.Process.killProcess(app.myPid);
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
     * Opens SettingActivity. When userID is non-empty, the contents of the /tu_err file under
     * NowSdPath are passed as "user" along with the id.
     */
    public void isSettingCallBack(String userID) {
        Intent i = new Intent();
        i.setClass(this, SettingActivity.class);
        if (userID != "") {
            i.putExtra("user", canshu
                    .getStrFromFile(NowSdPath, "/tu_err"));
            i.putExtra("userid", userID);
        }
        startActivityForResult(i, WIN_NO_setting);
        overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }

    /**
     * Routes a "settings" tap: an empty userID goes to LoginActivity with empty order data and
     * request code 12, and any other id goes straight to settings.
     */
    public void isLoginCallBack(String userID) {
        // -----点击“设置”----，判断用户是否登陆--
        if (userID == "") { // 未登陆
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("outTradeNo", "");
            intent.putExtra("urltype", "0");
            intent.putExtra("userid", userID);
            startActivityForResult(intent, WIN_NO_login);
            overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
        } else { // 已经登陆
            isSettingCallBack(userID);
        }
    }

    /**
     * 点击了课程，刷题，真题等科目
     * @param cid
     */
    public void OpenDirWin(String cid) {
        // Logs a course-selection event carrying the course id, then opens DirLoad for that course
        // with the app version, using request code 11.
        HashMap<String,String> map = new HashMap();
        map.put("keChengID",cid);
        UMStatistic.postUMEvent(this,0,"dian_xuan_ke_cheng",map,0);
        Intent intent = new Intent();
        intent.putExtra("Cid", cid);
        intent.putExtra("verInfo", verInfo);
        intent.setClass(this, DirLoad.class);
        startActivityForResult(intent, 11);
        // 切换动画（向左滑入）
        overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever activity returns, the "me" tab reloads so it reflects login or setting changes
        // made there.
        super.onActivityResult(requestCode, resultCode, data);
        if (meFragment != null) {
            meFragment.beginLoadView();
        }
    }

    /**
     * 检查审核状态
     */
    private static final int msg_shenhe = 0;
    /**
     * These static fields pass the request parameters and the request kind from preTask to
     * doingTask and parseInfo; msg_shenhe is currently the only kind.
     */
    private static List<NameValuePair> postParams;
    private static int postStyle;

    /**
     * A new task is created for each call, so every check sends its own request.
     */
    private void check_auditState() {
        new AuditStateAsyncTask().execute();
    }

    /**
     * Builds the form parameters in preTask, posts them in doingTask and passes doingTask's string
     * to parseInfo.
     */
    class AuditStateAsyncTask extends MyAsyncTasks<String> {
        @Override
        public void preTask() {
            //初始化请求接口的参数
            postParams = new ArrayList<NameValuePair>();
            // The request identifies the app by package name, channel code and version name.
            postParams.add(new BasicNameValuePair("package", HomePagesActivity.this.getPackageName()));
            postParams.add(new BasicNameValuePair("qu", canshu.getChannelCode(HomePagesActivity.this, false)));
            postParams.add(new BasicNameValuePair("ver", verInfo));

            //标记是请求的哪很接口
            postStyle = msg_shenhe;
        }

        @Override
        public String doingTask() {

            try {
                // Waits one second before the request; an interruption is only logged, and the
                // request goes ahead.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //执行请求接口工作
            String result = "";
            HttpPost httpRequst = new HttpPost("http://cp.example/App_down/getappapi");
            try {
                httpRequst.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
                HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequst);
                // A non-200 status leaves result as "", and a network or protocol error makes it
                // null. parseInfo skips null, while "" fails JSON parsing and is only logged.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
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

        @Override
        public void postTask(String result) {
            parseInfo(result);
        }
    }

    /**
     * Acts on the audit reply. A status other than 1 opens the course mapped to this package in a
     * bundled asset.
     */
    private void parseInfo(String strInfo) {
        switch (postStyle) {
            case msg_shenhe:
                if (strInfo != null) {
                    try {
                        JSONObject object = new JSONObject(strInfo);
                        String tmpStr = object.getString("status");
                        // For example, {"status":"1"} does nothing, while {"status":"0"} reads the
                        // asset. That asset holds a JSON object keyed by package name, and the id
                        // found under this app's package name is opened with OpenDirWin.
                        if (Integer.parseInt(tmpStr) != 1) {
                            String cidString = HttpRequestTool.readfromAssert("home/db.tmp/audit_ID");

                            try {
                                String packageName = UIUtils.getContext().getPackageName();
                                JSONObject object1 = new JSONObject(cidString);
                                String cid = object1.getString(packageName);

                                OpenDirWin(cid);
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

}
