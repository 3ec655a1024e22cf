/*
 * Holds eight String settings: theme and theme-click colours, start and stop icons each with a
 * click variant, and the yuan and fanyi values. There is no logic. Each field stays null until its
 * setter runs, and each getter returns what was last stored.
 */
package com.pridero.zcw.domain;

public class c8_config {

    /**
     * The two capitalised theme fields take lowercase parameters, so their setters need no this.;
     * the six lowercase fields share their parameters' names and do.
     */
    private  String ThemeColor;       //主题色
    private  String ThemeClickColor;  //主题点击色
    private  String startClickIcon;   //开始点击图片
    private  String startIcon;        //开始图片
    private  String stopClickIcon;    //停止点击图片
    private  String stopIcon;         //停止图片
    private  String yuan;             //原文
    private  String fanyi;            //译文


    public String getThemeClickColor() {
        return ThemeClickColor;
    }

    public void setThemeClickColor(String themeClickColor) {
        ThemeClickColor = themeClickColor;
    }

    public String getThemeColor() {
        return ThemeColor;
    }

    public void setThemeColor(String themeColor) {
        ThemeColor = themeColor;
    }

    public String getStartClickIcon() {
        return startClickIcon;
    }

    public void setStartClickIcon(String startClickIcon) {
        this.startClickIcon = startClickIcon;
    }

    public String getStartIcon() {
        return startIcon;
    }

    public void setStartIcon(String startIcon) {
        this.startIcon = startIcon;
    }

    public String getStopClickIcon() {
        return stopClickIcon;
    }

    public void setStopClickIcon(String stopClickIcon) {
        this.stopClickIcon = stopClickIcon;
    }

    public String getStopIcon() {
        return stopIcon;
    }

    public void setStopIcon(String stopIcon) {
        this.stopIcon = stopIcon;
    }

    public String getYuan() {
        return yuan;
    }

    public void setYuan(String yuan) {
        this.yuan = yuan;
    }

    public String getFanyi() {
        return fanyi;
    }

    /**
     * Like every setter here, it keeps the reference it is given, null included, and does no
     * checking.
     */
    public void setFanyi(String fanyi) {
        this.fanyi = fanyi;
    }
}
