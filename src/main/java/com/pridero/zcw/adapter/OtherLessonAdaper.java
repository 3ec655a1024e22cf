/*
 * Adapts a list of lesson groups to a ListView whose row kind is fixed by position: positions 0,
 * 10 and 12 are coloured section headers, 6 is a plain title, 11 holds a nested list of related
 * content, 13 and 14 are ielts grids of at most four columns, and every other position is a grid
 * of at most three. Each grid or list row builds a child adapter from the group's item list on
 * every bind. A tap on a child stores its id, a title and a numeric kind in shared preferences
 * through logLastLesInfo, then asks the host activity, which must be a BaseHomeCompatActivity, to
 * open a window for that id.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.baseClass.BaseHomeCompatActivity;
import com.pridero.p21.R;
import com.pridero.p21.shellmods.k3_mod;
import com.pridero.zcw.adapter.OtherLessonItemAdapter.OtherItemType;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.OtherLessonBean;
import com.pridero.zcw.ui.view.MyListView;

public class OtherLessonAdaper extends MyBaseAdapter<OtherLessonBean> {
    /**
     * View-type ids returned by getItemViewType; the ListView recycler requires them to lie
     * between 0 and getViewTypeCount() minus one, here 0 to 4.
     */
    private static final int common_item_type = 0;
    private static final int title_item_type = 1;
    private static final int bigtitle_item_type = 2;
    private static final int xgn_item_type = 3;
    private static final int ielts_item_type = 4;

    public OtherLessonAdaper(Context context) {
        super(context);
    }


    /**
     * The ListView only hands back a convertView of the same view type, so the tag read from it is
     * the holder class this branch created.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        XGNViewHolder mXGNViewHolder;
        TitleViewHolder titleHolder;
        BigTitleHolder bigTitleHolder;

        int itemType = getItemViewType(position);

        // Ordinary and ielts groups share one layout and holder and differ only in the column cap
        // set below.
        if (itemType == common_item_type || itemType == ielts_item_type) {//普通类型课程
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.activity_voc_other_item, null);
                holder = new ViewHolder();

                //分割线
                holder.v_divider = convertView.findViewById(R.id.v_divider);
                // The divider shows only when the group's first item has type 0; this and later
                // get(0) calls assume the item list is non-empty, since get(0) throws otherwise.
                holder.v_divider.setVisibility(getItem(position).getOtherLesItemList().get(0).getType() == 0 ? View.VISIBLE : View.GONE);

                //课程名称
                holder.tv_other_les_title = (TextView) convertView.findViewById(R.id.tv_other_les_title);
                // The title is centred with fixed top and bottom margins of 46 and 20 passed
                // through canshu.dip2px.
                LayoutParams titleLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                titleLp.setMargins(0, canshu.dip2px(mContext, 46), 0, canshu.dip2px(mContext, 20));
                titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.tv_other_les_title.setLayoutParams(titleLp);

                // 课程GridView
                holder.gv_other_les = (GridView) convertView.findViewById(R.id.gv_other_les);
                holder.gv_other_les.setVerticalSpacing(canshu.dip2px(mContext, 20));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_other_les_title.setText(getItem(position).getLesTitle());

            // 设置item类型
            OtherItemType otherItemType2;
            // The first item's type picks the child grid's mode: 0 gives include_title, anything
            // else no_title, and the same choice sets the kind logged on click.
            if (getItem(position).getOtherLesItemList().get(0).getType() == 0) {
                otherItemType2 = OtherItemType.include_title;
            } else {
                otherItemType2 = OtherItemType.no_title;
            }
            // Final copy so the click listener created below can read the mode.
            final OtherItemType type1 = otherItemType2;
            Log.d("onD ", "position " + position + "   boolean " + (getItem(position).getOtherLesItemList().get(0).getType() == 0));
            // A fresh child adapter is made on every bind, so a recycled grid shows the items of
            // the group it is now bound to.
            final OtherLessonItemAdapter adapter = new OtherLessonItemAdapter(mContext, otherItemType2);
            adapter.setmData(getItem(position).getOtherLesItemList());
            // Columns equal the item count capped at 3, or 4 in ielts rows; for example 2 items
            // give 2 columns, and 5 items give 3, or 4 in an ielts row.
            if (itemType == common_item_type) {
                holder.gv_other_les.setNumColumns(getItem(position).getOtherLesItemList().size() >= 3 ? 3 : getItem(position).getOtherLesItemList().size());
            } else {
                holder.gv_other_les.setNumColumns(getItem(position).getOtherLesItemList().size() >= 4 ? 4 : getItem(position).getOtherLesItemList().size());
            }
            holder.gv_other_les.setAdapter(adapter);
            // The listener is replaced on every bind and captures this bind's position, so a
            // recycled grid reports clicks against the group it now shows.
            holder.gv_other_les.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int positionS, long id) {
                    //log最近学习信息
                    int type =  type1 == OtherItemType.include_title ? 11 : 12;
                    // positionS indexes the same list the child adapter was given, so it names the
                    // tapped cell; the id is logged first, then passed as a string to OpenDirWin
                    // on the host activity.
                    logLastLesInfo(getItem(position).getOtherLesItemList().get(positionS).getIconId(),type,getItem(position).getOtherLesItemList().get(positionS).getLesItemTitle());
                    ((BaseHomeCompatActivity)mContext).OpenDirWin(getItem(position).getOtherLesItemList().get(positionS).getIconId()+"");

                }
            });
        } else if (itemType == title_item_type) {// 一级标题
            Log.d("onD ", "position " + position);
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.activity_qvoc_title_item, null);
                titleHolder = new TitleViewHolder();
                //课程名称
                titleHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

                //分割线
                titleHolder.v_divider = convertView.findViewById(R.id.v_divider);

                // Title and divider are both centred in the RelativeLayout, so the divider, one
                // unit high through canshu.dip2px, runs through the middle of the title row.
                LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                titleHolder.tv_title.setLayoutParams(titleLp);

                LayoutParams dividerLp = new LayoutParams(LayoutParams.MATCH_PARENT, canshu.dip2px(mContext, 1));
                dividerLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                titleHolder.v_divider.setLayoutParams(dividerLp);

                convertView.setTag(titleHolder);

            } else {
                titleHolder = (TitleViewHolder) convertView.getTag();
            }
            // Only the text changes per bind; layout params were fixed when the row was inflated.
            titleHolder.tv_title.setText(getItem(position).getLesTitle());

        } else if (itemType == bigtitle_item_type) {// 截面大标题

            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.activity_qvoc_bigtitle_item, null);
                bigTitleHolder = new BigTitleHolder();
                //课程名称
                bigTitleHolder.tv_bigtitle = (TextView) convertView.findViewById(R.id.tv_bigtitle);

                LinearLayout.LayoutParams bigTitleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(mContext, 40));
                bigTitleLP.gravity = Gravity.CENTER;
                bigTitleHolder.tv_bigtitle.setLayoutParams(bigTitleLP);

                convertView.setTag(bigTitleHolder);

            } else {
                bigTitleHolder = (BigTitleHolder) convertView.getTag();
            }
            bigTitleHolder.tv_bigtitle.setText(getItem(position).getLesTitle());
            // These are exactly the positions getItemViewType maps to big titles, so every header,
            // recycled or not, gets one of the three colours on each bind.
            if (position == 0) {
                bigTitleHolder.tv_bigtitle.setBackgroundColor(mContext.getResources().getColor(R.color.qvoc_title1));
            } else if (position == 10) {
                bigTitleHolder.tv_bigtitle.setBackgroundColor(mContext.getResources().getColor(R.color.qvoc_title2));
            } else if (position == 12) {
                bigTitleHolder.tv_bigtitle.setBackgroundColor(mContext.getResources().getColor(R.color.qvoc_title3));
            }


        } else if (itemType == xgn_item_type) {// 相关内容

            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.activity_qvoc_xgntitle_item, null);
                mXGNViewHolder = new XGNViewHolder();
                mXGNViewHolder.lv_xgn = (MyListView) convertView.findViewById(R.id.lv_xgntitle);
                LinearLayout.LayoutParams ListViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ListViewLP.setMargins(0, 0, 0, canshu.dip2px(mContext, 24));
                mXGNViewHolder.lv_xgn.setLayoutParams(ListViewLP);


                convertView.setTag(mXGNViewHolder);

            } else {
                mXGNViewHolder = (XGNViewHolder) convertView.getTag();
            }
            final OtherLessonBean OtherLessonBean = getItem(position);

            // The nested list gets its own adapter over the group's items on every bind.
            XGNListViewAdapter adapter = new XGNListViewAdapter(mContext, OtherLessonBean.getOtherLesItemList());
            mXGNViewHolder.lv_xgn.setAdapter(adapter);
            mXGNViewHolder.lv_xgn.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positionS, long id) {

                    // Related content logs kind 9 with its book name as title, not the item title
                    // the grids use, before opening the same window by id.
                    logLastLesInfo(getItem(position).getOtherLesItemList().get(positionS).getIconId(),9,getItem(position).getOtherLesItemList().get(positionS).getBookName());

                    ((BaseHomeCompatActivity)mContext).OpenDirWin(getItem(position).getOtherLesItemList().get(positionS).getIconId()+"");


                }
            });


        }


        return convertView;
    }

    /**
     * Saves the last opened lesson to a private preferences file named after k3_mod's class name,
     * overwriting the previous mCurrentCName, mCurrentCid and itemType; commit writes
     * synchronously on the calling thread.
     */
    private void logLastLesInfo(int NowCid, int type,String title){
        int itemType = type;
        SharedPreferences k3sp = mContext.getSharedPreferences(k3_mod.class.getName(), mContext.MODE_PRIVATE);
        k3sp.edit()
                .putString("mCurrentCName",title)
                .putInt("mCurrentCid", NowCid)
                .putInt("itemType",itemType)
                .commit();
    }


    /**
     * Must cover the five type ids 0 to 4 that getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * The type depends only on position, so the data list must be ordered to match; for example
     * position 6 gives a title row, 14 an ielts grid, and 5 or 20 an ordinary grid.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 6) {
            return title_item_type;
        } else if (position == 0 || position == 10 || position == 12) {
            return bigtitle_item_type;
        } else if (position == 11) {
            return xgn_item_type;
        }else if (position ==13|| position ==14 ){
            return ielts_item_type;
        }
        return common_item_type;
    }

    /**
     * Holder for ordinary and ielts grid rows, stored as the row's tag.
     */
    class ViewHolder {
        View v_divider;
        TextView tv_other_les_title;
        GridView gv_other_les;
    }

    class TitleViewHolder {
        View v_divider;
        TextView tv_title;
    }

    class BigTitleHolder {
        TextView tv_bigtitle;
    }

    class XGNViewHolder {
        MyListView lv_xgn;
    }

}
