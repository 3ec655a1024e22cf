/*
 * Read-only style settings whose field names must match the JSON keys exactly, because each field
 * maps to the key of the same name. All values stay raw strings, and parsing colors or loading
 * icons is left to the code that reads them. No setters exist, so a loaded config does not change.
 */
package com.pridero.zcw.domain;

/**
 * c9 卡片的样式 (set/c9.set 的 JSON, 字段名即 JSON 键)
 */
public class c9_config {

    private String bottom_button_color;
    private String bottom_button_title_color;
    /**
     * Four numbered icon strings, gif1 through gif4, each read through its own getter; there is no
     * list form.
     */
    private String gif1_icon;
    private String gif2_icon;
    private String gif3_icon;
    private String gif4_icon;
    private String hei_se;
    private String horn_icon;
    private String hui_se;
    private String no_background_color;
    private String no_icon;
    private String no_title_color;
    private String theme_color;
    /**
     * The yes_ and no_ fields come in parallel triples of background color, icon and title color,
     * so a change to one side usually needs the matching field on the other.
     */
    private String yes_background_color;
    private String yes_icon;
    private String yes_title_color;

    public String getBottom_button_color() {
        return bottom_button_color;
    }

    public String getBottom_button_title_color() {
        return bottom_button_title_color;
    }

    public String getGif1_icon() {
        return gif1_icon;
    }

    public String getGif2_icon() {
        return gif2_icon;
    }

    public String getGif3_icon() {
        return gif3_icon;
    }

    public String getGif4_icon() {
        return gif4_icon;
    }

    public String getHei_se() {
        return hei_se;
    }

    public String getHorn_icon() {
        return horn_icon;
    }

    public String getHui_se() {
        return hui_se;
    }

    public String getNo_background_color() {
        return no_background_color;
    }

    public String getNo_icon() {
        return no_icon;
    }

    public String getNo_title_color() {
        return no_title_color;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public String getYes_background_color() {
        return yes_background_color;
    }

    public String getYes_icon() {
        return yes_icon;
    }

    public String getYes_title_color() {
        return yes_title_color;
    }
}
