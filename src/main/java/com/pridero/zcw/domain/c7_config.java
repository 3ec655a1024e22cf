/*
 * Holds a screen's appearance settings as twenty-six independent String properties: background,
 * box, bottom-button and theme colours, No/yes pairs for view colours, edge colours, flags, flag
 * icons and title colours, big and small head icons per side, and recording, trumpet and correct
 * icons. The class computes nothing and enforces no relation between fields. Each getter returns
 * null until its setter runs, and callers may set values in any order.
 */
package com.pridero.zcw.domain;

/**
 * Only the implicit no-argument constructor exists, so a fresh instance has all twenty-six fields
 * null.
 */
public class c7_config {


    private  String BackgroundColor;             //背景颜色
    private  String BoxBackgroundColor;          //盒子背景颜色
    private  String BoxEdgeColor;                //盒子边框颜色
    /**
     * This general edge colour is stored apart from NoViewEdgeColor and yesViewEdgeColor, and
     * changing it affects neither.
     */
    private  String ViewEdgeColor;               //选择框边框颜色
    private  String ButttnBackgroundColor;       //底部按钮背景颜色
    private  String ButtonEdgeColor;             //底部按钮边框颜色
    private  String ThemeColor;                  //主题色
    private  String ThemeClickColor;             //主题点击色
    private  String NoViewColor;                 //未说话选择框颜色
    private  String yesViewColor;                //说话选择框颜色
    /**
     * These flags are Strings rather than booleans, so comparisons against them are text
     * comparisons made by callers, not here.
     */
    private  String Noflags;                 //未说话标志
    private  String yesflags;                 //说话标志
    /**
     * NoIcon and yesIcon are separate fields from Noflags and yesflags, and setting one pair does
     * not fill the other.
     */
    private  String NoIcon;                      //未说话标志图标
    private  String yesIcon;                     //说话标志图标
    private  String NoTitleColor;                //未说话题目颜色
    private  String yesTitleColor;               //说话题目颜色
    private  String NoViewEdgeColor;                 //未说话选择框边框颜色
    private  String yesViewEdgeColor;                //说话选择框边框颜色
    private  String ButtonTitleColor;                //底部按钮字体颜色
    /**
     * Bean property names for these four come from their getters, so they appear as noBigHeadIcon,
     * yesBigHeadIcon, noSmallHeadIcon and yesSmallHeadIcon.
     */
    private  String NoBigHeadIcon;               //未说话大头像
    private  String YesBigHeadIcon;              //说话大头像
    private  String NoSmallHeadIcon;             //未说话小头像
    private  String YesSmallHeadIcon;            //说话小头像
    /**
     * From here down the fields are lowercase and share their parameter names, so their setters
     * write through this.
     */
    private  String recordingIcon;                  //录音中背景图片
    private  String trumpetIcon;                    //喇叭
    private  String correctIcon;                    //正确



    public String getBackgroundColor() {
        return BackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        BackgroundColor = backgroundColor;
    }

    public String getBoxBackgroundColor() {
        return BoxBackgroundColor;
    }

    public void setBoxBackgroundColor(String boxBackgroundColor) {
        BoxBackgroundColor = boxBackgroundColor;
    }

    public String getBoxEdgeColor() {
        return BoxEdgeColor;
    }

    public void setBoxEdgeColor(String boxEdgeColor) {
        BoxEdgeColor = boxEdgeColor;
    }

    public String getButtonEdgeColor() {
        return ButtonEdgeColor;
    }

    public void setButtonEdgeColor(String buttonEdgeColor) {
        ButtonEdgeColor = buttonEdgeColor;
    }

    public String getButtonTitleColor() {
        return ButtonTitleColor;
    }

    public void setButtonTitleColor(String buttonTitleColor) {
        ButtonTitleColor = buttonTitleColor;
    }

    public String getButttnBackgroundColor() {
        return ButttnBackgroundColor;
    }

    /**
     * Its name keeps the Butttn spelling of the field, and property-based binding must use
     * butttnBackgroundColor to reach it.
     */
    public void setButttnBackgroundColor(String butttnBackgroundColor) {
        ButttnBackgroundColor = butttnBackgroundColor;
    }

    public String getNoBigHeadIcon() {
        return NoBigHeadIcon;
    }

    public void setNoBigHeadIcon(String noBigHeadIcon) {
        NoBigHeadIcon = noBigHeadIcon;
    }

    public String getNoIcon() {
        return NoIcon;
    }

    public void setNoIcon(String noIcon) {
        NoIcon = noIcon;
    }

    public String getNoSmallHeadIcon() {
        return NoSmallHeadIcon;
    }

    public void setNoSmallHeadIcon(String noSmallHeadIcon) {
        NoSmallHeadIcon = noSmallHeadIcon;
    }

    public String getNoTitleColor() {
        return NoTitleColor;
    }

    /**
     * The parameter noTitleColor and the field NoTitleColor are distinct identifiers, so this
     * plain assignment reaches the field; giving both the same name would need this.
     */
    public void setNoTitleColor(String noTitleColor) {
        NoTitleColor = noTitleColor;
    }

    public String getNoViewColor() {
        return NoViewColor;
    }

    public void setNoViewColor(String noViewColor) {
        NoViewColor = noViewColor;
    }

    public String getNoViewEdgeColor() {
        return NoViewEdgeColor;
    }

    public void setNoViewEdgeColor(String noViewEdgeColor) {
        NoViewEdgeColor = noViewEdgeColor;
    }

    public String getNoflags() {
        return Noflags;
    }

    public void setNoflags(String noflags) {
        Noflags = noflags;
    }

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

    public String getViewEdgeColor() {
        return ViewEdgeColor;
    }

    public void setViewEdgeColor(String viewEdgeColor) {
        ViewEdgeColor = viewEdgeColor;
    }

    public String getYesBigHeadIcon() {
        return YesBigHeadIcon;
    }

    public void setYesBigHeadIcon(String yesBigHeadIcon) {
        YesBigHeadIcon = yesBigHeadIcon;
    }

    public String getYesSmallHeadIcon() {
        return YesSmallHeadIcon;
    }

    public void setYesSmallHeadIcon(String yesSmallHeadIcon) {
        YesSmallHeadIcon = yesSmallHeadIcon;
    }

    public String getCorrectIcon() {
        return correctIcon;
    }

    public void setCorrectIcon(String correctIcon) {
        this.correctIcon = correctIcon;
    }

    public String getRecordingIcon() {
        return recordingIcon;
    }

    /**
     * Without this., the same-named parameter would receive its own value and the field would stay
     * null.
     */
    public void setRecordingIcon(String recordingIcon) {
        this.recordingIcon = recordingIcon;
    }

    public String getTrumpetIcon() {
        return trumpetIcon;
    }

    public void setTrumpetIcon(String trumpetIcon) {
        this.trumpetIcon = trumpetIcon;
    }

    public String getYesIcon() {
        return yesIcon;
    }

    public void setYesIcon(String yesIcon) {
        this.yesIcon = yesIcon;
    }

    public String getYesTitleColor() {
        return yesTitleColor;
    }

    public void setYesTitleColor(String yesTitleColor) {
        this.yesTitleColor = yesTitleColor;
    }

    public String getYesViewColor() {
        return yesViewColor;
    }

    public void setYesViewColor(String yesViewColor) {
        this.yesViewColor = yesViewColor;
    }

    public String getYesViewEdgeColor() {
        return yesViewEdgeColor;
    }

    public void setYesViewEdgeColor(String yesViewEdgeColor) {
        this.yesViewEdgeColor = yesViewEdgeColor;
    }

    public String getYesflags() {
        return yesflags;
    }

    /**
     * Stores the value exactly as passed, with no null or empty check; the last call wins.
     */
    public void setYesflags(String yesflags) {
        this.yesflags = yesflags;
    }
}
