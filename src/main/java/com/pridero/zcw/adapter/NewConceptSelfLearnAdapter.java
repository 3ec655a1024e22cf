/*
 * Binds each row of a scrolling list to one lesson group: a title plus a horizontal RecyclerView
 * of cards from NewConceptSelfLearnItemAdapterRV. A card click opens the study page for that
 * lesson's id through the d1_mod context. Each row's RecyclerView is tagged "rv" plus the row
 * position so both scroll listeners can find it again. When a row's horizontal scroll goes idle,
 * the index of its first completely visible card is written into itemPositionList. When the outer
 * list goes idle, with this adapter registered as its scroll listener, every visible row is
 * scrolled back to its saved index, so a row that has been rebound with a new adapter returns to
 * where it was left. setmData must run before rows are bound or scrolled, because it creates the
 * per-row lists.
 */
package com.pridero.zcw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.dirmods.d1_mod;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.NewConceptSelfLearnItemBean;
import com.pridero.zcw.domain.d1_config;
import com.pridero.zcw.ui.view.ZoomListView;

import java.util.ArrayList;
import java.util.List;

public class NewConceptSelfLearnAdapter extends MyBaseAdapter<NewConceptSelfLearnItemBean> implements AbsListView.OnScrollListener {

    /**
     * Activity 宽度、高度
     */
    private int screenWidth;
    private int screenHeight;

    private d1_config d1_config;
    private ZoomListView zlv;
    private List<Integer> scrollXList; // 记录条目横向滚动记录
    /**
     * Indexed by outer row position. Each value is the first completely visible card index last
     * saved for that row. It stays 0 until the row is first scrolled, and it can be
     * RecyclerView.NO_POSITION (-1) when no card was fully visible.
     */
    private List<Integer> itemPositionList; // 记录条目中recycler显示的position
    private int previousScrollState = 0;
    /**
     * endVisibleItem is exclusive: with firstVisibleItem 3 and 4 visible rows it is 7, so the idle
     * handler walks rows 3 to 6.
     */
    private int firstVisibleItem, endVisibleItem; // 屏幕显示范围内第一个，最后一个事件点

    /**
     * Optional; when set, it is given zlv's scroll offset and header title height on every
     * onScroll.
     */
    private OnZoomListViewScrollListener onZoomListViewScrollListener;
    /**
     * Handed to each row's card adapter at bind time, so rows bound before a new value is set keep
     * the old one until they are rebound.
     */
    private Bitmap bitmapVip;

    /**
     * The context must be both an Activity (for getScreenSize) and a d1_mod (for the config),
     * otherwise the casts throw ClassCastException.
     */
    public NewConceptSelfLearnAdapter(Context context, ZoomListView zlv) {
        super(context);
        getScreenSize();
        this.zlv = zlv;
        d1_config = ((d1_mod) mContext).d1_config;
    }

    @Override
    public void setmData(List<NewConceptSelfLearnItemBean> mData) {
        super.setmData(mData);
        // 初始化 scrollXList
        int size = mData.size();
        scrollXList = new ArrayList<>();
        itemPositionList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            scrollXList.add(0);
            itemPositionList.add(0);
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.d1_activity_item_layout, null);
            holder = new ViewHolder();
            holder.rl_lesson_title = (RelativeLayout) convertView.findViewById(R.id.rl_lesson_title);
            holder.tv_lesson_sequence = (TextView) convertView.findViewById(R.id.tv_lesson_sequence);
            holder.tv_show_all = (TextView) convertView.findViewById(R.id.tv_show_all);
            holder.rv_lesson_list = (RecyclerView) convertView.findViewById(R.id.rv_lesson_list);
            holder.separate_line = (View) convertView.findViewById(R.id.separate_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title colour is applied only when a config exists. Color.parseColor throws
        // IllegalArgumentException on a colour string it cannot parse.
        if (d1_config != null) {
            holder.tv_lesson_sequence.setTextColor(Color.parseColor(d1_config.getCourseTitleColor()));
        }

        // The layout params are rebuilt on every bind, so a recycled view always gets these
        // margins whatever it held before.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(canshu.dip2px(mContext, 16), canshu.dip2px(mContext, 15), canshu.dip2px(mContext, 16), 0);
        holder.rl_lesson_title.setLayoutParams(lp);

        // An alpha of 25 out of 255 gives black at roughly 10% opacity for the divider.
        holder.separate_line.setBackgroundColor(Color.argb(25, 0, 0, 0));
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(mContext, 1));
        lp2.setMargins(canshu.dip2px(mContext, 16), 0, 0, 0);
        holder.separate_line.setLayoutParams(lp2);

        NewConceptSelfLearnItemBean item = getItem(position);
        holder.tv_lesson_sequence.setText(item.getLessonSequence());

        NewConceptSelfLearnItemAdapter newConceptSelfLearnItemAdapter = new NewConceptSelfLearnItemAdapter(mContext);
        newConceptSelfLearnItemAdapter.setmData(item.getLessonList());

        // 添加标识
        holder.rv_lesson_list.setTag("rv" + position);
        // 设置RecyclerView水平方向滑动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rv_lesson_list.setLayoutManager(linearLayoutManager);
        // Each bind creates a fresh card adapter, with zlv as its parent, and gives it the current
        // VIP bitmap before it is attached.
        final NewConceptSelfLearnItemAdapterRV newConceptSelfLearnItemAdapterRV = new NewConceptSelfLearnItemAdapterRV(mContext, item.getLessonList(), zlv);
        newConceptSelfLearnItemAdapterRV.setBitmapVip(bitmapVip);
        holder.rv_lesson_list.setAdapter(newConceptSelfLearnItemAdapterRV);
        newConceptSelfLearnItemAdapterRV.notifyDataSetChanged();

        // lessonId must be an integer string, or Integer.parseInt throws NumberFormatException.
        newConceptSelfLearnItemAdapterRV.setOnRecyclerViewItemClickListener(new NewConceptSelfLearnItemAdapterRV.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean data) {
                ((d1_mod) mContext).LoadStudyPage(Integer.parseInt(data.getLessonId()));
            }
        });

        // 横向滑动 RecyclerView 滚动监听
        holder.rv_lesson_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 停止滚动时开始记录
                    // 记录当前可见的事件点
                    final View rv = parent.findViewWithTag("rv" + position);
                    if (rv instanceof RecyclerView) {
                        RecyclerView rView = (RecyclerView) rv;
                        RecyclerView.LayoutManager layoutManager = rView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                            // 获取完全可见Item的索引值
                            int firstCompletelyVisibleItemPosition = llm.findFirstCompletelyVisibleItemPosition();
                            // 记录 item 相应的 firstCompletelyVisibleItemPosition
                            itemPositionList.set(position, firstCompletelyVisibleItemPosition);
                        }
                    }
                }
            }
        });

        // The 159 matches the card height set in NewConceptSelfLearnItemAdapterRV, with 10 above
        // the strip and 17 below it.
        int hlvHeight = canshu.dip2px(mContext, 159);
        LinearLayout.LayoutParams hlv_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hlvHeight);
        hlv_lp.setMargins(0, canshu.dip2px(mContext, 10), 0, canshu.dip2px(mContext, 17));
        holder.rv_lesson_list.setLayoutParams(hlv_lp);

        return convertView;
    }

    class ViewHolder {
        RelativeLayout rl_lesson_title;
        TextView tv_lesson_sequence;
        RecyclerView rv_lesson_list;
        TextView tv_show_all;
        View separate_line;
    }

    /**
     * 获取 Activity 宽度、高度
     */
    private void getScreenSize() {
        // Reads the default display's metrics in pixels. The cast requires an Activity context.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for onScrollStateChanged, which restores positions only within this visible range.
        this.firstVisibleItem = firstVisibleItem;
        this.endVisibleItem = firstVisibleItem + visibleItemCount;
        // Every scroll callback tells zlv the first visible row, then forwards zlv's current
        // scroll offset and header title height to the listener.
        zlv.collectChildItemRecord(firstVisibleItem);
        if (onZoomListViewScrollListener != null) {
            onZoomListViewScrollListener.onZoomListViewScroll(zlv.mGetScrollY(), zlv.getmHeaderTitleHeight());
        }

    }

    @Override
    public void onScrollStateChanged(final AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) { // 停止滚动

            for (int i = firstVisibleItem; i < endVisibleItem; i++) {
                final int position = i;
                View item = view.findViewWithTag("rv" + position);
                if (item instanceof RecyclerView) {
                    final RecyclerView recyclerView = (RecyclerView) item;
                    // 恢复条目中记录的横向位置
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // position is a final copy made on each pass of the loop, so each
                            // runnable reads its own row's saved index.
                            recyclerView.scrollToPosition(itemPositionList.get(position));
                        }
                    });
                }
            }
        }
    }

    /**
     * Called only from onScroll, with values read from zlv.
     */
    public interface OnZoomListViewScrollListener {
        void onZoomListViewScroll(int scrollY, int headerTitleHeight);
    }

    public void setOnZoomListViewScrollListener(OnZoomListViewScrollListener onZoomListViewScrollListener) {
        this.onZoomListViewScrollListener = onZoomListViewScrollListener;
    }

    public void setBitmapVip(Bitmap bitmapVip) {
        this.bitmapVip = bitmapVip;
    }
}
