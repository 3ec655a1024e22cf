/*
 * Fills a ListView with book entries. Each row shows a name, an introduction and an id badge
 * beside a thin coloured strip. The holder is created and all layout sizes and margins are set
 * only when a row is first inflated. Recycled rows reuse them from the view's tag. On each bind,
 * the first four positions get their own strip colour and badge drawable before the three text
 * fields are filled from the list.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.OtherLessonBean;

import java.util.List;

public class XGNListViewAdapter extends BaseAdapter {
    Context mContext;
    /**
     * The list is kept by reference, so changes to it show after the adapter is notified.
     */
    List<OtherLessonBean.OtherLessonItemBean> list;

    public XGNListViewAdapter(Context context,List<OtherLessonBean.OtherLessonItemBean> list){
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable across changes to the list.
        return position;
    }

    //避免createview()，节约内存
    class ViewHolder{
        ImageView iv_color;
        TextView tv_xgn_name;
        TextView tv_xgn_id;
        TextView tv_xgn_introduce;
        RelativeLayout ll_title;
        LinearLayout ll_title_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder comes from a fresh inflate or from the recycled view's tag. Both paths assign
        // it before use.
        ViewHolder mXGNViewHolder = null;
        if(convertView==null){
            convertView = View.inflate(mContext, R.layout.activity_qvoc_xgntitle_item_item, null);
            mXGNViewHolder = new ViewHolder();
            mXGNViewHolder.iv_color = (ImageView)convertView.findViewById(R.id.iv_xgntitle);
            mXGNViewHolder.tv_xgn_id = (TextView)convertView.findViewById(R.id.tv_xgnid);
            mXGNViewHolder.tv_xgn_introduce = (TextView)convertView.findViewById(R.id.tv_xgnintroduce);
            mXGNViewHolder.tv_xgn_name = (TextView)convertView.findViewById(R.id.tv_xgnname);
            mXGNViewHolder.ll_title = (RelativeLayout)convertView.findViewById(R.id.rl_xgn);
            mXGNViewHolder.ll_title_item = (LinearLayout)convertView.findViewById(R.id.ll_xgntitle);

            //布局设置定格
            //1.第一层布局设置
            LinearLayout.LayoutParams LayoutParams1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(mContext,106));
            LayoutParams1.setMargins(canshu.dip2px(mContext, 18), canshu.dip2px(mContext, 26), canshu.dip2px(mContext, 18), 0);
            mXGNViewHolder.ll_title.setLayoutParams(LayoutParams1);
            //2.侧边布局设置
            RelativeLayout.LayoutParams ImageViewLP = new RelativeLayout.LayoutParams(canshu.dip2px(mContext, 5), RelativeLayout.LayoutParams.MATCH_PARENT);
            mXGNViewHolder.iv_color.setLayoutParams(ImageViewLP);
            //3.title布局设置
            LinearLayout.LayoutParams TextViewNameLP = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextViewNameLP.setMargins(canshu.dip2px(mContext, 20), canshu.dip2px(mContext, 18), 0, canshu.dip2px(mContext, 11));
            mXGNViewHolder.tv_xgn_name.setLayoutParams(TextViewNameLP);
            // The id badge is a 54dp square pinned to the right edge and centred vertically, with
            // 12dp to the right of it.
            RelativeLayout.LayoutParams TextViewIDLP = new RelativeLayout.LayoutParams(canshu.dip2px(mContext,54), canshu.dip2px(mContext,54));
            TextViewIDLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            TextViewIDLP.addRule(RelativeLayout.CENTER_VERTICAL);
            TextViewIDLP.setMargins(canshu.dip2px(mContext, 11), 0, canshu.dip2px(mContext,12), 0);
            mXGNViewHolder.tv_xgn_id.setLayoutParams(TextViewIDLP);
            LinearLayout.LayoutParams TextViewIntroduceLP = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The introduction is indented 20dp to line up with the name above it.
            TextViewIntroduceLP.setMargins(canshu.dip2px(mContext, 20), 0, 0, 0);
            mXGNViewHolder.tv_xgn_introduce.setLayoutParams(TextViewIntroduceLP);


            //转化
            convertView.setTag(mXGNViewHolder);
        }else {
            mXGNViewHolder = (ViewHolder) convertView.getTag();
        }

        //设置默认样式
        if (position == 0){
            mXGNViewHolder.iv_color.setBackgroundColor(mContext.getResources().getColor(R.color.qvoc_xgn_1));
            mXGNViewHolder.tv_xgn_id.setBackgroundResource(R.drawable.qvoc_xgn_tvid1);
        }else if (position == 1){
            mXGNViewHolder.iv_color.setBackgroundColor(mContext.getResources().getColor(R.color.qvoc_xgn_2));
            mXGNViewHolder.tv_xgn_id.setBackgroundResource(R.drawable.qvoc_xgn_tvid2);
        }else if(position == 2){
            mXGNViewHolder.iv_color.setBackgroundColor(mContext.getResources().getColor(R.color.qvoc_xgn_3));
            mXGNViewHolder.tv_xgn_id.setBackgroundResource(R.drawable.qvoc_xgn_tvid3);
        }else if(position == 3){
            mXGNViewHolder.iv_color.setBackgroundColor(mContext.getResources().getColor(R.color.qvoc_xgn_4));
            mXGNViewHolder.tv_xgn_id.setBackgroundResource(R.drawable.qvoc_xgn_tvid4);
        }
        mXGNViewHolder.tv_xgn_id.setText(list.get(position).getBookID());
        // Gravity is set on every bind to centre the id text inside the square badge.
        mXGNViewHolder.tv_xgn_id.setGravity(Gravity.CENTER);
        mXGNViewHolder.tv_xgn_introduce.setText(list.get(position).getBookIntroduce());
        mXGNViewHolder.tv_xgn_name.setText(list.get(position).getBookName());
        return convertView;
    }
}
