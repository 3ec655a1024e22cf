/*
 * Binds WordIndexBean groups into cards. Each card shows the group number and the word, with a
 * font size that shrinks for words longer than 8 characters. It also shows a two-color gradient
 * picked by position from a ten-entry table, a learned count with a progress bar, and a VIP logo
 * and study tag shown or hidden from the bean's flags. Every card gets an 18 dp left margin, and
 * the last card also gets an 18 dp right margin. Clicks on the card body are passed with the bound
 * position to a listener set through setOnRecyclerViewItemClickListener, if one is set.
 */
package com.pridero.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.index.bean.WordIndexBean;
import com.pridero.index.cview.GradientView;
import com.pridero.p21.R;

import java.util.List;

/**
 * 单词学习第五点页面的RecyclerView的adapter
 */
public class WordRecycleAdapter extends RecyclerView.Adapter<WordRecycleAdapter.ViewHolder> {

    private List<WordIndexBean> mData;
    private Context mContext;
    /**
     * Each entry holds a start and an end color joined by "&&", which onBindViewHolder splits
     * apart.
     */
    private String[] colorArr = {"#fc8732&&#e5563a", "#fec02d&&#ba6c3c", "#e7f326&&#71a136", "#15f6e4&&#29a398","#2f57a8&&#2499b6","#10ecef&&#1085cd","#955ceb&&#3c65b7","#c47bf3&&#584dbe","#bf4e86&&#832f9d","#f07b9c&&#cd3a44"};

    public WordRecycleAdapter(Context context, List<WordIndexBean> data){
        mContext = context;
        mData = data;

    }
    
    @Override
    public WordRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = View.inflate(mContext, R.layout.word_d5_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        // The progress drawable is set once per created holder, so rebinding only updates max and
        // progress.
        viewHolder.pb_prog.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.c11_prog_bg));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.subtitle.setText("第"+mData.get(position).getId()+"组");
        viewHolder.word.setText(mData.get(position).getWord());
        // For longer words the size drops by 1.4 sp per extra character: a 12-character word gives
        // 2.8*4 = 11.2, (int)(44 - 11.2) = 32, and 32/2 = 16 sp, against 22 sp for words of 8
        // characters or fewer.
        if (mData.get(position).getWord().length()>8){
            float size = 2.8f*(mData.get(position).getWord().length()-8);
            int textSize = (int)(44f - size);
            viewHolder.word.setTextSize(textSize/2);
        }else {
            viewHolder.word.setTextSize(22);
        }

        // Colors repeat every ten items; for example, position 13 uses index 3.
        int index=position%colorArr.length;
        String colorStr = colorArr[index];
        viewHolder.gradientView.setColor(colorStr.split("&&")[0],colorStr.split("&&")[1]);

        float totalCount = mData.get(position).getCount();
        // Learned words are the count times the progress, truncated: a count of 50 with progress
        // 0.37 gives 18. The bar's max is the count, so the bar fills in the same proportion.
        int currentIndex = (int)(totalCount*mData.get(position).getProgress());
        viewHolder.counttitle.setText("共有"+mData.get(position).getCount()+"词，"+"已学"+currentIndex+"词");
        viewHolder.pb_prog.setMax(mData.get(position).getCount());
        viewHolder.pb_prog.setProgress(currentIndex);
        //最后一个条目右侧也留出边距
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) viewHolder.ll_content.getLayoutParams();
        RelativeLayout.LayoutParams params1= (RelativeLayout.LayoutParams) viewHolder.vip_logo.getLayoutParams();
        // Position 0 is tested first, so in a one-item list the only card gets no right margin.
        if(position == 0){
            params.leftMargin = UIUtils.dip2px(mContext,18);
            params.rightMargin = UIUtils.dip2px(mContext,0);
            params1.rightMargin = UIUtils.dip2px(mContext,0);
        }else if (position == mData.size()-1){
            params.leftMargin = UIUtils.dip2px(mContext,18);
            params.rightMargin = UIUtils.dip2px(mContext,18);
            params1.rightMargin = UIUtils.dip2px(mContext,18);
        }else{
            params.leftMargin = UIUtils.dip2px(mContext,18);
            params.rightMargin = UIUtils.dip2px(mContext,0);
            params1.rightMargin = UIUtils.dip2px(mContext,0);
        }
        viewHolder.ll_content.setLayoutParams(params);
        // The gradient view receives the same params object, so it gets the same margins as the
        // content.
        viewHolder.gradientView.setLayoutParams(params);
        viewHolder.vip_logo.setLayoutParams(params1);

        if(mData.get(position).getIconVip() == 1){
            // INVISIBLE keeps the logo's space, so the card layout does not shift between VIP and
            // non-VIP items.
            viewHolder.vip_logo.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.vip_logo.setVisibility(View.VISIBLE);

        }
        // getStudyNow() must be non-null; only the exact string "0" hides the study tag.
        if(mData.get(position).getStudyNow().equals("0")){
            viewHolder.tv_id.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.tv_id.setVisibility(View.VISIBLE);

        }

        // The listener field is read at click time, so it may be set after items are bound; the
        // position passed is the one captured at bind time.
        viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null){
                    onRecyclerViewItemClickListener.onRecyclerViewItemClick(position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_id;
        TextView subtitle;
        TextView word;
        ProgressBar pb_prog;
        TextView counttitle;
        LinearLayout ll_content;
        GradientView gradientView;
        ImageView vip_logo;

        /**
         * Views are looked up once here and reused on every bind.
         */
        public ViewHolder(View view) {
            super(view);
            tv_id = (TextView)view.findViewById(R.id.tv_study);
            subtitle= (TextView)view.findViewById(R.id.tv_subtitle);
            word= (TextView)view.findViewById(R.id.tv_word);
            pb_prog= (ProgressBar)view.findViewById(R.id.pb_prog);
            counttitle= (TextView)view.findViewById(R.id.tv_jindu_title);
            ll_content = (LinearLayout)view.findViewById(R.id.ll_bg_content);//单词条目整体部分
            gradientView = (GradientView)view.findViewById(R.id.gv_gradientview);
            vip_logo = (ImageView)view.findViewById(R.id.vip_logo);


        }
    }

    /**
     * 监听Item的接口
     */
    public interface OnRecyclerViewItemClickListener{
        void onRecyclerViewItemClick(int position);
    }

    /**
     * Optional; while it is null, card clicks do nothing.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

}
