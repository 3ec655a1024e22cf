/*
 * Shows the answer options of one choice question as a list whose rows can be picked once.
 * setUIConfig and both icon setters must be called before the list first draws, because getView
 * reads c4_config colours and the icon bitmaps on every row. A tap stores the row position in
 * selectedIndex, locks further taps through isChosen, calls the listener and redraws the list. On
 * that redraw getView restyles the chosen row with the yes or no colours, according to the item's
 * judgeFlag.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.ListenSelectionBean;
import com.pridero.zcw.domain.c4_config;

/**
 * 描述：c4选择题区域自定义的adapter
 */
public class SelectionItemAdapter extends MyBaseAdapter<ListenSelectionBean.SelectionItemBean> implements View.OnClickListener{

    //发放后台要求的样式
    private c4_config c4_config;
    //蓝色图标资源
    private Bitmap bitmapBlueIcon;
    //红色图标资源
    private Bitmap bitmapRedIcon;

    //用于显示蓝色还是红色图标的标记
    private boolean isChosen = false;
    //用于表示被选中的选项序号
    private int selectedIndex = -1;
    //选项item点击的回调函数
    private OnSelectionItemClickListener onSelectionItemClickListener;

    public SelectionItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The holder keeps the row's views so that findViewById runs only when a new row is
        // inflated, not each time a recycled row is reused.
        final ViewHolder holder;

        if(convertView==null){
            convertView = View.inflate(mContext, R.layout.c4_item_layout,null);
            holder = new ViewHolder();
            holder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            holder.tv_sentence = (TextView) convertView.findViewById(R.id.tv_sentence);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置养成内背景
        GradientDrawable commonBg = new GradientDrawable();
        // The default box background is rebuilt for every row, so a recycled view that last showed
        // the styled chosen row goes back to the plain style. Color.parseColor throws
        // IllegalArgumentException if the config string is not a colour it can parse.
        commonBg.setColor(Color.parseColor(c4_config.getBoxBackgroundColor()));
        commonBg.setStroke(1,Color.parseColor(c4_config.getBoxEdgeColor()));
        commonBg.setCornerRadius(canshu.dip2px(mContext,5));
        convertView.setBackgroundDrawable(commonBg);
        //设置默认的蓝色图标
        holder.iv_icon.setImageBitmap(bitmapBlueIcon);
        //获取错误、正确的背景、图标颜色
        c4_config.getNoViewColor();
        c4_config.getNoViewEdgeColor();

        //获取数据
        ListenSelectionBean.SelectionItemBean selectionItemBean = getItem(position);
        holder.tv_sentence.setText(selectionItemBean.getText());

        //设置点击事件
        holder.rl_container.setTag(position);
        // The position is boxed into the tag so that the one shared onClick can tell which row was
        // tapped. The tag is rewritten on every bind because the same view may now show a
        // different position.
        holder.rl_container.setOnClickListener(this);

        //取得用户选择的是正确还是错误，1代表正确，0代表错误
        int judgeFlag = selectionItemBean.getJudgeFlag();

        //如果当前的选项是被选中的选项，就设置背景
        if(isChosen && selectedIndex==position){
            // Only the row recorded by onClick is restyled. For example, with selectedIndex 2 and
            // a judgeFlag of 0 on row 2, that row gets the no colours and the red icon. A
            // judgeFlag of 1 gets the yes colours and keeps the blue icon, and any value other
            // than 1 takes the no branch.
            if(judgeFlag == 1){
                GradientDrawable yesViewBg = new GradientDrawable();
                yesViewBg.setColor(Color.parseColor(c4_config.getYesViewColor()));
                yesViewBg.setStroke(1,Color.parseColor(c4_config.getYesViewEdgeColor()));
                yesViewBg.setCornerRadius(canshu.dip2px(mContext,5));
                convertView.setBackgroundDrawable(yesViewBg);
                holder.tv_sentence.setTextColor(Color.parseColor(c4_config.getYesViewTitleColor()));
                holder.iv_icon.setImageBitmap(bitmapBlueIcon);
            }else {
                GradientDrawable noViewBg = new GradientDrawable();
                noViewBg.setColor(Color.parseColor(c4_config.getNoViewColor()));
                noViewBg.setStroke(1,Color.parseColor(c4_config.getNoViewEdgeColor()));
                noViewBg.setCornerRadius(canshu.dip2px(mContext,5));
                convertView.setBackgroundDrawable(noViewBg);
                holder.tv_sentence.setTextColor(Color.parseColor(c4_config.getNoViewTitleColor()));
                holder.iv_icon.setImageBitmap(bitmapRedIcon);
            }
        }

        return convertView;
    }

    /**
     * Holds the three views of one option row and is stored in the row's tag.
     */
    class ViewHolder{
        RelativeLayout rl_container;
        TextView tv_sentence;
        ImageView iv_icon;
    }

    @Override
    public void onClick(View v) {
        // Only the first tap counts, because nothing in this class sets isChosen back to false.
        // Later taps on any row do nothing.
        if(!isChosen){
            isChosen = true;
            // Unboxes the Integer position that getView put in the container's tag.
            selectedIndex = (int) v.getTag();
            //item点击的回调函数
            if(onSelectionItemClickListener!=null)
                onSelectionItemClickListener.onSelectionItemClick();

            //刷新adapter
            notifyDataSetChanged();
        }
    }

    public interface OnSelectionItemClickListener{
        void onSelectionItemClick();
    }

    /**
     * The listener is optional, and onClick checks it for null before calling it.
     */
    public void setOnSelectionItemClickListener(OnSelectionItemClickListener onSelectionItemClickListener) {
        this.onSelectionItemClickListener = onSelectionItemClickListener;
    }
    /**
     * This must be set before getView runs, or the first c4_config call there fails with a
     * NullPointerException.
     */
    public void setUIConfig(com.pridero.zcw.domain.c4_config c4_config) {
        this.c4_config = c4_config;
    }
    public void setBitmapBlueIcon(Bitmap bitmapBlueIcon) {
        this.bitmapBlueIcon = bitmapBlueIcon;
    }
    /**
     * This is the icon for a chosen row whose judgeFlag is not 1. Every other row uses the blue
     * icon.
     */
    public void setBitmapRedIcon(Bitmap bitmapRedIcon) {
        this.bitmapRedIcon = bitmapRedIcon;
    }
}
