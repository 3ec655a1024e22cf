/*
 * Binds the lesson cards of one group into a RecyclerView. It colours each card from d1_config,
 * shows a VIP badge, shows either a one-decimal progress or a not-downloaded label, and gives the
 * first and last cards wider outer gaps. The adapter is also the click listener for every card:
 * onBindViewHolder puts the lesson bean in the card's tag and onClick reads it back. A lesson at
 * VIP level 2 opens the pay card through the BaseIndexActivity context and stops there; any other
 * lesson goes to the registered item listener. The context must be an Activity and a d1_mod, and
 * for clicks also a BaseIndexActivity.
 */
package com.pridero.zcw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseIndexActivity;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.dirmods.d1_mod;
import com.pridero.zcw.domain.NewConceptSelfLearnItemBean;
import com.pridero.zcw.domain.d1_config;
import com.pridero.zcw.utils.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class NewConceptSelfLearnItemAdapterRV extends RecyclerView.Adapter<NewConceptSelfLearnItemAdapterRV.ViewHolder> implements View.OnClickListener {

    /**
     * 记录传入的Context
     */
    protected Context mContext;

    private android.view.LayoutInflater mInflater;
    /**
     * Holds the caller's list reference; getItemCount and onBindViewHolder read it directly.
     */
    private List<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean> mData;
    private d1_config d1_config;

    /**
     * Activity 宽度、高度
     */
    private int screenWidth;
    private int screenHeight;
    private ViewGroup viewParent;
    private ImageLoader imageLoader;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    private Bitmap bitmapVip;

    public NewConceptSelfLearnItemAdapterRV(Context context, List<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean> data, ViewGroup viewParent) {
        this.mContext = context;
        this.mInflater = android.view.LayoutInflater.from(context);
        this.mData = data;
        getScreenSize();
        // Read once here with no null check, so onBindViewHolder needs a non-null config with
        // colour strings that can be parsed.
        d1_config = ((d1_mod) mContext).d1_config;
        this.viewParent = viewParent;
        imageLoader = new ImageLoader(viewParent);
    }

    /**
     * 获取 Activity 宽度、高度
     */
    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean item = mData.get(position);

        // 条目背景
        GradientDrawable itemContainerDrawable = new GradientDrawable();
        // The card fill colour is reused below as the start button's text colour, so the card and
        // that label share one colour.
        itemContainerDrawable.setColor(Color.parseColor(d1_config.getItmeBackgroundColor())); // 画笔颜色
        itemContainerDrawable.setCornerRadius(canshu.dip2px(mContext, 5));
        viewHolder.rl_item_lesson_container.setBackgroundDrawable(itemContainerDrawable);

        // 文字颜色
        viewHolder.tv_item_lesson_sequence.setTextColor(Color.parseColor(d1_config.getItmeTitleColo()));
        viewHolder.tv_item_percent.setTextColor(Color.parseColor(d1_config.getItmeTitleColo()));
        viewHolder.tv_item_title.setTextColor(Color.parseColor(d1_config.getItmeTitleColo()));
        viewHolder.tv_item_title_cn.setTextColor(Color.parseColor(d1_config.getItmeTitleColo()));

        // 进入学习背景
        GradientDrawable startBtnDrawable = new GradientDrawable();
        startBtnDrawable.setColor(Color.parseColor(d1_config.getBackgroundColor())); // 画笔颜色
        // A radius of 50 is raw pixels, unlike the card radius of 5, which is passed through
        // canshu.dip2px.
        startBtnDrawable.setCornerRadius(50);
        viewHolder.tv_item_start.setBackgroundDrawable(startBtnDrawable);

        // 按钮文字颜色
        viewHolder.tv_item_start.setTextColor(Color.parseColor(d1_config.getItmeBackgroundColor()));


        // Only an iconVip of 1 hides the badge; every other value shows it. The bitmap is set
        // either way.
        if (1 == item.getIconVip()) {
            viewHolder.iv_vip.setVisibility(View.GONE);
        } else {
            viewHolder.iv_vip.setVisibility(View.VISIBLE);
        }
        viewHolder.iv_vip.setImageBitmap(bitmapVip);

        viewHolder.tv_item_lesson_sequence.setText(item.getLessonSequence());

        viewHolder.tv_item_title.setText(item.getLessonTitle());
        viewHolder.tv_item_title_cn.setText(item.getLessonTitleCn());
        // This overrides the title colour set on the percent text above, so the progress is drawn
        // in the config background colour.
        viewHolder.tv_item_percent.setTextColor(Color.parseColor(d1_config.getBackgroundColor()));

        // 下载图标
        if (4 == item.getIconDown()) {
            viewHolder.tv_item_percent.setText("未下载");
        } else {
            // Worked example: 0.4567f becomes 45.67, BigDecimal keeps the float's binary value,
            // and setScale(1, HALF_UP) gives 45.7, which shows as 45.7%. A whole value such as 0.5
            // shows as 50.0%.
            float percentFinish = item.getPercentFinish();
            percentFinish *= 100;

            BigDecimal bigDecimal = new BigDecimal(percentFinish);
            BigDecimal scaledData = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            viewHolder.tv_item_percent.setText(scaledData.doubleValue() + "%");
        }

        // Fixed card size; the 159 matches the height the outer adapter gives this RecyclerView.
        int llParentWidth = canshu.dip2px(mContext, 132);
        int llParentHeight = canshu.dip2px(mContext, 159);
        // The gaps are 16 before the first card, 4 between cards and 16 after the last. With a
        // single card, position 0 is checked first, so that card gets no right margin.
        RelativeLayout.LayoutParams llParentLp = new RelativeLayout.LayoutParams(llParentWidth, llParentHeight);

        // 设定间距
        if (position == 0) {
            // 第一条
            llParentLp.setMargins(canshu.dip2px(mContext, 16), 0, 0, 0);
        } else if (position == getItemCount() - 1) {
            // 最后一条
            llParentLp.setMargins(canshu.dip2px(mContext, 4), 0, canshu.dip2px(mContext, 16), 0);
        } else {
            llParentLp.setMargins(canshu.dip2px(mContext, 4), 0, 0, 0);
        }
        viewHolder.rl_item_lesson_container.setLayoutParams(llParentLp);

        // 设定条目内部空间填充
        viewHolder.ll_parent_inner.setPadding(canshu.dip2px(mContext, 12), canshu.dip2px(mContext, 10), canshu.dip2px(mContext, 12), canshu.dip2px(mContext, 12));

        // onClick reads this tag back as the lesson bean. It is reset on every bind, so a recycled
        // card points at its current lesson.
        viewHolder.rl_item_lesson_container.setTag(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.d1_activity_item_item_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.rl_item_lesson_container = (RelativeLayout) view.findViewById(R.id.rl_item_lesson_container);
        viewHolder.ll_parent_inner = (LinearLayout) view.findViewById(R.id.ll_parent_inner);
        // Every card container routes clicks to this adapter's onClick. Child views are found once
        // here and reused by onBindViewHolder.
        viewHolder.rl_item_lesson_container.setOnClickListener(this);
        viewHolder.tv_item_lesson_sequence = (TextView) view.findViewById(R.id.tv_item_lesson_sequence);
        viewHolder.tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
        viewHolder.tv_item_title_cn = (TextView) view.findViewById(R.id.tv_item_title_cn);
        viewHolder.tv_item_percent = (TextView) view.findViewById(R.id.tv_item_percent);
        viewHolder.tv_item_start = (TextView) view.findViewById(R.id.tv_item_start);
        viewHolder.iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item_lesson_container;
        LinearLayout ll_parent_inner;
        TextView tv_item_lesson_sequence;
        TextView tv_item_title;
        TextView tv_item_title_cn;
        TextView tv_item_percent;
        TextView tv_item_start;
        ImageView iv_vip;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_item_lesson_container:

                NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean itemData = (NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean) v.getTag();

                // At VIP level 2 it shows the pay card, notifies IsShowListener if one is set, and
                // returns before the item listener is reached.
                if (itemData.getIconVip() == 2) {
                    ((BaseIndexActivity) mContext).ShowPayCard(v);

                    if (((BaseIndexActivity) mContext).IsShowListener != null) {
                        ((BaseIndexActivity) mContext).IsShowListener.getState();
                    }
                    return;
                }

                // A listener must be set through setOnRecyclerViewItemClickListener before the
                // first click on a lesson below VIP level 2; NewConceptSelfLearnAdapter sets one
                // on every bind.
                onRecyclerViewItemClickListener.onItemClick(v, itemData);

                break;
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean data);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Read at bind time, so it must be set before cards are bound for them to show it.
     */
    public void setBitmapVip(Bitmap bitmapVip) {
        this.bitmapVip = bitmapVip;
    }
}
