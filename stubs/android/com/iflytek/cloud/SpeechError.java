/*
 * Stand-in for the iFlytek speech evaluation SDK (com.iflytek.cloud.*), written for this project
 * from the app's calls only; it is not the vendor's code. No audio is recorded and no service is
 * contacted; see SpeechEvaluator for what the result holds.
 */
package com.iflytek.cloud;

/** 评测错误 */
public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
