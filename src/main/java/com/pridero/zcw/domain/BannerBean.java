/*
 * Three-level holder that mirrors the banner JSON: BannerBean.data, then BannerData.advs, then one
 * BannerItemBean per slide. Getters return the values as stored, and any level stays null unless
 * it is filled.
 */
package com.pridero.zcw.domain;

import java.util.List;

/**
 * 轮播图接口 (api_getadvs) 返回的 JSON: {"data":{"advs":[{"advpic","advurl","adv_tp","advname"}]}}
 * adv_tp: "0" 网页, "1"/"2" 打开课程目录
 */
public class BannerBean {

    private BannerData data;

    public BannerData getData() {
        return data;
    }

    public static class BannerData {

        private List<BannerItemBean> advs;

        public List<BannerItemBean> getAdvs() {
            return advs;
        }
    }

    public static class BannerItemBean {

        private String advpic;
        private String advurl;
        /**
         * Kept as a string, so comparisons must use text such as "0" rather than numbers.
         */
        private String adv_tp;
        private String advname;   // 类型 "2" 时为 "中文,English"

        public String getAdvpic() {
            return advpic;
        }

        public String getAdvurl() {
            return advurl;
        }

        public String getAdv_tp() {
            return adv_tp;
        }

        public String getAdvname() {
            return advname;
        }
    }
}
