/*
 * Screen that binds a phone number or email address to the account given by the openID and unionid
 * in its Intent. The user picks a tab (type 1 phone, 2 email) and requests a verification code,
 * and the code the server returns is kept in code. The bind button compares the typed code with
 * it, and only then does login() post the binding. Both requests run in AsyncTasks that read the
 * shared PostURL and PostParams fields, so each caller fills those fields right before execute().
 * A Timer started in initView ticks every second and drives the resend button's countdown through
 * handler on the UI thread; onDestroy stops both.
 */
package com.example.mylibrary.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.Model.BindingPhoeEmBean;
import com.example.mylibrary.ProjectDate.ResultBean;
import com.example.mylibrary.ProjectDate.ResultEmBean;
import com.example.mylibrary.R;
import com.pridero.global.tools.ChengjiManager;
import com.example.mylibrary.Tool.CustomProgres;
import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.JsonUtil;
import com.example.mylibrary.Tool.PreferUtils;
import com.example.mylibrary.Tool.RandomUntil;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.TLog;
import com.example.mylibrary.Tool.ToastUtils;
import com.example.mylibrary.Tool.Validator;
import com.example.mylibrary.Tool.canshu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * @interface 绑定邮箱和手机活动
 */
public class BindPhoneEmActivity extends BaseActivity implements View.OnClickListener {
    private static final String BASE_URL = "http://cp.example";
    private ImageView ivClose;
    private TextView tvPhone;
    private View tvPhoneline;
    private TextView tvEm;
    private View tvEmline;
    private int type = 1;  //手机为1，邮箱为2
    private EditText etPe;
    private EditText etMa;
    private Button btLogin;
    private Button btMa;
    private List<String> NowSdPath;
    private String status;
    private String code;
    private String openID,unionid;
    private String buys;
    private String json;
    /**
     * The tasks read these two fields in doInBackground, not when they are created, so whatever
     * was last assigned before the background step runs is what gets posted.
     */
    private ArrayList<NameValuePair> PostParams;
    private String PostURL;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        // This screen hides the status bar entirely rather than only making it translucent; window
        // features and flags must be set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状态栏
        // 设置布局内容
        setContentView(R.layout.activity_bind_phone_em);
        initView();

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops send_Daojishi, and clearing the handler drops button updates
        // that are already queued, so nothing touches btMa after the screen is gone.
        if (Timer_djs != null) {
            Timer_djs.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        ivClose = (ImageView) findViewById(R.id.iv_bind_close);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhoneline = (View) findViewById(R.id.tv_phone_line);
        tvEm = (TextView) findViewById(R.id.tv_em);
        tvEmline = (View) findViewById(R.id.tv_em_line);
        etPe = (EditText) findViewById(R.id.et_bind_pe);
        etMa = (EditText) findViewById(R.id.et_bind_ma);
        btLogin = (Button) findViewById(R.id.bt_bind_login);
        btMa = (Button) findViewById(R.id.bt_bind_ma);
        LinearLayout llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        LinearLayout llEm = (LinearLayout) findViewById(R.id.ll_em);
        llPhone.setOnClickListener(this);
        llEm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        btMa.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        NowSdPath = SingleInstance.getInstance().getSdCardsList();
        json = getIntent().getStringExtra("json");
        // openID and unionid go unchanged into the bind request in login(); if the Intent lacks
        // them they stay null.
        openID = getIntent().getStringExtra("openID");
        unionid = getIntent().getStringExtra("unionid");

        // The timer runs from the moment the screen opens, not only after a code is sent: while
        // timer_sencond is 0, every tick posts MSG_BTNTRUE, which re-enables btMa and resets its
        // text once a second until StartDaojishi sets the count to 60.
        Timer_djs = new Timer();
        timer_sencond = 0;
        Timer_djs.schedule(send_Daojishi, 0, 1000);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Switching tabs resets type, both inputs and the resend button, and zeroes timer_sencond
        // so that the next tick ends any running countdown.
        if (id == R.id.ll_phone) {
            type = 1;
            tvPhone.setTextColor(getResources().getColor(R.color.ff8500));
            tvPhoneline.setVisibility(View.VISIBLE);
            tvEm.setTextColor(getResources().getColor(R.color.e959595));
            etPe.setHint("请输入手机号码");
            btLogin.setText("绑定手机");
            etPe.setText("");
            etMa.setText("");
            btMa.setText("获取验证码");
            btMa.setEnabled(true);
            timer_sencond = 0;
        } else if (id == R.id.ll_em) {
            type = 2;
            tvPhone.setTextColor(getResources().getColor(R.color.e959595));
            tvPhoneline.setVisibility(View.INVISIBLE);
            tvEm.setTextColor(getResources().getColor(R.color.ff8500));
            etPe.setHint("请输入邮箱地址");
            etMa.setText("");
            btLogin.setText("绑定邮箱");
            btMa.setText("获取验证码");
            btMa.setEnabled(true);
            timer_sencond = 0;
            etPe.setText("");
        } else if (id == R.id.iv_bind_close) {
            BindPhoneEmActivity.this.finish();
        } else if (id == R.id.bt_bind_ma) {
            // A status of "400" stops a new request, and the current value of code is shown as the
            // message instead.
            if(TextUtils.equals(status,"400")){
                ToastUtils.toast(BindPhoneEmActivity.this,code);
            }else {
                // Phone codes take an extra step through sendCode(), while email codes are
                // requested directly, with the address as the only form field.
                if (type == 1) {
                    boolean phone = Validator.isMobile(etPe.getText().toString());
                    if (!phone) {
                        ToastUtils.toast(this, "请正确填写手机号");
                    } else {
                        //发送验证码
                        sendCode();
                    }
                } else if (type == 2) {
                    String em = etPe.getText().toString();
                    boolean email = Validator.isEmail(em);
                    if (email) {
                        PostURL = BASE_URL+"/APP/sendemail";
                        PostParams = new ArrayList<>();
                        PostParams.add(new BasicNameValuePair("email", etPe.getText().toString()));
                        Log.e("EM","开始点击发送验证码"+etPe.getText().toString());
                        new GetCodePostTask().execute();
                        // The label is set before any response arrives; until a non-empty reply
                        // starts the countdown, the next tick at 0 puts back the 获取验证码 text.
                        btMa.setText("验证码已发送");
                    } else {
                        ToastUtils.toast(this, "请正确填写邮箱格式");
                    }
                }
            }
        } else if (id == R.id.bt_bind_login) {
            TLog.error("===================，，，，，"+code);
            String phone = etPe.getText().toString();
            // Both validators run on the same input, and only the one matching type decides; for
            // example, with type 2 a valid phone number is rejected as an email.
            boolean phoneY = Validator.isMobile(phone);
            boolean emailY = Validator.isEmail(phone);
            String ms = etMa.getText().toString();

            if (type == 1) {
                if (!phoneY) {
                    ToastUtils.toast(BindPhoneEmActivity.this, "请正确填写手机号");
                    return;
                }
            } else if (type == 2) {
                if (!emailY) {
                    ToastUtils.toast(BindPhoneEmActivity.this, "请正确填写邮箱地址");
                    return;
                }
            }
            if (TextUtils.isEmpty(ms)) {
                ToastUtils.toast(BindPhoneEmActivity.this, "请填写验证码");
            } else {
                // The typed code is compared as text with the code kept from the last code
                // response: a stored "482913" and the input "482913" call login(), while a null
                // code never matches a non-empty input.
                if (TextUtils.equals(code, ms)) {
                    //验证码正确，
                    login();
                } else {
                    ToastUtils.toast(BindPhoneEmActivity.this, "验证码错误");
                }
            }
        }
    }

    /**
     * @注意：把要绑定的账号与此账号绑定；需要上传的信息主要是手机或邮箱与账号的匹对
     * 以POST方式提交绑定请求
     */
    private void login() {
        // LoginPostTask.onPostExecute dismisses this dialog on both of its paths.
        CustomProgres.show(BindPhoneEmActivity.this,"绑定中",true,null);
        if (type == 1) {
            // Phone and email binding post to the same endpoint; only the field name, phone or
            // email, tells them apart, and openid and unid go with both.
            PostURL = BASE_URL+"/APP_/user_impmgs";
            PostParams = new ArrayList<>();
            PostParams.add(new BasicNameValuePair("phone", etPe.getText().toString()));
            PostParams.add(new BasicNameValuePair("openid", openID));
            PostParams.add(new BasicNameValuePair("unid", unionid));
            TLog.error("unionid===，，，，，"+unionid);
            TLog.error("openID===，，，，，"+openID);
            new LoginPostTask().execute();
        } else if (type == 2) {
            PostURL = BASE_URL+"/APP_/user_impmgs";
            PostParams = new ArrayList<>();
            PostParams.add(new BasicNameValuePair("email", etPe.getText().toString()));
            PostParams.add(new BasicNameValuePair("openid", openID));
            PostParams.add(new BasicNameValuePair("unid", unionid));
            new LoginPostTask().execute();
        }
    }

    /**
     * @super 发送验证码
     */
    private void sendCode() {
        //创建网络请求对象，发送一个Post请求、等待结果的时间过程
        final int randNum = RandomUntil.getNum(100000);
        //生成文件
        ChengjiManager.postCode(String.valueOf(randNum), new HttpRequestCenter.httpCenterCallBack() {

            @Override
            public void successCallback(String json) {
                TLog.error("文件创建成功，，，，，");
                // The code request is built only after postCode reports success: the phone number
                // and randNum go to sendcode as phone and checkcode, and GetCodePostTask sends
                // them.
                PostURL = BASE_URL+"/APP_/sendcode";
                PostParams = new ArrayList<>();
                PostParams.add(new BasicNameValuePair("phone", etPe.getText().toString()));
                PostParams.add(new BasicNameValuePair("checkcode", randNum + ""));
                Log.e("手机号", "开始点击发送验证码" + etPe.getText().toString());
                new GetCodePostTask().execute();
            }

            @Override
            public void failureCallback(String failure) {
                // On failure nothing is requested and btMa keeps its state, so the user can tap
                // again.
                TLog.error("文件创建失败，，，，，");
            }
        });
    }

    /**
     * @super 改变按钮状态
     */
    private void StartDaojishi() {
        //让按钮不可点击
        timer_sencond = 60;
        // The count is set before the button is disabled; from the next tick on, send_Daojishi
        // posts MSG_BTNFALSE with the remaining seconds.
        canshu.HandleMSG(handler, MSG_BTNUNCLICK);
    }

    //声明定时器
    private Timer Timer_djs;

    //定时发送的任务
    TimerTask send_Daojishi = new TimerTask() {
        public void run() {
            // Runs on the Timer's thread, so it never touches views itself and only passes message
            // codes for handler to canshu.HandleMSG. While counting, each tick posts MSG_BTNFALSE
            // and then decrements, so 60 becomes 59 after one second; at 0, every tick posts
            // MSG_BTNTRUE.
            if (timer_sencond > 0) {
                canshu.HandleMSG(handler, MSG_BTNFALSE);
                timer_sencond--;
            } else {
                canshu.HandleMSG(handler, MSG_BTNTRUE);
            }
        }
    };

    //定时器进行处理的时间
    public static final int MSG_BTNTRUE = 1;//让可获取验证按钮可以点击
    public static final int MSG_BTNFALSE = 2;//倒计时中，刷新按钮上的剩余秒数
    public static final int MSG_BTNUNCLICK = 3;//通知获取验证按钮停止点击
    /**
     * Seconds left before a code can be requested again. The UI thread writes it in StartDaojishi
     * and on tab clicks, the timer thread decrements it, and handler reads it for MSG_BTNFALSE.
     */
    private int timer_sencond;
    //消息池
    public Handler handler = new Handler() {
        // handler is created with the activity on the main thread, so handleMessage runs there and
        // may change btMa. MSG_BTNFALSE reads timer_sencond when the message is handled, and by
        // then the tick that sent it may already have decremented it.
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case MSG_BTNTRUE:
                        btMa.setText("获取验证码");
                        btMa.setEnabled(true);
                        break;
                    case MSG_BTNFALSE:
                        btMa.setText(timer_sencond + "秒后重发");
                        break;
                    case MSG_BTNUNCLICK:
                        btMa.setEnabled(false);
                        break;
                    default:
                        break;
                }

            }
        }
    };

    /*
        点空白地方时，自动隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always goes on to super, so the tap still
        // reaches the view it hit; the keyboard hides only when the focused view is an EditText
        // and the tap lands outside it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            // The field's window bounds are compared with the touch point. For example, a field at
            // left 40 and top 300, 600 wide and 100 high, covers x 40 to 640 and y 300 to 400, so
            // a tap at (100, 350) keeps the keyboard and one at (100, 450) hides it. The
            // comparisons are strict, so a tap exactly on an edge counts as outside.
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so the call is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * @super 使得发送验证码获取可以异步进行，同时活动可以跳转
     */
    private class GetCodePostTask extends AsyncTask<Void, Void, String> {
        /**
         * These fields hide the activity's status and buys inside the task, so assignments to them
         * in onPostExecute stay in the task.
         */
        private String status;
        private String buys;

        @Override
        protected void onPreExecute() {

            Log.i("", "异步任务");
        }

        @Override
        protected void onPostExecute(String result) {
            TLog.error("绑定返回===" + result);
            // doInBackground returns "" for a non-200 reply and null after an exception;
            // TextUtils.isEmpty treats both as failure, and no countdown starts.
            if (TextUtils.isEmpty(result)) {
                ToastUtils.toast(BindPhoneEmActivity.this, "验证码获取失败");
                return;
            }
            // type is read when the reply arrives, not when the request was sent, so a tab switch
            // in between parses the reply with the other bean. Any non-empty reply starts the
            // 60-second countdown before its status is looked at, even a "400" one.
            if(type==1){
                StartDaojishi();
                ResultBean resultBean = JsonUtil.jsonObjToJava(result,ResultBean.class);
                // For phone codes the whole data value becomes code; with status "400" that same
                // value is shown as the message.
                code = resultBean.getData();
                status = resultBean.getStatus() + "";
                if(TextUtils.equals(status,"400")){
                    ToastUtils.toast(BindPhoneEmActivity.this,code);
                }
            }else if(type==2){
                StartDaojishi();
                ResultEmBean resultBean = JsonUtil.jsonObjToJava(result,ResultEmBean.class);
                // Email replies nest the code one level deeper, under data.code.
                code = resultBean.getData().getCode();
                status = resultBean.getStatus() + "";
                if(TextUtils.equals(status,"400")){
                    ToastUtils.toast(BindPhoneEmActivity.this,code);
                }
            }else {
                BindingPhoeEmBean bean = JsonUtil.jsonObjToJava(result,BindingPhoeEmBean.class);
                buys = bean.getBuys();
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String doInBackground(Void... params) {
            Log.i("", "开始");
            // result stays "" for any HTTP status other than 200, both exception paths set it to
            // null, and otherwise EntityUtils.toString decodes the body.
            String result = "";
            HttpPost httpPost = new HttpPost(PostURL);
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(PostParams, HTTP.UTF_8));
                //新建HttpClient对象
                HttpClient client = new DefaultHttpClient();
                HttpResponse execute = client.execute(httpPost);
                int code = execute.getStatusLine().getStatusCode();
                if (code == 200) {
                    Log.e("11111", "请求成功");
                    // 请求和响应都成功了
                    HttpEntity entity = execute.getEntity(); // 获得响应的实体对象
                    result = EntityUtils.toString(entity);
                    Log.e("22222", "结果" + result);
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
    }

    /**
     * @super 使得登陆请求可以异步进行，同时活动可以跳转
     */
    private class LoginPostTask extends AsyncTask<Void, Void, String> {
        private String status;
        private String buys;

        @Override
        protected void onPreExecute() {

            Log.i("", "异步任务");
        }

        @Override
        protected void onPostExecute(String result) {
            TLog.error("绑定返回32342===" + result);
            // An empty or null result means there was no 200 reply or an exception occurred; the
            // dialog from login() is closed and the screen stays open.
            if (TextUtils.isEmpty(result)) {
                CustomProgres.dismissProgress();
                ToastUtils.toast(BindPhoneEmActivity.this, "绑定失败");
                return;
            }
            BindingPhoeEmBean bean = JsonUtil.jsonObjToJava(result,BindingPhoeEmBean.class);
            buys = bean.getBuys();
            // Status 0 keeps the screen open with an already-bound message; any other status
            // counts as success.
            int status = bean.getStatus();
            CustomProgres.dismissProgress();
            if(status==0){
                ToastUtils.toast(BindPhoneEmActivity.this,"该手机已被绑定，请使用邮箱或手机号登陆");
            }else {
                //绑定成功后返回结果并保存登录状态
                Intent it = new Intent();
                // The caller gets result code 101 with buys under "jsons" and the uid under "uid",
                // and LOGIN is stored as "1" before the screen closes.
                it.putExtra("jsons",buys);
                it.putExtra("uid",bean.getUid());
                setResult(101, it);
                PreferUtils.put(BindPhoneEmActivity.this, "LOGIN", "1");
                ToastUtils.toast(BindPhoneEmActivity.this,"绑定成功");
                finish();
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String doInBackground(Void... params) {
            Log.i("", "开始");
            // Same handling as in GetCodePostTask: "" for a non-200 reply, null after an
            // exception, otherwise the decoded body.
            String result = "";
            HttpPost httpPost = new HttpPost(PostURL);
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(PostParams, HTTP.UTF_8));
                //新建HttpClient对象
                HttpClient client = new DefaultHttpClient();
                HttpResponse execute = client.execute(httpPost);
                if (execute.getStatusLine().getStatusCode() == 200) {
                    // 请求和响应都成功了
                    HttpEntity entity = execute.getEntity(); // 获得响应的实体对象
                    result = EntityUtils.toString(entity);
                    TLog.error("绑定返回=======" + result);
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
    }
}
