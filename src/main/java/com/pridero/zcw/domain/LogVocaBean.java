/*
 * One debug log line built from a VocaBean and a progress value.
 */
package com.pridero.zcw.domain;

import com.example.mylibrary.Model.VocaBean;

/**
 * 调试日志的一条记录: 答对的单词和当时的学习进度, 由 app.writeLogBeans 逐行写入 vocas.log
 */
public class LogVocaBean {

    private VocaBean vocaBean;
    private float progress;

    public void setVocaBean(VocaBean vocaBean) {
        this.vocaBean = vocaBean;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        // A missing VocaBean leaves only the progress, for example " prog:0.5" followed by a
        // newline; the trailing newline keeps one record per line when records are appended.
        String word = vocaBean == null ? "" : vocaBean.getId() + " " + vocaBean.getEn() + " " + vocaBean.getCn() + " type:" + vocaBean.getType();
        return word + " prog:" + progress + "\n";
    }
}
