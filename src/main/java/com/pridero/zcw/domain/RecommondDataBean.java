/*
 * Nested read-only holder for the listening recommendation JSON: data holds the banner list, a tag
 * string and the category list.
 */
package com.pridero.zcw.domain;

import java.util.List;

/**
 * 听力推荐接口 (getlistenlist) 返回的 JSON:
 * {"data":{"advs":[{"advpic"}],"tgs":"标签1,标签2","lisdata":[{"tname"}]}}
 */
public class RecommondDataBean {

    private RData data;

    public RData getData() {
        return data;
    }

    public static class RData {

        private List<Radvs> advs;
        /**
         * One comma-separated string: "a,b" yields two tags once it is split, and the split is not
         * done here.
         */
        private String tgs;
        private List<Rlisdata> lisdata;

        public List<Radvs> getAdvs() {
            return advs;
        }

        public String getTgs() {
            return tgs;
        }

        public List<Rlisdata> getLisdata() {
            return lisdata;
        }

        public static class Radvs {

            private String advpic;

            public String getAdvpic() {
                return advpic;
            }
        }

        public static class Rlisdata {

            private String tname;

            public String getTname() {
                return tname;
            }
        }
    }
}
