/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*), written for this project from the
 * app's calls only; it is not the vendor's code. No WeChat app is involved: requests are answered
 * by starting the app's own callback activity (<package>.wxapi.WXEntryActivity / WXPayEntryActivity).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** 微信支付结果 */
public class PayResp extends BaseResp {

    public String prepayId;

    @Override
    public int getType() {
        return PayReq.TYPE;
    }
}
