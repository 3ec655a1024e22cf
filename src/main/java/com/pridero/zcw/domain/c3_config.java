/*
 * Holds display settings as independent string fields, each with a plain getter and setter. It
 * declares the same fields and accessors as c2_config, yet neither class extends the other. An
 * instance of one cannot stand in for the other, and data must be copied across field by field. No
 * field is derived from another, none is checked, and calls may come in any order.
 */
package com.pridero.zcw.domain;

public class c3_config {


    public String getBackgroundColor() {
        return BackgroundColor;
    }

    /**
     * Field and parameter differ only in the case of the first letter, so this line writes the
     * field without this. If the parameter were renamed to the field's exact spelling, the line
     * would assign the parameter to itself and the field would stay null. The same holds for each
     * setter through setViewEdgeColor.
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
     * These fields are declared after their accessors and continue in a second block further down.
     * No field has an initialiser, so every value starts as null, and declaration order changes
     * nothing.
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
    private String NoViewTitleColor;
    /**
     * Stored as raw text with no parsing. An empty string, null or any other value is returned
     * exactly as set.
     */
    private String Noflags;

    /**
     * The lower-case fields need this. in their setters because each parameter has the field's
     * exact name. Leaving it out would make the setter change nothing.
     */
    public String getBlueIcon() {
        return blueIcon;
    }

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

    public void setYesflags(String yesflags) {
        this.yesflags = yesflags;
    }

    private String ThemeClickColor;
    private String ThemeColor;
    private String ViewEdgeColor;


    /**
     * The four icon fields start as null and are returned as stored. Any fallback when one is
     * unset has to come from the caller.
     */
    private String blueIcon;

    private String correctIcon;

    private String hornIcon;

    private String redIcon;

    /**
     * The yes fields line up by suffix with the capitalised No fields above, such as yesViewColor
     * and NoViewColor. Setting one side never touches the other.
     */
    private String yesIcon;
    private String yesTitleColor;
    private String yesViewColor;
    private String yesViewEdgeColor;
    private String yesViewTitleColor;
    private String yesflags;


}
