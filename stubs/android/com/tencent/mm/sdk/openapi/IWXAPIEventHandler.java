/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*), written for this project from the
 * app's calls only; it is not the vendor's code. No WeChat app is involved: requests are answered
 * by starting the app's own callback activity (<package>.wxapi.WXEntryActivity / WXPayEntryActivity).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
