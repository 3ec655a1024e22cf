/*
 * Receives WeChat pay results and reports them to the paysel screen. onCreate builds an IWXAPI for
 * Constant.wx_APP_ID and passes the intent to it, as onNewIntent also does, and the SDK then calls
 * onResp. Every handled result restores the paysel.zhifu button label and re-enables the button
 * before the activity finishes.
 */
package com.pridero.p21.wxapi;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.example.mylibrary.Activity.BaseActivity;
import com.example.mylibrary.Pay.paysel;
import com.example.mylibrary.ProjectDate.Constant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调接口
 */

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI WX_api;
    //// 常量 ////
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private static final String Zhifu_STR = "确认支付";






    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);

        WX_api = WXAPIFactory.createWXAPI(this, Constant.wx_APP_ID);
        this.WX_api.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so that later getIntent calls return it.
        setIntent(intent);
        WX_api.handleIntent(intent, this);
    }
    /**
     * 微信发送的请求将回调到onReq方法
     */
    @Override
    public void onReq(BaseReq req) {
    }
    /**
     * 发送到微信请求的响应结果
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public void onResp(BaseResp resp) {

        // 0 is success and also clicks paysel.wxPay_ok; -1 and -2 only show a toast. Any other
        // code leaves the button unchanged and just closes.
        switch (resp.errCode){
            case 0:
                paysel.zhifu.setText(Zhifu_STR);
                paysel.zhifu.setEnabled(true);
                paysel.wxPay_ok.callOnClick();
                break;
            case -1:
                paysel.zhifu.setText(Zhifu_STR);
                paysel.zhifu.setEnabled(true);
                Toast.makeText(this,"支付失败",Toast.LENGTH_LONG).show();
                break;
            case -2:
                paysel.zhifu.setText(Zhifu_STR);
                paysel.zhifu.setEnabled(true);
                Toast.makeText(this,"用户取消付款",Toast.LENGTH_LONG).show();
                break;
        }
        finish();
    }
}
