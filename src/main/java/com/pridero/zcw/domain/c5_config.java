/*
 * Holds another screen's appearance settings as independent String properties: background, box,
 * bottom-button and theme colours, No/yes pairs of view colours, edge colours, flags, icons and
 * title colours, big and small head icons for each side, and recording, trumpet and correct icons.
 * The class only stores values and derives or checks none. A getter returns null until its setter
 * has run, and afterwards the last value set, with no required order among the calls.
 */
package com.pridero.zcw.domain;

/**
 * With no declared constructor, a new instance has all twenty-six fields null.
 */
public class c5_config {

    private  String BackgroundColor;           //背景颜色
    private  String BoxBackgroundColor;        //盒子背景颜色
    private  String BoxEdgeColor;              //盒子边框颜色
    /**
     * ViewEdgeColor is its own property, apart from NoViewEdgeColor and yesViewEdgeColor below, so
     * setting one leaves the other two unchanged.
     */
    private  String ViewEdgeColor;             //选择框边框颜色
    private  String ButttnBackgroundColor;     //底部按钮背景颜色
    private  String ButtonEdgeColor;           //底部按钮边框颜色
    private  String ThemeColor;                //主题色
    private  String ThemeClickColor;           //主题点击色
    private  String NoViewColor;               //未说话选择框背景颜色
    private  String yesViewColor;              //说话框背景颜色
    /**
     * The flag values are kept as plain Strings, so text such as "true" stays text; no parsing
     * happens here.
     */
    private  String Noflags;                   //未说话选择标志
    private  String yesflags;                  //说话选择标志
    private  String NoIcon;                    //未说话图标
    private  String yesIcon;                   //说话图标
    private  String NoTitleColor;              //未说话题目颜色
    private  String yesTitleColor;             //说话题目颜色
    private  String NoViewEdgeColor;               //未说话选择框边框颜色
    private  String yesViewEdgeColor;              //说话选择框边框颜色
    private  String ButtonTitleColor;              //底部按钮字体颜色
    /**
     * These head-icon fields start with a capital, yet their getters give bean properties named
     * noBigHeadIcon, yesBigHeadIcon and so on, lowercased from the getter names.
     */
    private  String NoBigHeadIcon;              //未说话大头像
    private  String YesBigHeadIcon;             //说话大头像
    private  String NoSmallHeadIcon;            //未说话小头像
    private  String YesSmallHeadIcon;           //说话小头像
    /**
     * The last three fields are lowercase and match their setter parameters exactly, which is why
     * those setters use this.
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
     * The accessors carry the Butttn spelling of the field, so reflection or property binding must
     * use getButttnBackgroundColor or butttnBackgroundColor as written.
     */
    public void setButttnBackgroundColor(String butttnBackgroundColor) {
        ButttnBackgroundColor = butttnBackgroundColor;
    }

    public String getNoBigHeadIcon() {
        return NoBigHeadIcon;
    }

    /**
     * It can assign without this. because noBigHeadIcon and NoBigHeadIcon are different
     * identifiers; giving the parameter the field's exact name would turn this into a
     * self-assignment.
     */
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
     * The parameter shadows the field of the same name, so this.recordingIcon is what makes the
     * value land on the object.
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
     * It accepts null or empty text unchanged, and a later call simply replaces the earlier value.
     */
    public void setYesflags(String yesflags) {
        this.yesflags = yesflags;
    }
}
