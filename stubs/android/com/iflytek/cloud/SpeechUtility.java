/*
 * Stand-in for the iFlytek speech evaluation SDK (com.iflytek.cloud.*), written for this project
 * from the app's calls only; it is not the vendor's code. No audio is recorded and no service is
 * contacted; see SpeechEvaluator for what the result holds.
 */
package com.iflytek.cloud;

import android.content.Context;

/** 引擎初始化: 只保存参数串 (如 "appid=xxx"), 不连接任何服务 */
public class SpeechUtility {

    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
