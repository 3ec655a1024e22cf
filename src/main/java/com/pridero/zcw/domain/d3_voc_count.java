/*
 * Read-only parse of per-group word counts. count is a string, so a value such as "20" must go
 * through Integer.parseInt before it can serve as VocaLessonBean's int count.
 */
package com.pridero.zcw.domain;

import java.util.List;

/**
 * d3 目录的 groupCount.p: {"array":[{"uid":"..","count":".."}]}, 每组的单词数
 */
public class d3_voc_count {

    private List<d3VocBean> array;

    public List<d3VocBean> getArray() {
        return array;
    }

    public static class d3VocBean {

        private String uid;
        private String count;

        public String getUid() {
            return uid;
        }

        public String getCount() {
            return count;
        }
    }
}
