/*
 * Callback that forwards the standard AdapterView click arguments plus the row's FC_IN list, so a
 * nested grid's handler sees the whole row's data.
 */
package com.pridero.inteface;

import android.view.View;
import android.widget.AdapterView;

import com.pridero.index.bean.FC_IN;

import java.util.List;

/**
 * 嵌套GridView条目点击，带上该行的数据
 */
public interface OnGridViewItemLisener {
    void OniItemListener(AdapterView<?> parent, View view, int position, long id, List<FC_IN> fc_ins);
}
