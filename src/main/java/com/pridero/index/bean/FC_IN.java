/*
 * Serializable holder for an id string, a Bitmap and a text string. Each is read and written
 * through plain getters and setters that store the given reference without checks.
 */
package com.pridero.index.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class FC_IN implements Serializable {
    private String Cid;
    private Bitmap bitmap_cricle;
    private String fc_txt;

    public String getCid() {
        return Cid;
    }

    public void setCid(String cid) {
        Cid = cid;
    }

    public Bitmap getBitmap_cricle() {
        return bitmap_cricle;
    }

    public void setBitmap_cricle(Bitmap bitmap_cricle) {
        this.bitmap_cricle = bitmap_cricle;
    }

    public String getFc_txt() {
        return fc_txt;
    }

    public void setFc_txt(String fc_txt) {
        this.fc_txt = fc_txt;
    }
}
