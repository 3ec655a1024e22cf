/*
 * Keeps display settings as plain strings behind one getter and setter per field. It has every
 * field of c1_config plus NoViewTitleColor, yesViewTitleColor, blueIcon, hornIcon and redIcon. It
 * shares no supertype with c1_config, so code written against one class cannot take the other.
 * Values move between them only by copying field by field. Nothing is validated or derived, and
 * calls may come in any order.
 */
package com.pridero.zcw.domain;

public class c2_config {


    public String getBackgroundColor() {
        return BackgroundColor;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, which is why no
     * this. is needed. Giving the parameter the field's exact name would turn the assignment into
     * a no-op, and the same applies to each setter down to setViewEdgeColor.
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
     * The capitalised fields are split between this block and the one after the lower-case
     * accessors. With no initialisers, all of them start as null, and the split has no effect on
     * behaviour.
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
     * Paired by name with yesViewTitleColor further down. Each is set on its own, and neither
     * changes when the other does.
     */
    private String NoViewTitleColor;
    private String Noflags;

    /**
     * The lower-case fields are reached through this. because each parameter shares its field's
     * exact name. Without this., the setter would only reassign its own parameter.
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
     * These icon fields are stored as given and stay null until set. No lookup or format check
     * happens here, so callers must handle null themselves.
     */
    private String blueIcon;

    private String correctIcon;

    private String hornIcon;

    private String redIcon;

    /**
     * Each yes field has a capitalised No field with the same suffix, for example yesflags and
     * Noflags. The class never copies or compares across a pair.
     */
    private String yesIcon;
    private String yesTitleColor;
    private String yesViewColor;
    private String yesViewEdgeColor;
    private String yesViewTitleColor;
    private String yesflags;


}
