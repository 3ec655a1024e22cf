/*
 * Holds one screen's appearance settings as independent String properties: background, box,
 * selection-view and bottom-button colours, theme and theme-click colours, No/yes pairs of view
 * colours, flags, icons and title colours, and four more icon references. Nothing here is
 * computed, defaulted or checked. Each field starts null, and each getter returns exactly what its
 * setter last stored, so callers may fill the object through setters in any order before reading
 * it.
 */
package com.pridero.zcw.domain;

/**
 * No constructor is declared, so the implicit no-argument one yields an instance with all
 * twenty-five fields null until their setters run.
 */
public class c4_config {

    /**
     * Although this field starts with a capital, it is reached through
     * getBackgroundColor/setBackgroundColor, so JavaBeans introspection calls the property
     * backgroundColor, while code that reads the field directly sees BackgroundColor.
     */
    private  String BackgroundColor;                //背景颜色
    private  String BoxBackgroundColor;             //盒子背景颜色
    private  String BoxEdgeColor;                   //盒子边框颜色
    private  String ViewEdgeColor;                  //说话和非说话选择框边框颜色
    /**
     * The getter and setter repeat this exact spelling, so the bean property is
     * butttnBackgroundColor, and a binding that names buttonBackgroundColor would not match it.
     */
    private  String ButttnBackgroundColor;          //底部按钮背景颜色
    private  String ButtonEdgeColor;                //底部按钮边框颜色
    private  String ThemeColor;                     //主题色
    private  String ThemeClickColor;                //主题点击色
    private  String NoViewColor;                    //未说话选择框背景颜色
    private  String yesViewColor;                   //说话选择框背景颜色
    /**
     * Noflags and yesflags hold text rather than booleans, and nothing in this class parses or
     * restricts that text.
     */
    private  String Noflags;                        //未说话选择标志
    private  String yesflags;                       //说话选择标志
    private  String NoIcon;                         //未说话图标
    private  String yesIcon;                        //说话图标
    private  String NoTitleColor;                   //未说话题目颜色
    private  String yesTitleColor;                  //说话题目颜色
    /**
     * This ViewTitle pair has its own accessors, separate from NoTitleColor/yesTitleColor, and
     * neither pair falls back to the other when left null.
     */
    private  String yesViewTitleColor;                  //说话说话文字颜色
    private  String NoViewTitleColor;                   //未说话说话文字颜色
    private  String NoViewEdgeColor;                    //未说话选择框边框颜色
    private  String yesViewEdgeColor;                   //说话选择框边框颜色
    private  String ButtonTitleColor;                   //底部按钮字体颜色
    /**
     * From here down the field names start in lower case, so their setters must write this. to
     * reach a field hidden by a parameter of the same name.
     */
    private  String correctIcon;                        //正确小图标
    private  String blueIcon;                           //蓝色小图标
    private  String redIcon;                            //红色小图标
    private  String hornIcon;                           //喇叭图标


    public String getBackgroundColor() {
        return BackgroundColor;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, and Java names
     * are case-sensitive, so this assignment writes the field; renaming the parameter to
     * BackgroundColor would make it assign to itself and leave the field null.
     */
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

    public void setButttnBackgroundColor(String butttnBackgroundColor) {
        ButttnBackgroundColor = butttnBackgroundColor;
    }

    public String getNoIcon() {
        return NoIcon;
    }

    public void setNoIcon(String noIcon) {
        NoIcon = noIcon;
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

    public String getNoViewTitleColor() {
        return NoViewTitleColor;
    }

    public void setNoViewTitleColor(String noViewTitleColor) {
        NoViewTitleColor = noViewTitleColor;
    }

    /**
     * Bean introspection derives the property name noflags from this getter, not from the
     * capitalised field Noflags.
     */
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

    public String getBlueIcon() {
        return blueIcon;
    }

    /**
     * Here the parameter has exactly the field's name and shadows it, so this. is required;
     * without it the value would go back into the parameter and blueIcon would stay null.
     */
    public void setBlueIcon(String blueIcon) {
        this.blueIcon = blueIcon;
    }

    public String getCorrectIcon() {
        return correctIcon;
    }

    public void setCorrectIcon(String correctIcon) {
        this.correctIcon = correctIcon;
    }

    public String getHornIcon() {
        return hornIcon;
    }

    public void setHornIcon(String hornIcon) {
        this.hornIcon = hornIcon;
    }

    public String getRedIcon() {
        return redIcon;
    }

    public void setRedIcon(String redIcon) {
        this.redIcon = redIcon;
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

    public String getYesViewTitleColor() {
        return yesViewTitleColor;
    }

    public void setYesViewTitleColor(String yesViewTitleColor) {
        this.yesViewTitleColor = yesViewTitleColor;
    }

    public String getYesflags() {
        return yesflags;
    }

    /**
     * Stores the reference as given, including null or empty text; a later call replaces it.
     */
    public void setYesflags(String yesflags) {
        this.yesflags = yesflags;
    }
}
