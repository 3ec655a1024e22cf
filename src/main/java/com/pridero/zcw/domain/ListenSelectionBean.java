/*
 * Holds one listening-selection entry as plain mutable state: six strings plus a list of
 * SelectionItemBean options, each read and written through its own getter and setter. Nothing is
 * computed or checked, so every value is exactly what the last caller stored.
 */
package com.pridero.zcw.domain;

import java.util.List;

public class ListenSelectionBean {

	private String type;
	private String gType;
	private String title;
	private String yp;
	private String sentence;
	private String cn;//标题汉语

	/**
	 * Stays null until setSelections runs; the setter keeps the caller's list and the getter hands
	 * back that same list, so changes made through either side show in both.
	 */
	private List<SelectionItemBean> selections;



    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getgType() {
        return gType;
    }

    public void setgType(String gType) {
        this.gType = gType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYp() {
        return yp;
    }

    public void setYp(String yp) {
        this.yp = yp;
    }

    public List<SelectionItemBean> getSelections() {
        return selections;
    }

    public void setSelections(List<SelectionItemBean> selections) {
        this.selections = selections;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    /**
     * Being a non-static inner class, an instance can only be created with an enclosing
     * ListenSelectionBean, as in outer.new SelectionItemBean().
     */
    public class  SelectionItemBean{


        private String text;
        /**
         * Starts at 0 until set; this class gives no meaning to any value.
         */
        private int judgeFlag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getJudgeFlag() {
            return judgeFlag;
        }

        public void setJudgeFlag(int judgeFlag) {
            this.judgeFlag = judgeFlag;
        }
    }
}
