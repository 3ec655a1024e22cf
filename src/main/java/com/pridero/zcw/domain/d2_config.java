/*
 * A mutable bean of eleven string properties, covering navigation, icon, logo and vip-related
 * entries. Each setter stores its argument unchanged and each getter returns it, with no checks or
 * defaults, so unset properties read as null. Nothing in the class ties one property to another,
 * so they can be filled in any order.
 */
package com.pridero.zcw.domain;

public class d2_config
{
    /**
     * NavBackground and Vip are capitalized, so their setters can assign without this.; the
     * lowercase fields below share names with their parameters and rely on this. to reach the
     * field.
     */
    private String NavBackground ;
    private String NavTliteColor ;
    private String Vip ;
    private String backIcon ;
    private String downloadIcon ;
    private String heise ;
    private String huise ;
    private String leftBackground ;
    /**
     * The underscores in logo_CNNIcon and vip_2 carry into getLogo_CNNIcon and getVip_2, so
     * callers must use that exact spelling.
     */
    private String logo_CNNIcon ;
    private String noVip ;
    private String vip_2 ;


    public String getNavBackground()
    {
        return NavBackground;
    }

    public void setNavBackground(String navBackground)
    {
        NavBackground = navBackground;
    }

    public String getNavTliteColor()
    {
        return NavTliteColor;
    }

    public void setNavTliteColor(String navTliteColor)
    {
        NavTliteColor = navTliteColor;
    }

    public String getVip()
    {
        return Vip;
    }

    public void setVip(String vip)
    {
        Vip = vip;
    }

    public String getBackIcon()
    {
        return backIcon;
    }

    /**
     * Without this. the parameter would be assigned to itself and the field would stay null; the
     * same holds for every lowercase setter below.
     */
    public void setBackIcon(String backIcon)
    {
        this.backIcon = backIcon;
    }

    public String getDownloadIcon()
    {
        return downloadIcon;
    }

    public void setDownloadIcon(String downloadIcon)
    {
        this.downloadIcon = downloadIcon;
    }

    public String getHeise()
    {
        return heise;
    }

    public void setHeise(String heise)
    {
        this.heise = heise;
    }

    public String getHuise()
    {
        return huise;
    }

    public void setHuise(String huise)
    {
        this.huise = huise;
    }

    public String getLeftBackground()
    {
        return leftBackground;
    }

    public void setLeftBackground(String leftBackground)
    {
        this.leftBackground = leftBackground;
    }

    public String getLogo_CNNIcon()
    {
        return logo_CNNIcon;
    }

    public void setLogo_CNNIcon(String logo_CNNIcon)
    {
        this.logo_CNNIcon = logo_CNNIcon;
    }

    public String getNoVip()
    {
        return noVip;
    }

    public void setNoVip(String noVip)
    {
        this.noVip = noVip;
    }

    public String getVip_2()
    {
        return vip_2;
    }

    public void setVip_2(String vip_2)
    {
        this.vip_2 = vip_2;
    }


}
