/*
 * Drives a RecyclerView of tab labels taken from HomePageBean.packageid, marking a label as
 * selected when its isShow flag is set. Each item's width is an equal share of the screen, so up
 * to four tabs fill it. Taps on a label go to the MyItemClickListener that was held when that
 * item's view holder was created.
 */
package com.pridero.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.global.tools.UIUtils;
import com.pridero.index.bean.HomePageBean;
import com.pridero.p21.R;

public class HomePageRecycleAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public HomePageBean dataSource;
    private Context context;

    public HomePageRecycleAdapter(Context con, HomePageBean data) {
        context = con;
        dataSource = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //MyViewHolder继承RecyclerView.ViewHolder
        View view = UIUtils.getXMLView(R.layout.homepage_tab_recycle);
        // The listener is copied into the holder here, so setOnItemClickListeners must run before
        // holders are created; holders made earlier keep the previous listener or null.
        MyViewHolder holder = new MyViewHolder(view, mItemClickListener);//创建一个ViewHolder
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder)viewHolder;
        // Width is the screen width divided by the smaller of the tab count and 4: on a 1080 px
        // screen, 3 tabs get 360 px each and 6 tabs get 270 px each.
        if (dataSource.packageid.size()<=4){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.getScreenW() / dataSource.packageid.size(), LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.rl_recycle.setLayoutParams(params);
        }
        else{
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.getScreenW() / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.rl_recycle.setLayoutParams(params);
        }

        HomePageBean.PackageIDbean bean = dataSource.packageid.get(position);
        holder.mTxt.setText(bean.packageID);
        // Setting selected from isShow marks the current tab on every rebind, including rebinds of
        // recycled holders.
        holder.mTxt.setSelected(bean.isShow);
    }

    @Override
    public int getItemCount() {
        return dataSource.packageid.size();
    }

    //为Item设置点击监听
    public void setOnItemClickListeners(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    MyItemClickListener mItemClickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTxt;
        private MyItemClickListener mListener;
        private RelativeLayout rl_recycle;

        public MyViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mTxt = (TextView) view.findViewById(R.id.home_segment_item);
            rl_recycle = (RelativeLayout) view.findViewById(R.id.rl_recycle);
            this.mListener = listener;
            mTxt.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the text view has this listener, so only taps on the label are reported;
            // getPosition() is read at tap time, so a recycled holder reports the item it
            // currently shows.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface MyItemClickListener{
        public void onItemClick(View view, int postion);
    }
}
