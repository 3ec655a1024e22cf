/*
 * Adapts the lesson entries of one group into reusable list rows, filling the sequence, both
 * titles and a whole-number progress; a stored 0.456, for example, shows as 46%. Each card is
 * sized to screenWidth / 2.8 with fixed 30-pixel margins. The screen size is read once in the
 * constructor, which needs an Activity context.
 */
package com.pridero.zcw.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.p21.R;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.NewConceptSelfLearnItemBean;

public class NewConceptSelfLearnItemAdapter extends MyBaseAdapter<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean> {

    /**
     * Activity 宽度、高度
     */
    private int screenWidth;
    private int screenHeight;

    public NewConceptSelfLearnItemAdapter(Context context) {
        super(context);
        getScreenSize();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated; reused rows get their
        // holder back from the view's tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.d1_activity_item_item_layout, null);
            holder = new ViewHolder();
            holder.rl_item_lesson_container = (RelativeLayout) convertView.findViewById(R.id.rl_item_lesson_container);
            holder.tv_item_lesson_sequence = (TextView) convertView.findViewById(R.id.tv_item_lesson_sequence);
            holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.tv_item_title_cn = (TextView) convertView.findViewById(R.id.tv_item_title_cn);
            holder.tv_item_percent = (TextView) convertView.findViewById(R.id.tv_item_percent);
            holder.tv_item_start = (TextView) convertView.findViewById(R.id.tv_item_start);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean item = getItem(position);

        holder.tv_item_lesson_sequence.setText(item.getLessonSequence());

        holder.tv_item_title.setText(item.getLessonTitle());
        holder.tv_item_title_cn.setText(item.getLessonTitleCn());

        // The stored fraction is scaled by 100 and rounded to a whole percent.
        holder.tv_item_percent.setText(Math.round(Double.parseDouble(String.valueOf(item.getPercentFinish())) * 100) + "%");

        // The cast truncates: a screen 1080 pixels wide gives 1080 / 2.8 = 385.7, so 385 pixels.
        int llParentWidth = (int) (screenWidth / 2.8);
        RelativeLayout.LayoutParams llParentLp = new RelativeLayout.LayoutParams(llParentWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // These margins are raw pixels and are not passed through canshu.dip2px like the sizes in
        // the other adapters.
        llParentLp.setMargins(30, 30, 30, 30);
        holder.rl_item_lesson_container.setLayoutParams(llParentLp);

        // The row position is stored in the start view's tag on every bind, so a recycled row
        // carries its current position.
        holder.tv_item_start.setTag(position);
        holder.tv_item_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    class ViewHolder {
        RelativeLayout rl_item_lesson_container;
        TextView tv_item_lesson_sequence;
        TextView tv_item_title;
        TextView tv_item_title_cn;
        TextView tv_item_percent;
        TextView tv_item_start;
    }

    /**
     * 获取 Activity 宽度、高度
     */
    private void getScreenSize() {
        // The width and height come from the default display's metrics in pixels. The cast throws
        // if the context is not an Activity.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

}
