/*
 * Full-screen white panel for previewing a word list. It inflates activity_previewword, wires its
 * start and back controls to the beginStudy callback, and shows the words passed to setData in a
 * ListView. A blank footer pads the end of the list, and touches on the panel itself are consumed
 * so nothing beneath reacts.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.UIUtils;
import com.pridero.index.adapter.PreViewWord_adapter;
import com.pridero.p21.R;

import java.util.List;

/**
 * 预览单词View
 */

public class PreViewWord_View extends RelativeLayout {
	private List<VocaBean> data;
	private Context mContext;
	private ImageView preword_back;
	private TextView preword_text;
	ListView preList;
	private beginStudy beginStudy;

	public PreViewWord_View(Context context) {
		this(context, null);
	}

	public PreViewWord_View(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
		setBackgroundColor(Color.parseColor("#ffffff"));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		RelativeLayout layout = (RelativeLayout) UIUtils.getXMLView(R.layout.activity_previewword);
		preList = (ListView) layout.findViewById(R.id.preword_list);
		
		preword_back = (ImageView) layout.findViewById(R.id.preword_back);
		preword_text = (TextView) layout.findViewById(R.id.preword_text);
		// The text control starts study and the image goes back; both do nothing until
		// setBeginStudy supplies a listener.
		preword_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (beginStudy != null) {
					beginStudy.beginClick();
				}
			}
		});
		preword_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (beginStudy != null) {
					beginStudy.exitBack();
				}
			}
		});
		this.addView(layout);
		// Blank footer row, 116 dp high and filled with #f8f8f8, added here before setData ever
		// installs an adapter, so it always sits under the last word.
		View v=new View(context);
		v.setBackgroundColor(Color.parseColor("#f8f8f8"));
		v.setOnClickListener(null);
		AbsListView.LayoutParams params_footer=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 116));
		v.setLayoutParams(params_footer);
		preList.addFooterView(v);
		
	}

	public void setBeginStudy(beginStudy beginStudy) {
		this.beginStudy = beginStudy;
	}

	/**
	 * Each call builds a new PreViewWord_adapter and replaces the previous contents; the footer
	 * stays because it belongs to the ListView.
	 */
	public void setData(List<VocaBean> data) {
		this.data = data;
		PreViewWord_adapter adapter = new PreViewWord_adapter(data, mContext);
		preList.setAdapter(adapter);
	}
	public interface beginStudy {
		/**开始学习的按钮点击回调**/
		void beginClick();
		/**返回按钮的点击回调**/
		void exitBack();
	}

	/**
	 * Returning true claims every touch that reaches the panel, so taps do not pass through to
	 * views below.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
