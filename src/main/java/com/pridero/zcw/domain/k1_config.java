/*
 * A mutable bean of ten string properties, including background, click-background, theme, icon and
 * state entries plus several named in pinyin-style words. Setters store values as given and
 * getters return them, with no validation, conversion or defaults, so a property never set reads
 * as null. The properties are independent of one another, and none is required before another can
 * be set.
 */
package com.pridero.zcw.domain;

public class k1_config
{

    private String BackgroundColor ;
    private String ClickBackgroundColor ;
    private String PuTongShiTuYanSe ;
    private String PuTongZiTiYanSe ;

    /**
     * ThemeColor is capitalized, so setThemeColor assigns it without this., unlike the lowercase
     * fields next to it.
     */
    private String ThemeColor;
    private String bianTu ;
    private String jianTu ;
    private String returnIcon ;

    public String getTopBianTu() {
        return topBianTu;
    }

    public void setTopBianTu(String topBianTu) {
        this.topBianTu = topBianTu;
    }

    /**
     * topBianTu is declared next to its accessors rather than with the other fields and behaves
     * like them.
     */
    private String topBianTu ;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * state is free text: the class accepts any string, including null, and keeps no list of
     * allowed values.
     */
    private String state ;

    public String getBackgroundColor()
    {
        return BackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        BackgroundColor = backgroundColor;
    }

    public String getClickBackgroundColor()
    {
        return ClickBackgroundColor;
    }

    public void setClickBackgroundColor(String clickBackgroundColor)
    {
        ClickBackgroundColor = clickBackgroundColor;
    }

    public String getPuTongShiTuYanSe()
    {
        return PuTongShiTuYanSe;
    }

    public void setPuTongShiTuYanSe(String puTongShiTuYanSe)
    {
        PuTongShiTuYanSe = puTongShiTuYanSe;
    }

    public String getPuTongZiTiYanSe()
    {
        return PuTongZiTiYanSe;
    }

    public void setPuTongZiTiYanSe(String puTongZiTiYanSe)
    {
        PuTongZiTiYanSe = puTongZiTiYanSe;
    }

    public String getReturnIcon()
    {
        return returnIcon;
    }

    public void setReturnIcon(String returnIcon)
    {
        this.returnIcon = returnIcon;
    }

    public String getThemeColor()
    {
        return ThemeColor;
    }

    public void setThemeColor(String themeColor)
    {
        ThemeColor = themeColor;
    }

    public String getBianTu()
    {
        return bianTu;
    }

    public void setBianTu(String bianTu)
    {
        this.bianTu = bianTu;
    }

    public String getJianTu()
    {
        return jianTu;
    }

    public void setJianTu(String jianTu)
    {
        this.jianTu = jianTu;
    }
}
