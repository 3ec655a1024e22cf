/*
 * Stand-in for the iFlytek speech evaluation SDK (com.iflytek.cloud.*), written for this project
 * from the app's calls only; it is not the vendor's code. No audio is recorded and no service is
 * contacted; see SpeechEvaluator for what the result holds.
 */
package com.iflytek.cloud;

/** createEvaluator 的初始化回调, code 0 = 成功 */
public interface InitListener {

    void onInit(int code);
}
