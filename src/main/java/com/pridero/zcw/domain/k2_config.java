/*
 * Read-only style settings whose field names must stay identical to their JSON keys, since each
 * field is filled from the key of the same name. Every value is a raw string, and conversion into
 * colors or images happens in the code that reads them. Without setters, the settings cannot
 * change after loading.
 */
package com.pridero.zcw.domain;

/**
 * k2 外壳的样式 (set/k2.set 的 JSON, 字段名即 JSON 键)
 */
public class k2_config {

    private String background_color;
    private String bai_se;
    private String ce_shi_icon;
    private String ci_hui_icon;
    private String cnn_logo_icon;
    private String fan_ting_icon;
    /**
     * Four fields, hong_, huang_, ju_ and lan_jian_tou, share one suffix and differ only by
     * prefix, so each needs its own key in the JSON.
     */
    private String hong_jian_tou;
    private String huang_jian_tou;
    private String jing_ting_icon;
    private String ju_jian_tou;
    private String lan_jian_tou;
    private String return_icon;

    public String getBackground_color() {
        return background_color;
    }

    public String getBai_se() {
        return bai_se;
    }

    public String getCe_shi_icon() {
        return ce_shi_icon;
    }

    public String getCi_hui_icon() {
        return ci_hui_icon;
    }

    public String getCnn_logo_icon() {
        return cnn_logo_icon;
    }

    public String getFan_ting_icon() {
        return fan_ting_icon;
    }

    public String getHong_jian_tou() {
        return hong_jian_tou;
    }

    public String getHuang_jian_tou() {
        return huang_jian_tou;
    }

    public String getJing_ting_icon() {
        return jing_ting_icon;
    }

    public String getJu_jian_tou() {
        return ju_jian_tou;
    }

    public String getLan_jian_tou() {
        return lan_jian_tou;
    }

    public String getReturn_icon() {
        return return_icon;
    }
}
