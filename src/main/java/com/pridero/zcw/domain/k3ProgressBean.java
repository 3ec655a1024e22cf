/*
 * Read-only saved progress: the per-word list, the overall prog as a float fraction where 0.5 is
 * half, and realNextPointer, an int position such as 8.
 */
package com.pridero.zcw.domain;

import java.util.List;

/**
 * k3/k5 保存的学习进度 JSON: {"progList":[{"type","id"}],"prog":0.5,"realNextPointer":8}
 */
public class k3ProgressBean {

    private List<VocaProgressBean> progList;
    private float prog;
    private int realNextPointer;

    public List<VocaProgressBean> getProgList() {
        return progList;
    }

    public float getProg() {
        return prog;
    }

    public int getRealNextPointer() {
        return realNextPointer;
    }
}
