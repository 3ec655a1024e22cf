/*
 * Read-only list of word banks from the kn array. Each entry keeps id, name and key as strings,
 * and kn itself is null until it is filled.
 */
package com.pridero.zcw.domain;

import java.util.List;

/**
 * 词库列表 home/dblist/dc.db: {"kn":[{"id","name","key"}]}
 */
public class dcLessDataBean {

    private List<dcLessBean> kn;

    public List<dcLessBean> getKn() {
        return kn;
    }

    public static class dcLessBean {

        private String id;
        private String name;
        private String key;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }
    }
}
