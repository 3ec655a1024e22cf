/*
 * Read-only style settings whose field names must stay identical to the JSON keys, because each
 * field is matched to the key of the same name. Every value is kept as a raw string, and any
 * conversion of theme_color or answer_color into a color, or of an icon field into an image,
 * happens outside this class. There are no setters, so the values are fixed once loaded.
 */
package com.pridero.zcw.domain;

/**
 * c10 卡片的样式 (set/c8_2.set 的 JSON, 字段名即 JSON 键)
 */
public class c8_2_config {

    private String answer_color;
    private String fan_yi_icon;
    private String hei_se;
    private String hui_se;
    private String left_icon;
    private String middle_icon;
    private String right_icon;
    private String stop_icon;
    private String theme_color;
    private String ti_shi;
    private String tiao_xing_ma;
    private String xian_background_color;

    public String getAnswer_color() {
        return answer_color;
    }

    public String getFan_yi_icon() {
        return fan_yi_icon;
    }

    public String getHei_se() {
        return hei_se;
    }

    public String getHui_se() {
        return hui_se;
    }

    public String getLeft_icon() {
        return left_icon;
    }

    public String getMiddle_icon() {
        return middle_icon;
    }

    public String getRight_icon() {
        return right_icon;
    }

    public String getStop_icon() {
        return stop_icon;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public String getTi_shi() {
        return ti_shi;
    }

    public String getTiao_xing_ma() {
        return tiao_xing_ma;
    }

    public String getXian_background_color() {
        return xian_background_color;
    }
}
