/*
 * Receives WeChat SDK callbacks and, after a successful login authorization, drives a chain of
 * HTTP requests through a Handler. onCreate and onNewIntent pass the intent to canshu.ncy_wx_api,
 * which calls back onReq or onResp. onResp stores the authorization code and posts msg_wxaccept.
 * Each request is started with geturl, and the handler treats message 11 as its reply, whose body
 * it reads from the static GetUrlData. wx_now_state must therefore be set before each request so
 * the reply is routed correctly. In login mode the chain runs token, user info, head image, then
 * LoginActivity.btn_WX_end; in huifu mode it stops after the token reply and clicks
 * huifu_pay.btn_wx_end.
 */
package com.pridero.p21.wxapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.mylibrary.Activity.BaseActivity;
import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Pay.huifu_pay;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    //// global ////
    private Context context = this;
    /**
     * Compared against canshu.i_wx_State to choose the login or huifu flow; any other value takes
     * neither branch in onResp or in the handler, and canshu.i_wx_State must be non-null for the
     * equals calls.
     */
    private static final String STATE_LOGIN = "login";
    private static final String STATE_HUIFU = "huifu";
    /**
     * Filled from SingleInstance in onCreate and passed to canshu.GetWriteSdCard when GetUserImg
     * chooses where to write.
     */
    private List<String> NowSdPath = new ArrayList<String>();
    ////
    private String wx_resp_openid;
    private String wx_resp_code;
    private String unionid;
    /**
     * Body of the latest geturl reply, read by the handler on message 11; it is public static and
     * nothing in this class assigns it.
     */
    public static String GetUrlData;

    ////////////////////////////////////// 微信回调 ////////////////////////////////////////////
    private static final int msg_wxaccept = 201;
    /**
     * Step whose reply is awaited next; shared by the handler and the parse methods, it decides
     * how message 11 is interpreted.
     */
    private int wx_now_state;
    private static final int WX_STATE_TOKEN = 2;
    private static final int WX_STATE_IMAGE = 3;
    private static final int WX_STATE_SAVEIMG = 4;


    private void handleIntent(Intent paramIntent) {

        canshu.ncy_wx_api.handleIntent(paramIntent, this);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        handleIntent(getIntent());
        SingleInstance sigin = SingleInstance.getInstance();
        this.NowSdPath = sigin.getSdCardsList();
    }

    protected void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        setIntent(paramIntent);
        handleIntent(paramIntent);
    }

    /**
     * Requests coming from WeChat are not processed; the activity just closes.
     */
    public void onReq(BaseReq paramBaseReq) {

        finish();
    }

    public void onResp(BaseResp paramBaseResp) {
        // Cancel and denied both report back to whichever flow started the request; any other
        // non-OK code only reaches finish.
        switch (paramBaseResp.errCode){
            case BaseResp.ErrCode.ERR_USER_CANCEL:                //用户取消
                Toast.makeText(context, "用户取消",Toast.LENGTH_LONG).show();
                if(canshu.i_wx_State.equals(STATE_LOGIN)){
                    LoginActivity.WX_cancel();
                }else if(canshu.i_wx_State.equals(STATE_HUIFU)){
                    huifu_pay.WX_cancel();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:                //拒绝授权
                Toast.makeText(context, "拒绝授权！",Toast.LENGTH_LONG).show();
                if(canshu.i_wx_State.equals(STATE_LOGIN)){
                    LoginActivity.WX_cancel();
                }else if(canshu.i_wx_State.equals(STATE_HUIFU)){
                    huifu_pay.WX_cancel();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:                        //请求成功
                // Type 2 is a share reply and only shows a toast; type 1 is an auth reply, whose
                // SendAuth.Resp carries the code that is traded for a token next.
                if(2 == paramBaseResp.getType()){                //分享回调
                    Toast.makeText(context, "分享成功",Toast.LENGTH_LONG).show();
                }
                else if (paramBaseResp.getType() == 1) { //登录回调
                    wx_resp_code = ((SendAuth.Resp) paramBaseResp).code;
                    //保存微信TOKEN 加载用户信息
                    canshu.HandleMSG(handler, msg_wxaccept);
                }
                break;
        }
        // Runs for every reply, so the activity closes while the request chain is still pending on
        // the handler.
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(Thread.currentThread().isInterrupted()) return;  //是否被强制停止
            switch (msg.what) {
                case 11:  //geturl 返回数据
                    switch (wx_now_state){
                        case WX_STATE_TOKEN:
                            if(canshu.i_wx_State.equals(STATE_LOGIN)) GetUserInfo(GetUrlData);
                            else if(canshu.i_wx_State.equals(STATE_HUIFU)) {
                                // In huifu mode only the openid from the token reply is needed,
                                // and it is set before the button click; an unparsable reply gives
                                // an empty openid.
                                huifu_pay.wx_openID = GetUserOpenID(GetUrlData);
                                huifu_pay.btn_wx_end.callOnClick();
                            }
                            break;
                        // Last login step: the openid and unionid saved by GetUserInfo are copied
                        // to LoginActivity before its finish button is clicked.
                        case WX_STATE_SAVEIMG:
                            LoginActivity.wx_openID = wx_resp_openid;
                            LoginActivity.unionid = unionid;
                            LoginActivity.btn_WX_end.callOnClick();
                            break;
                        case WX_STATE_IMAGE:
                            try {
                                GetUserImg(GetUrlData);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                case msg_wxaccept:
                    // State is set before the request starts so that its reply is read as a token
                    // response.
                    wx_now_state = WX_STATE_TOKEN;
                    if(canshu.i_wx_State.equals(STATE_LOGIN))
                        new geturl("https://api.weixin.qq.com/sns/oauth2/access_token?appid="+ LoginActivity.wx_APP_ID+"&secret="+ LoginActivity.wx_APP_SECRET+"&code="+wx_resp_code+"&grant_type=authorization_code",handler,"").execute("");
                    else if(canshu.i_wx_State.equals(STATE_HUIFU)){
                        new geturl("https://api.weixin.qq.com/sns/oauth2/access_token?appid="+ huifu_pay.wx_APP_ID +"&secret="+ huifu_pay.wx_APP_SECRET+"&code="+wx_resp_code+"&grant_type=authorization_code",handler,"").execute("");
                    }
                    break;


            }
        }
    };



    /**
     * Parses the token reply, keeps openid and unionid for the final step, and requests the user
     * profile with the access token. A missing key throws JSONException, which is only printed, so
     * the chain stops with wx_now_state still at TOKEN.
     */
    private void GetUserInfo(String resStr){
        try {
            JSONObject json = new JSONObject(resStr);
            wx_resp_openid = json.getString("openid");
            String access_token = json.getString("access_token");
            unionid = json.getString("unionid");  //开放平台账号唯一标识

            wx_now_state = WX_STATE_IMAGE;

            new geturl("https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+wx_resp_openid,handler,"").execute("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the openid from the token reply, or an empty string when the reply cannot be parsed
     * or has no openid.
     */
    private String GetUserOpenID(String resStr){
        String returnSTR = "";
        try {
            JSONObject json = new JSONObject(resStr);
            returnSTR = json.getString("openid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnSTR;
    }

    /**
     * Writes the nickname bytes to tu_err in the directory from GetWriteSdCard, then requests the
     * head image URL with im_err in the same directory as the third geturl argument. File errors
     * go up to the handler, which prints them, and JSON errors are printed here; either way the
     * chain stops before SAVEIMG.
     */
    private void GetUserImg(String resStr) throws IOException {
        try {
            JSONObject json = new JSONObject(resStr);
            String uname = json.getString("nickname");
            OutputStream os=new FileOutputStream(canshu.GetWriteSdCard(NowSdPath,1)+"/tu_err");
            os.write(uname.getBytes());
            os.close();

            String uimg = json.getString("headimgurl");

            wx_now_state = WX_STATE_SAVEIMG;
            new geturl(uimg,handler, canshu.GetWriteSdCard(NowSdPath,1)+"/im_err").execute("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
