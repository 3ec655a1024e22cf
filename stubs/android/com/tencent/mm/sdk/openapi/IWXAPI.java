/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*), written for this project from the
 * app's calls only; it is not the vendor's code. No WeChat app is involved: requests are answered
 * by starting the app's own callback activity (<package>.wxapi.WXEntryActivity / WXPayEntryActivity).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** 发送请求; 结果送到回调 activity, 由 handleIntent 交给 IWXAPIEventHandler.onResp */
    boolean sendReq(BaseReq req);

    /** 回调 activity 收到的 intent 里若有结果, 调用 handler.onResp 并返回 true */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
