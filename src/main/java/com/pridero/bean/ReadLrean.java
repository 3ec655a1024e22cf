/*
 * Holds one saved study-plan record together with values the plan screen works out from it. The
 * first eight fields have only getters and come from the stored JSON. now_num, uids and
 * text_uidInfo have setters and are filled afterwards from the unit groups in learn_Text.
 * Instances are passed between fragments as Serializable, so every field type, including list
 * elements, must stay serializable or writing the object throws.
 */
package com.pridero.bean;

import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.chengji;
import com.pridero.index.bean.Dirpcopy;

import java.io.Serializable;
import java.util.List;

/**
 * 读出的学习计划记录（LearnUtils.WriteHashMap 写入的Json），
 * 以及学习计划界面算出的当前次数、当前组uid和今日单元
 */
public class ReadLrean implements Serializable {
    private List<String> now_class;           //当前课程信息
    private List<chengji.cj_u_INFO> dir_p;    //成绩列表
    private Dirpcopy copy;                    //目录副本
    private int index;                        //选中的计划
    private Learn learn_Text;                 //计划内容
    private List<loadDirP.Dinfo> title;       //目录
    private int progress;                     //进度
    private String verinfo;                   //版本信息

    private int now_num;                      //当前第几次
    /**
     * uids holds the uid strings of the current group, and text_uidInfo holds one level_totay for
     * each of those uids.
     */
    private List<String> uids;                //当前组的uid
    private List<level_totay> text_uidInfo;   //当前组的单元

    public List<String> getNow_class() {
        return now_class;
    }

    public List<chengji.cj_u_INFO> getDir_p() {
        return dir_p;
    }

    public Dirpcopy getCopy() {
        return copy;
    }

    public int getIndex() {
        return index;
    }

    public Learn getLearn_Text() {
        return learn_Text;
    }

    public List<loadDirP.Dinfo> getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public String getVerinfo() {
        return verinfo;
    }

    public int getNow_num() {
        return now_num;
    }

    public void setNow_num(int now_num) {
        this.now_num = now_num;
    }

    public List<String> getUids() {
        return uids;
    }

    public void setUids(List<String> uids) {
        this.uids = uids;
    }

    public List<level_totay> getText_uidInfo() {
        return text_uidInfo;
    }

    public void setText_uidInfo(List<level_totay> text_uidInfo) {
        this.text_uidInfo = text_uidInfo;
    }
}
