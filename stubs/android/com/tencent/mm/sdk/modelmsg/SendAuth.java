/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*), written for this project from the
 * app's calls only; it is not the vendor's code. No WeChat app is involved: requests are answered
 * by starting the app's own callback activity (<package>.wxapi.WXEntryActivity / WXPayEntryActivity).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** 微信登录授权 */
public final class SendAuth {

    public static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        /** 授权码, 用来换 access_token */
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
