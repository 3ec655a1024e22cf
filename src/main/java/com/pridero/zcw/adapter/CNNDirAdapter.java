/*
 * Binds lesson items to RecyclerView rows that show a title, a sequence, learning progress and
 * optional VIP and download icons, and reports row taps to a listener. Row views are found, sized
 * and coloured once in onCreateViewHolder, and onBindViewHolder fills them for each position. The
 * setters for d2_config, the three bitmaps and the listener store shared state that is read at
 * create and bind time. setD2_Config has to be called before any row is created, because
 * onCreateViewHolder reads its colours. Taps reach onClick through the position stored as each
 * row's tag.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.NewConceptSelfLearnItemBean;
import com.pridero.zcw.domain.d2_config;

import java.math.BigDecimal;
import java.util.List;

public class CNNDirAdapter extends RecyclerView.Adapter<CNNDirAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private com.pridero.zcw.domain.d2_config d2_config;
    /**
     * Held by reference, so getItemCount and every bind read the caller's list directly.
     */
    protected List<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean>mData;
    private OnCNNItemClickListener onCNNItemClickListener;
    /**
     * Optional icons, each applied by onBindViewHolder only when its setter has supplied one.
     */
    private Bitmap downloadBitmap;
    private Bitmap vipBitmap;
    private Bitmap noVipBitmap;

    public CNNDirAdapter(Context context, List<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean>mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size() ;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Storing the position as the tag lets the single shared onClick find the tapped item. It
        // is reset on every bind because recycled holders move to new positions.
        viewHolder.ll_content.setTag(i);
        viewHolder.ll_content.setOnClickListener(this);
        viewHolder.tv_topic.setText(mData.get(i).getLessonTitle());
        viewHolder.tv_hm.setText(mData.get(i).getLessonSequence());
        // The fraction is scaled to a percentage and rounded half-up to one decimal. For example,
        // 0.4567 gives 45.67, which rounds to 45.7 and is shown as "学习进度：45.7%".
        float percentFinish = mData.get(i).getPercentFinish()*100;
        BigDecimal b = new BigDecimal(percentFinish);
        viewHolder.tv_progress.setText("学习进度："+b.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue()+"%");
        // getIconVip 2 selects the VIP bitmap and 1 selects the non-VIP bitmap; each is applied
        // only if it is non-null.
        if(mData.get(i).getIconVip()==2){
            if (vipBitmap!=null){
                viewHolder.iv_icon.setImageBitmap(vipBitmap);
            }
        }
        if(mData.get(i).getIconVip()==1){
            if (noVipBitmap!=null){
                viewHolder.iv_icon.setImageBitmap(noVipBitmap);
            }
        }
        // getIconDown 4 shows the download bitmap. Any other value, or a missing bitmap, sets an
        // empty drawable so that a recycled row does not keep the icon from its previous item.
        if(mData.get(i).getIconDown()==4 && downloadBitmap!=null){
            viewHolder.iv_download.setImageBitmap(downloadBitmap);
        }else{
            viewHolder.iv_download.setImageDrawable(new BitmapDrawable());
        }


    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Sizes, margins and colours are applied here once per holder rather than per bind, since
        // none of them depend on the item.
        View root = View.inflate(mContext, R.layout.d2_activity_item_layout, null);
        ViewHolder viewHolder = new ViewHolder(root);
        viewHolder.v_divider = root.findViewById(R.id.v_divider);
        viewHolder.ll_content = (LinearLayout) root.findViewById(R.id.ll_content);
        viewHolder.ll_not_icon_part = (LinearLayout) root.findViewById(R.id.ll_not_icon_part);
        viewHolder.iv_icon = (ImageView) root.findViewById(R.id.iv_icon);
        viewHolder.iv_vip = (ImageView) root.findViewById(R.id.iv_vip);
        viewHolder.tv_topic = (TextView) root.findViewById(R.id.tv_topic);
        viewHolder.tv_hm = (TextView) root.findViewById(R.id.tv_hm);
        viewHolder.tv_progress = (TextView) root.findViewById(R.id.tv_progress);
        viewHolder.iv_download = (ImageView) root.findViewById(R.id.iv_download);


        //v_divider
        LinearLayout.LayoutParams v_divider_Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(mContext,17));
        viewHolder.v_divider.setLayoutParams(v_divider_Lp);
        //ll_content
        LinearLayout.LayoutParams ll_content_Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(mContext,90));
        viewHolder.ll_content.setLayoutParams(ll_content_Lp);
        //rl_icon
        viewHolder.rl_icon = (RelativeLayout) root.findViewById(R.id.rl_icon);
        LinearLayout.LayoutParams rl_icon_Lp = new LinearLayout.LayoutParams(canshu.dip2px(mContext,60),canshu.dip2px(mContext,60));
        rl_icon_Lp.setMargins(canshu.dip2px(mContext,15),0,canshu.dip2px(mContext,16),0);
        viewHolder.rl_icon.setLayoutParams(rl_icon_Lp);
        //iv_icon
        GradientDrawable gd_icon = new GradientDrawable();
        // Reads d2_config, so it must already be set. Its colour strings go through
        // Color.parseColor, which throws on a string it cannot parse.
        gd_icon.setColor(Color.parseColor(d2_config.getLeftBackground()));
        gd_icon.setCornerRadius(canshu.dip2px(mContext,3));
        viewHolder.iv_icon.setBackgroundDrawable(gd_icon);
        //iv_vip
        RelativeLayout.LayoutParams iv_vip_Lp = new RelativeLayout.LayoutParams(canshu.dip2px(mContext,30),canshu.dip2px(mContext,30));
        iv_vip_Lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewHolder.iv_vip.setLayoutParams(iv_vip_Lp);
        //ll_not_icon_part
        LinearLayout.LayoutParams ll_not_icon_part_Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,canshu.dip2px(mContext,60));
        viewHolder.ll_not_icon_part.setLayoutParams(ll_not_icon_part_Lp);
        //appliy 字体颜色
        viewHolder.tv_topic.setTextColor(Color.parseColor(d2_config.getHeise()));
        viewHolder.tv_hm.setTextColor(Color.parseColor(d2_config.getHuise()));
        viewHolder.tv_progress.setTextColor(Color.parseColor(d2_config.getHuise()));
        //下载按钮
        LinearLayout.LayoutParams lp_download = new LinearLayout.LayoutParams(
                canshu.dip2px(mContext, 20),
                canshu.dip2px(mContext, 20));
        lp_download.gravity = Gravity.BOTTOM;
        lp_download.setMargins(0, 0,
                canshu.dip2px(mContext, 15), 0);
        viewHolder.iv_download.setLayoutParams(lp_download);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_content :
                // The tag is the position stored in onBindViewHolder. With no listener set, the
                // tap does nothing.
                int position = (int) v.getTag();
                if(onCNNItemClickListener!=null){
                    onCNNItemClickListener.onCnnItemClick(mData.get(position));
                }
                break;
        }
    }
    /**
     * Its fields are filled in onCreateViewHolder rather than in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View v_divider;
        LinearLayout ll_content;
        RelativeLayout rl_icon;
        ImageView iv_icon;
        ImageView iv_vip;
        LinearLayout ll_not_icon_part;
        TextView tv_topic;
        TextView tv_hm;
        TextView tv_progress;
        ImageView iv_download;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Receives the tapped item itself, not its position.
     */
    public interface OnCNNItemClickListener{
        public void onCnnItemClick(NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean Item);
    }
    public void setOnCNNItemClickListener(OnCNNItemClickListener onCnnItemClickListener){
        this.onCNNItemClickListener = onCnnItemClickListener;
    }
    public void setNoVipBitmap(Bitmap noVipBitmap){
        this.noVipBitmap = noVipBitmap;
    }
    public void setD2_Config(d2_config d2_config){
        this.d2_config = d2_config;
    }
    public void setVipBitmap(Bitmap vipBitmap){
        this.vipBitmap = vipBitmap;
    }
    public void setDownLoadBitmap(Bitmap downloadBitmap){
        this.downloadBitmap = downloadBitmap;
    }
}
