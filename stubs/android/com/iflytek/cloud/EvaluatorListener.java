/*
 * Stand-in for the iFlytek speech evaluation SDK (com.iflytek.cloud.*), written for this project
 * from the app's calls only; it is not the vendor's code. No audio is recorded and no service is
 * contacted; see SpeechEvaluator for what the result holds.
 */
package com.iflytek.cloud;

import android.os.Bundle;

/** 评测回调, 都在主线程调用 */
public interface EvaluatorListener {

    void onVolumeChanged(int volume);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
