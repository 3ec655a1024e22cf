/*
 * Passes only the int sentence id, not the view or the text.
 */
package com.pridero.zcw.intfce;

/**
 * 点击段落中某一句的回调, 参数为句子序号
 */
public interface OnSentenceClickListener {
    void onSentenceClick(int affilicatedId);
}
