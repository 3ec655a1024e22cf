/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*), written for this project from the
 * app's calls only; it is not the vendor's code. No WeChat app is involved: requests are answered
 * by starting the app's own callback activity (<package>.wxapi.WXEntryActivity / WXPayEntryActivity).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** 微信支付请求 (the app's current code does not send one; kept for the pay callback path) */
public class PayReq extends BaseReq {

    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return TYPE;
    }
}
