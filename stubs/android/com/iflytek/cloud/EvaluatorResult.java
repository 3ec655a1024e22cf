/*
 * Stand-in for the iFlytek speech evaluation SDK (com.iflytek.cloud.*), written for this project
 * from the app's calls only; it is not the vendor's code. No audio is recorded and no service is
 * contacted; see SpeechEvaluator for what the result holds.
 */
package com.iflytek.cloud;

/** 评测结果 (XML 文本) */
public class EvaluatorResult {

    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
