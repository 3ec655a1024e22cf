/*
 * Binds a list of lesson groups to cards in a RecyclerView. Each card shows the group number, a
 * large faint sequence label, a progress bar, a learned-word count and an optional VIP label.
 * onCreateViewHolder sets the fixed sizes and margins once per card. onBindViewHolder fills in the
 * data each time a card is reused, picks a background colour counted from the end of the list and
 * places the sequence label on alternating sides. Taps report the bound position to a listener
 * that may be null.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.VocaLessonBean;

import java.util.List;

public class VocaAdapter extends RecyclerView.Adapter <VocaAdapter.ViewHolder> {

    private Context mContext;
    private List<VocaLessonBean> mData;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /**
     * The fourteen background colours are used in cycle, counted from the last item backwards.
     */
    private String [] mColors = {"#e5553a","#e66e39","#d38c32","#70a136","#29a398","#249ab6","#1084cd","#3c65b7","#574dbe","#822e9d","#b43676","#cd3a44","#f05e4f","#ff6e41"};

    public VocaAdapter(Context context, List<VocaLessonBean> data){
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.tv_id.setText("第" + mData.get(position).getId()+"组");
        // The same id string fills both the group title and the large sequence label.
        viewHolder.tv_seq.setText(mData.get(position).getId());
        // Progress is treated as a fraction, multiplied by 100 and truncated, so 0.375 shows as
        // 37.
        viewHolder.pb_prog.setProgress((int)( mData.get(position).getProgress()*100));

        // The colour index is counted from the end, so the last item always gets the first colour.
        // With 20 items, position 0 gives (20-0-1)%14 = 5, which is "#29a398", and position 19
        // gives 0, which is "#e5553a".
        viewHolder.rl_item.setBackgroundColor(Color.parseColor(mColors[(mData.size()-position-1)%mColors.length]));

        // A new listener is attached on each bind and captures the position from that bind, so a
        // tap reports the position the card held when it was last bound.
        viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onRecyclerViewItemClickListener!=null){
                    onRecyclerViewItemClickListener.onRecyclerViewItemClick(position);
                }
            }
        });

        // A value of 2 shows the VIP label and 1 hides it. Any other value leaves the visibility
        // the recycled card already had.
        if(mData.get(position).getIconVip() == 2){
            viewHolder.tv_vip.setVisibility(View.VISIBLE);
        }

        if(mData.get(position).getIconVip() == 1){
            viewHolder.tv_vip.setVisibility(View.GONE);
        }

        //设置序列号的位置
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Ids longer than one character are pinned to the card edge. Single-character ids sit next
        // to the progress block. Even positions go left and odd positions go right, so id "12" at
        // position 3 gets ALIGN_PARENT_RIGHT.
        if(mData.get(position).getId().length()>1){
            if(position%2 == 0) lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            if(position%2 == 1) lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }else {
            if(position%2 == 0) lp.addRule(RelativeLayout.LEFT_OF, R.id.ll_prog);
            if(position%2 == 1) lp.addRule(RelativeLayout.RIGHT_OF, R.id.ll_prog);
        }
        viewHolder.tv_seq.setLayoutParams(lp);

        // The learned count is progress times the total, truncated. For example, 0.5 of 25 words
        // shows "已学12词".
        viewHolder.tv_count.setText("共有"+ mData.get(position).getCount() + "词，已学" + (int)(mData.get(position).getProgress() * (float)mData.get(position).getCount()) + "词");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.d3_item,null);
        // Each card is a fixed 126dp tall and fills the width.
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,canshu.dip2px(mContext,126));
        ViewHolder vh =  new ViewHolder(view);
        vh.rl_item.setLayoutParams(rlp1);

        //设置ProgressBar的高度和宽度,还有背景
        android.widget.LinearLayout.LayoutParams llp1 = new android.widget.LinearLayout.LayoutParams(canshu.dip2px(mContext,84),canshu.dip2px(mContext,3));
        // The progress bar is a fixed 84dp by 3dp, with 16dp above it.
        llp1.setMargins(0,canshu.dip2px(mContext,16),0,0);
        vh.pb_prog.setLayoutParams(llp1);
        vh.pb_prog.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.c11_prog_bg));
        //设置序列号
        vh.tv_seq.setTextColor(Color.argb(0x26,0x00,0x00,0x00));


        //设置底部文字上面的空隙以及位置
        android.widget.LinearLayout.LayoutParams llp2 = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        llp2.setMargins(0,canshu.dip2px(mContext,8),0,0);
        vh.tv_count.setLayoutParams(llp2);
        return vh;
    }

    /**
     * Holds the card's views, looked up once when the card is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_id;
        TextView tv_count;
        LinearLayout ll_prog;
        RelativeLayout rl_item;
        ProgressBar pb_prog;
        TextView tv_vip;
        TextView tv_seq;

        public ViewHolder(View view) {
            super(view);

            ll_prog = (LinearLayout) view.findViewById(R.id.ll_prog);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            tv_id = (TextView) view.findViewById(R.id.tv_id);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            tv_vip = (TextView) view.findViewById(R.id.tv_vip);
            pb_prog = (ProgressBar) view.findViewById(R.id.pb_prog);
            tv_seq = (TextView) view.findViewById(R.id.tv_seq);
        }
    }

    //自定义RecyclerView-item的点击事件接口
    public interface OnRecyclerViewItemClickListener{
        void onRecyclerViewItemClick(int position);
    }

    /**
     * Passing null turns off tap reporting, since the click handler checks for null.
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }


}
