/*
 * Stores a flat set of display settings as strings. Each private field has its own getter and
 * setter, and no field is derived from another or checked. Callers fill the object and read values
 * back one by one, so any string or null can be stored. No order of calls is required.
 */
package com.pridero.zcw.domain;

public class c1_config {


    public String getBackgroundColor() {
        return BackgroundColor;
    }

    /**
     * There is no this. because the parameter differs from the field only in the case of its first
     * letter. Java treats the two as distinct names. Renaming the parameter to match the field
     * exactly would make this a self-assignment, and the field would never change; the same holds
     * for every setter down to setViewEdgeColor.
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

    /**
     * These fields are declared after their accessors, which Java allows. None has an initialiser,
     * so each starts as null, and their order has no effect.
     */
    private String BackgroundColor;
    private String BoxBackgroundColor;
    private String BoxEdgeColor;
    private String ButtonEdgeColor;
    private String ButtonTitleColor;
    private String ButttnBackgroundColor;
    private String NoIcon;
    private String NoTitleColor;
    private String NoViewColor;
    private String NoViewEdgeColor;
    /**
     * Held as a raw string with no parsing, so whatever text the caller passes, including null, is
     * returned as is.
     */
    private String Noflags;
    private String ThemeClickColor;
    private String ThemeColor;
    private String ViewEdgeColor;


    /**
     * From here on the fields are lower-case, so the setters need this. to reach them. Dropping it
     * would assign the parameter to itself.
     */
    private String correctIcon;

    public String getCorrectIcon() {
        return correctIcon;
    }

    public void setCorrectIcon(String correctIcon) {
        this.correctIcon = correctIcon;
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

    public void setYesflags(String yesflags) {
        this.yesflags = yesflags;
    }

    /**
     * Each yes field has a No field with a matching suffix, such as yesIcon and NoIcon, but
     * nothing keeps a pair in step. Setting one leaves the other as it was.
     */
    private String yesIcon;
    private String yesTitleColor;
    private String yesViewColor;
    private String yesViewEdgeColor;
    private String yesflags;


}
