/*
 * Lets the user look up a purchase by order number and then bind that order to the current user
 * id, using two form-encoded HTTP POST calls. Both calls share one background task: the click
 * handlers store the target URL and parameters in the PostURL and PostParams fields and set type,
 * then the task posts them off the main thread and branches on type to either show the order
 * details or finish the activity. A query must succeed first, because binding reads the order
 * number and status from the queryBean that the query stored. Touching outside a focused EditText
 * also hides the soft keyboard.
 */
package com.example.mylibrary.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridero.global.projectInfo.ProjectInfo;
import com.example.mylibrary.ProjectDate.ResultBean;
import com.example.mylibrary.ProjectDate.ResultQueryBean;
import com.example.mylibrary.R;
import com.example.mylibrary.Tool.CustomProgres;
import com.example.mylibrary.Tool.DateUtils;
import com.pridero.global.tools.FileUtils;
import com.example.mylibrary.Tool.JsonUtil;
import com.example.mylibrary.Tool.TLog;
import com.example.mylibrary.Tool.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 订单查询和绑定账号
 */
public class QueryOrderActivity extends BaseActivity implements View.OnClickListener {

    private EditText etOrder;
    private Button btQueryBind;
    private LinearLayout llContent;
    private LinearLayout llQuery;
    private TextView tvTime;
    private TextView tvName;
    private TextView tvMoney;
    /**
     * Set by getData or setBind just before a task starts and read by doInBackground, so only the
     * latest request's target is held.
     */
    private String PostURL;
    private ArrayList<NameValuePair> PostParams;
    /**
     * Read only in onPostExecute, to choose which bean the response is parsed into.
     */
    private int type = 1;//1--查询，2--绑定
    /**
     * Holds the last query response; setBind takes the status and order number from it.
     */
    private ResultQueryBean queryBean;
    private TextView tvWx;
    private View tvWxLine;
    private TextView tvZfb;
    private View tvZfbLine;
    /**
     * ivBack is shown with the ll_zb tab and ivBackWx with the ll_wx tab, never both.
     */
    private LinearLayout ivBack;
    private LinearLayout ivBackWx;
    private ScrollView sl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏，无标题
        setContentView(R.layout.activity_query_order);

        initView();



    }

    private void initView() {
        ImageView ivReturn = (ImageView) findViewById(R.id.iv_query_return);
        etOrder = (EditText) findViewById(R.id.et_query_order);
        Button btQuery = (Button) findViewById(R.id.bt_query);
        btQueryBind = (Button) findViewById(R.id.bt_query_bind);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        llQuery = (LinearLayout) findViewById(R.id.ll_query);

        LinearLayout llZfb = (LinearLayout) findViewById(R.id.ll_zb);
        LinearLayout llWx = (LinearLayout) findViewById(R.id.ll_wx);

        tvWx = (TextView) findViewById(R.id.tv_query_wx);
        tvWxLine = (View) findViewById(R.id.tv_query_wxline);
        tvZfb = (TextView) findViewById(R.id.tv_query_zfb);
        tvZfbLine = (View) findViewById(R.id.tv_query_zfline);

        tvTime = (TextView) findViewById(R.id.tv_query_time);
        tvName = (TextView) findViewById(R.id.tv_query_name);
        tvMoney = (TextView) findViewById(R.id.tv_query_money);
        ivBack = (LinearLayout) findViewById(R.id.iv_query_back);
        ivBackWx = (LinearLayout) findViewById(R.id.iv_query_backwx);
        sl = (ScrollView) findViewById(R.id.sl);

        ivReturn.setOnClickListener(this);
        btQuery.setOnClickListener(this);
        btQueryBind.setOnClickListener(this);
        ivReturn.setOnClickListener(this);

        llZfb.setOnClickListener(this);
        llWx.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // 库模块中R.id不是常量，不能用switch
        int i = view.getId();
        if (i == R.id.iv_query_return) {
            finish();
        } else if (i == R.id.bt_query) {
            getData();
        } else if (i == R.id.bt_query_bind) {//绑定
            // setBind starts the task before type changes. This still works because onPostExecute
            // runs later on the main thread, after this handler has returned.
            setBind();
            type = 2;
        } else if (i == R.id.ll_zb) {
            // Switches to the ll_zb tab. The other tab's underline becomes INVISIBLE rather than
            // GONE, so it keeps its space and the tab row does not shift.
            ivBack.setVisibility(View.VISIBLE);
            ivBackWx.setVisibility(View.GONE);

            tvZfb.setTextColor(getResources().getColor(R.color.a29a1f7));
            tvZfbLine.setVisibility(View.VISIBLE);
            tvWx.setTextColor(getResources().getColor(R.color.e959595));
            tvWxLine.setVisibility(View.INVISIBLE);

            // Returns to the top so the newly shown panel starts from its beginning.
            sl.fullScroll(ScrollView.FOCUS_UP);

        } else if (i == R.id.ll_wx) {
            ivBack.setVisibility(View.GONE);
            ivBackWx.setVisibility(View.VISIBLE);

            tvZfb.setTextColor(getResources().getColor(R.color.e959595));
            tvZfbLine.setVisibility(View.INVISIBLE);
            tvWx.setTextColor(getResources().getColor(R.color.a00be0c));
            tvWxLine.setVisibility(View.VISIBLE);

            sl.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    private void setBind() {
        int status = queryBean.getStatus();
        String userID = ProjectInfo.getUserId();
        TLog.error("UID==" + userID);
        // Only an order whose last query returned status 200 is sent for binding; otherwise the
        // click does nothing.
        if (status == 200) {
            // Dismissed in onPostExecute when the response arrives.
            CustomProgres.show(this, "绑定中", true, null);
            PostURL = "http://app.example/APP_/banguserbuy_ordern";
            PostParams = new ArrayList<>();
            // The order number comes from the query response, not the text field, so editing the
            // field after a query does not change what is bound.
            PostParams.add(new BasicNameValuePair("ordern", queryBean.getOrdern()));
            PostParams.add(new BasicNameValuePair("uid", userID));
            new GetUserBuyPostTask().execute();
        }
    }

    public void getData() {
        String string = etOrder.getText().toString();
        // isEmpty only rejects an empty string; a field holding just spaces is still sent.
        if (TextUtils.isEmpty(string)) {
            ToastUtils.toast(this, "订单号不能为空");
        } else {
            CustomProgres.show(this, "查询中", true, null);
            PostURL = "http://app.example/APP_/getuserbuy";
            PostParams = new ArrayList<>();
            PostParams.add(new BasicNameValuePair("ordern", string));
            new GetUserBuyPostTask().execute();
            // Takes effect for the same reason as in the bind click: onPostExecute runs only after
            // this method returns.
            type = 1;
        }
    }

    //查询和绑定的异步任务
    private class GetUserBuyPostTask extends AsyncTask<Void, Void, String> {
        private String status;
        private String buys;

        @Override
        protected void onPreExecute() {
            Log.i("", "异步任务");
        }

        @Override
        protected void onPostExecute(String s) {//接收返回数据
            // type 1 parses a ResultQueryBean and shows the order; type 2 parses a ResultBean and
            // reports the binding.
            if (type == 1) {
                CustomProgres.dismissProgress();
                //取出返回数据
                queryBean = JsonUtil.jsonObjToJava(s, ResultQueryBean.class);
                int status1 = queryBean.getStatus();
                if (status1 == 200) {
                    tvTime.setText(DateUtils.timet(queryBean.getData().getTime()));
                    tvName.setText(queryBean.getData().getClassname());
                    // For example, a price of 30 is shown as "¥ 30元".
                    tvMoney.setText("¥ " + queryBean.getData().getPrice() + "元");
                    btQueryBind.setVisibility(View.VISIBLE);
                    llContent.setVisibility(View.VISIBLE);
                    // Replaces the query form with the result panel. INVISIBLE keeps the form's
                    // space in the layout.
                    llQuery.setVisibility(View.INVISIBLE);
                } else {
                    ToastUtils.toast(QueryOrderActivity.this, "查询失败");
                    // Hides the bind button after a failed lookup. setBind would skip anyway,
                    // since the stored status is no longer 200.
                    btQueryBind.setVisibility(View.INVISIBLE);

                }
            } else if (type == 2) {
                CustomProgres.dismissProgress();
                //取出返回数据
                ResultBean resultBean = JsonUtil.jsonObjToJava(s, ResultBean.class);
                int status = resultBean.getStatus();
                if (status == 200) {
                    ToastUtils.toast(QueryOrderActivity.this, "绑定成功");

                    // Writes the data string from the bind response through FileUtils before the
                    // activity closes.
                    FileUtils.writeStringFilePath(resultBean.getData(), "/tmp.f");
                    Intent it = new Intent();
                    it.putExtra("HuifuST", 1);
                    // Reports success to the caller through result code 41 and extra HuifuST set
                    // to 1. It must come before finish to be delivered.
                    setResult(41, it);

                    finish();
                    // Replaces the default exit animation; it is called right after finish.
                    overridePendingTransition(R.anim.infromleft, R.anim.outtoright);

                } else {
                    ToastUtils.toast(QueryOrderActivity.this, "绑定失败");
                }
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays empty when the server answers with any status other than 200 OK, and becomes
            // null when the request throws. onPostExecute therefore receives a body, an empty
            // string or null.
            String xml = "";
            HttpPost httpPost = new HttpPost(PostURL);//新建一个post请求
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(PostParams, HTTP.UTF_8));//对post信息进行utf-8编码以防止数据乱码

                //发送数据
                HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    xml = EntityUtils.toString(httpResponse.getEntity());
                    TLog.error("j结果======" + xml);
                }

            } catch (ClientProtocolException e) {
                xml = null;
                e.printStackTrace();
            } catch (IOException e) {
                xml = null;
                e.printStackTrace();
            }
            return xml;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only on ACTION_DOWN, so moves and releases do not repeat the check. The event is
        // always passed on to super, so normal touch handling continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判断触摸点是否落在当前获得焦点的EditText之外
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Example: with the field at window x 40 and width 200, right is 240. A touch at x 239 is
        // inside and keeps the keyboard, while x 40 or x 240 counts as outside because the
        // comparisons are strict.
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }


    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // A view with no window returns a null token, so nothing is hidden then. HIDE_NOT_ALWAYS
        // leaves a keyboard that the user opened explicitly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }



}
