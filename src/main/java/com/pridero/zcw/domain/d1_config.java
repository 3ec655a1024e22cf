/*
 * A plain mutable holder for seven string settings, four with color-style names and three icon
 * entries. Each getter returns exactly what its setter last stored, with no parsing, validation or
 * defaults, so any property never set reads as null.
 */
package com.pridero.zcw.domain;

public class d1_config
{
    /**
     * Values stay raw strings; any format, such as a color code, is left to whoever reads them.
     */
    private String BackgroundColor ;
    private String CourseTitleColor ;
    private String ItmeBackgroundColor ;
    private String ItmeTitleColo ;

    public String getRecutnIcon() {
        return RecutnIcon;
    }

    public void setRecutnIcon(String recutnIcon) {
        RecutnIcon = recutnIcon;
    }

    public String getTopIcon() {
        return TopIcon;
    }

    public void setTopIcon(String topIcon) {
        TopIcon = topIcon;
    }

    public String getVipIcon() {
        return VipIcon;
    }

    public void setVipIcon(String vipIcon) {
        VipIcon = vipIcon;
    }

    /**
     * These three back the icon accessors above. Declaring them after the methods changes nothing
     * in Java.
     */
    private String RecutnIcon ;
    private String TopIcon ;
    private String VipIcon ;

    public String getBackgroundColor() {
        return BackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        BackgroundColor = backgroundColor;
    }

    public String getCourseTitleColor() {
        return CourseTitleColor;
    }

    public void setCourseTitleColor(String courseTitleColor) {
        CourseTitleColor = courseTitleColor;
    }

    public String getItmeBackgroundColor() {
        return ItmeBackgroundColor;
    }

    public void setItmeBackgroundColor(String itmeBackgroundColor) {
        ItmeBackgroundColor = itmeBackgroundColor;
    }

    public String getItmeTitleColo() {
        return ItmeTitleColo;
    }

    public void setItmeTitleColo(String itmeTitleColo) {
        ItmeTitleColo = itmeTitleColo;
    }


}
