/*
 * Lets a price-display fragment be driven by its host through one callback carrying string-keyed
 * product data, a directory and a clear flag.
 */
package com.pridero.inteface;

import com.pridero.p21.basicclass.DirBasicClass;
import com.pridero.p21.getProductXML;

import java.util.HashMap;

public interface OnShowPriceLisener {
    void ShowPrice(HashMap<String, getProductXML.ProINFO> hmProinfo, DirBasicClass dir, boolean needClear);   //这个方法用于fragment更新显示的金额价格，HashMap<String, ProINFO> hmProinfo：关于价格
            //DirBasicClass dir：关于目录  ，     boolean needClear：表示是否清除价格
}
