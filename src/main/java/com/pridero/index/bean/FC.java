/*
 * Holds one list row: a big title, a small title and the FC_IN items shown in that row's grid. The
 * list is stored by reference, so later changes to it show up in the row.
 */
package com.pridero.index.bean;

import java.util.List;

/**
 * 雅思列表的一行：大标题、小标题和该行GridView的课程
 */
public class FC {
    private String big_text;
    private String small_text;
    private List<FC_IN> fc_inList;

    public String getBig_text() {
        return big_text;
    }

    public void setBig_text(String big_text) {
        this.big_text = big_text;
    }

    public String getSmall_text() {
        return small_text;
    }

    public void setSmall_text(String small_text) {
        this.small_text = small_text;
    }

    public List<FC_IN> getFc_inList() {
        return fc_inList;
    }

    public void setFc_inList(List<FC_IN> fc_inList) {
        this.fc_inList = fc_inList;
    }
}
