/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*), written for this project from the
 * app's calls only; it is not the vendor's code. No WeChat app is involved: requests are answered
 * by starting the app's own callback activity (<package>.wxapi.WXEntryActivity / WXPayEntryActivity).
 *
 * Sign-in (SendAuth.Req) is answered ERR_OK with a fresh one-time code and the request's state.
 * Pay (PayReq) is always answered unpaid (ERR_USER_CANCEL) unless a test has called
 * setNextPayPaid(true) just before; that flag is used once.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {

    private static final String TAG = "WXAPIFactory";

    // intent extras carrying the answer to the callback activity
    private static final String KEY_TYPE = "wxapi_resp_type";
    private static final String KEY_ERRCODE = "wxapi_resp_errcode";
    private static final String KEY_TRANSACTION = "wxapi_resp_transaction";
    private static final String KEY_CODE = "wxapi_resp_code";
    private static final String KEY_STATE = "wxapi_resp_state";
    private static final String KEY_PREPAYID = "wxapi_resp_prepayid";

    private static boolean nextPayPaid = false;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context, appId);
    }

    /** For tests only: the next pay request is answered as paid (ERR_OK). Used once. */
    public static void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    private static class WXApi implements IWXAPI {

        private final Context context;
        private String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || context == null) return false;
            Bundle b = new Bundle();
            String entry;
            if (req instanceof SendAuth.Req) {
                b.putInt(KEY_ERRCODE, BaseResp.ErrCode.ERR_OK);
                b.putString(KEY_CODE, UUID.randomUUID().toString().replace("-", ""));
                b.putString(KEY_STATE, ((SendAuth.Req) req).state);
                entry = ".wxapi.WXEntryActivity";
            } else if (req instanceof PayReq) {
                boolean paid = nextPayPaid;
                nextPayPaid = false;
                b.putInt(KEY_ERRCODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                b.putString(KEY_PREPAYID, ((PayReq) req).prepayId);
                entry = ".wxapi.WXPayEntryActivity";
            } else {
                Log.w(TAG, "sendReq: unsupported request type " + req.getType());
                return false;
            }
            b.putInt(KEY_TYPE, req.getType());
            b.putString(KEY_TRANSACTION, req.transaction);
            Log.d(TAG, "sendReq type=" + req.getType() + " appId=" + appId + " -> " + entry);

            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
            intent.putExtras(b);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(KEY_TYPE)) return false;
            int type = intent.getIntExtra(KEY_TYPE, 0);
            BaseResp resp;
            if (type == SendAuth.TYPE) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(KEY_CODE);
                auth.state = intent.getStringExtra(KEY_STATE);
                resp = auth;
            } else if (type == PayReq.TYPE) {
                PayResp pay = new PayResp();
                pay.prepayId = intent.getStringExtra(KEY_PREPAYID);
                resp = pay;
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(KEY_ERRCODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
