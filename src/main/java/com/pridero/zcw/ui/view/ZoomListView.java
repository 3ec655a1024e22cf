/*
 * A ListView with a banner header, an optional pull-to-refresh strip and a load-more footer, all
 * built by init from inflated layouts. As the list scrolls, onScroll records the height and top of
 * the first visible row for each position. mGetScrollY sums those records into a total scroll
 * offset, which goes to an OnZoomListViewScrollListener along with the cached title height. When a
 * refresh listener is set, onTouchEvent runs a state machine (normal, pull, release, refreshing)
 * whose state drives the header's text, arrow animation, progress bar and height. init must be
 * called before layout or touch handling, because onLayout and onTouchEvent use the views it looks
 * up without null checks. refreshComplete must be called after each refresh to return to the
 * normal state.
 */
package com.pridero.zcw.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.utils.BitmapLoader;
import com.pridero.zcw.utils.DateUtils;

import java.math.BigDecimal;

public class ZoomListView extends ListView implements AbsListView.OnScrollListener {
	//正在加载状态
	public static final int LOADING_STATE = 5;
	//加载完成状态
	public static final int LOAD_COMPLETE_STATE = 6;
	//上拉状态，松开可加载更多
	public static final int LOAD_MORE_STATE = 7;
	//加载更多的正常状态
	public static final int LOAD_NOMAL_STATE = 4;
	//正常状态
	public static final int NOMAL_STATE = 0;
	//下拉过程中状态，松开不会刷新
	public static final int PULL_STATE = 1;
	//正在刷新状态
	public static final int REFRESHING_STATE = 2;
	//下拉状态，松开可刷新
	public static final int RELEASE_STATE = 3;

	/**
	 * Switched on only by setOnRefreshingListener; while false, touches go straight to ListView
	 * and the refresh strip is never resized.
	 */
	private boolean isRefreshAvailable = false;
	/**
	 * Read from rl_banner in the first layout pass that gives a non-zero height, then kept.
	 */
	private int bannerHeight;//话题头图的高
	private FrameLayout mHeaderContainer;
	private View mHeaderLayout;
	private View mFooterLayout;
	/**
	 * Height and top of the first visible row, keyed by adapter position, where position 0 is the
	 * header container added in init. Rows never seen as first visible have no entry.
	 */
	private SparseArray<ItemRecord> recordSp = new SparseArray<ItemRecord>(0);
	//滑动的总高度，包括不可视item的高
	private int mGetScrollY;
	//当前第一个可见item的position
	private int mCurrentFirstVisibleItem = 0;
	//标题高度
	private int mHeaderTitleHeight;
	private int titleHeight = 0;
	private RelativeLayout rl_head_title;
	private RelativeLayout rl_banner;
	//tabview的高度
	private int mTabHeightLL;
	private OnZoomListViewScrollListener onZoomListViewScrollListener;
	private int interceptDownY;
	private int screenWidth;
	private int screenHeight;
	private int mHeaderHeight;//header高度
	private String isconcern;//关注状态标识
	private ProgressBar pb_refresh;
	/**
	 * Last totalItemCount seen by onScroll; onTouchEvent compares the last visible position with
	 * it to detect the end of the list.
	 */
	private int mTotalItemCount;
	private OnRefreshingListener onRefreshingListener;
	//tab选择点击事件
	private OnTabSelectedListener onTabSelectedListener;
	private OnLoadMoreListener onLoadMoreListener;
	//百分比
	private TextView tv_total_progress;
	private TextView tv_load_state;
	private OnRefreshCompleteListener onRefreshCompleteListener;
	private RelativeLayout rl_refresh_header;
	private int downX = 0;
	private int downY = 0;
	private TextView tv_refresh_state;
	private TextView tv_date;
	/**
	 * updateRefreshHeaderUI reads this together with previous_refresh_state, and chooses the arrow
	 * animation from the pair rather than from the current state alone.
	 */
	private int current_refresh_state = NOMAL_STATE;
	private int previous_refresh_state = current_refresh_state;
	/**
	 * Moves from LOAD_NOMAL_STATE to LOAD_MORE_STATE in onTouchEvent at the end of the list, then
	 * to LOADING_STATE when onLoadMore fires, and back through loadComplete.
	 */
	private int load_state = LOAD_NOMAL_STATE;
	/**
	 * Half the finger's downward travel since downY; setRefreshHeaderOffset uses it as the refresh
	 * strip's height.
	 */
	private int deltaY = 0;
	//是否处于惯性滑动中
	private int tempScrollState = 0;
	private int refreshHeaderHeight;
	private ImageView iv_arrow;
	private Bitmap formatedBannerBitmap;

	public ZoomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public ZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ZoomListView(Context context) {
		super(context);
	}

	/**
	 * The context must be an Activity; any other Context fails the cast, and init throws.
	 */
	private void getScreenSize(){
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * 
	 * @param context
	 * @param bannerBitmap 顶部图片Bitmap
	 * @param b_return 返回按钮图片
	 * @param zong 总进度
	 * @param concern 进度文字颜色
	 * */
	public void init(final Context context, Bitmap bannerBitmap, Bitmap b_return, float zong, String concern) {
		getScreenSize();//获取屏幕大小
		mHeaderContainer = new FrameLayout(context);
		mHeaderLayout = View.inflate(context, R.layout.d1_header_topic_detail, null);
		mFooterLayout = View.inflate(context, R.layout.d1_footer_topic_detail, null);
		// Found here when a refresh listener was registered before init, else by setOnRefreshingListener.
		if(isRefreshAvailable){//实现下拉刷新功能
			rl_refresh_header = ((RelativeLayout) mHeaderLayout.findViewById(R.id.rl_refresh_header));
		}
		ImageView iv_back = (ImageView) mHeaderLayout.findViewById(R.id.iv_back);
		iv_back.setImageBitmap(b_return);
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity)context).finish();
			}
		});

		/*
		 * 百分比
		 * */
		tv_total_progress = (TextView) mHeaderLayout.findViewById(R.id.tv_total_progress);
		
		GradientDrawable proBg = new GradientDrawable();
		proBg.setColor(Color.argb(180, 255, 255, 255));
		// Eight radii, two per corner, in the order top-left, top-right, bottom-right,
		// bottom-left, so only the right-hand corners are rounded.
		float[] radii = new float[]{0,0,canshu.dip2px(getContext(), 5),canshu.dip2px(getContext(), 5),
				canshu.dip2px(getContext(), 5),canshu.dip2px(getContext(), 5),0,0};
		proBg.setCornerRadii(radii);
		tv_total_progress.setBackgroundDrawable(proBg);
		
		// Example: zong 0.4567 becomes 45.67, rounds half up at one decimal to 45.7 and shows as
		// 45.7%. A whole value keeps one decimal, so 0.5 shows as 50.0%.
		BigDecimal bigDecimal = new BigDecimal(zong*100);
		tv_total_progress.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()+"%");
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
		// concern must be a valid color string such as #RRGGBB.
		tv_total_progress.setTextColor(Color.parseColor(concern));
		RelativeLayout.LayoutParams proLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the label three quarters of the way down the banner, whose height is
		// screenWidth/2.17. With a 1080 px width the banner is 497 px tall and this top margin is
		// 373 px.
		proLp.setMargins(0, (int)((screenWidth*0.75)/2.17f), 0, 0);
		tv_total_progress.setLayoutParams(proLp);
		tv_total_progress.setPadding(canshu.dip2px(getContext(), 16), canshu.dip2px(getContext(), 4),
				canshu.dip2px(getContext(), 12), canshu.dip2px(getContext(), 4));
		
		rl_head_title = (RelativeLayout) mHeaderLayout.findViewById(R.id.rl_head_title);

		rl_banner = (RelativeLayout) mHeaderLayout.findViewById(R.id.rl_banner);
		//设置rl_banner的高宽
		LinearLayout.LayoutParams lp_banner = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(screenWidth/2.17f));
		rl_banner.setLayoutParams(lp_banner);
		int topMargin = 0;
		// From API 19 the back icon is pushed down by canshu.getStatusBarHeight's value passed
		// through canshu.dip2px, plus 20 px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4
			topMargin = canshu.dip2px(getContext(), canshu.getStatusBarHeight(getContext()));
		}
		RelativeLayout.LayoutParams lp_iv_back = new RelativeLayout.LayoutParams(canshu.dip2px(getContext(), 15), canshu.dip2px(getContext(), 25));
		lp_iv_back.setMargins(canshu.dip2px(getContext(), 16), topMargin+20, 0, 0);
		iv_back.setLayoutParams(lp_iv_back);

		// Zero from API 19, so the banner bitmap is not cropped there. On older versions its top
		// is cut by the status bar's share of a head that is screenHeight/3 tall.
		int statusBarHeight = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4
			statusBarHeight = 0;
		} else {
			statusBarHeight = canshu.getStatusBarHeight(getContext());
		}
		// Example: a screenHeight of 1920 gives a head of 640, and a converted status bar of 60
		// makes the ratio 0.09375, so 75 rows are cut from the top of an 800 px bitmap.
		setFormatedBannerBitmap(createCroppedBitmap(bannerBitmap, screenHeight/3, canshu.dip2px(getContext(), statusBarHeight)));//设置topbar图

		BitmapDrawable bannerDrawable = new BitmapDrawable(getFormatedBannerBitmap());
		rl_banner.setBackgroundDrawable(bannerDrawable);

		iv_arrow = (ImageView) mHeaderLayout.findViewById(R.id.iv_arrow);//刷新时的向上向下指引箭头
		pb_refresh = (ProgressBar) mHeaderLayout.findViewById(R.id.pb_refresh);
		tv_date = (TextView) mHeaderLayout.findViewById(R.id.tv_date);
		tv_refresh_state = (TextView) mHeaderLayout.findViewById(R.id.tv_refresh_state);
		tv_load_state = (TextView) mFooterLayout.findViewById(R.id.tv_load_state);

		// The header layout is wrapped in a FrameLayout that becomes list position 0. On ListView
		// before API 19, header and footer views must be added before setAdapter.
		mHeaderContainer.addView(mHeaderLayout);
		addHeaderView(mHeaderContainer);
		addFooterView(mFooterLayout);
		// The list is its own scroll listener; a later call to setOnScrollListener replaces it and
		// stops the scroll tracking in onScroll.
		super.setOnScrollListener(this);

	}

	/**
	 * Uses the same rounding as init, and does nothing before init has found the label.
	 */
	public void updateTotalProgress(float zong) {
		BigDecimal bigDecimal = new BigDecimal(zong*100);
		if (tv_total_progress != null) {
			tv_total_progress.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()+"%");			
		}
	}

	private Bitmap createCroppedBitmap(Bitmap sourceBitmap, int headHeight,
			int statusBarHeight) {
		// A status bar of 0 gives a ratio of 0, so no rows are cut.
		float radio = ((float)statusBarHeight)/headHeight;//根据状态栏高度和设置的banner高度算出状态栏高度占设置的banner高度的比例
		int cropYOffset = (int)(sourceBitmap.getHeight()*radio);
		int cropHeight = sourceBitmap.getHeight()-cropYOffset;
		// Returns the region from the offset down to the bottom, at full width.
		Bitmap formatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, cropYOffset, sourceBitmap.getWidth(), cropHeight);
		return formatedBitmap;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each height is cached from the first pass in which it is non-zero and is not updated
		// afterwards.
		super.onLayout(changed, l, t, r, b);
		if (mHeaderHeight == 0) {
			mHeaderHeight = mHeaderContainer.getHeight();
		}
		if (getmHeaderTitleHeight() == 0) {//标题高度
			setmHeaderTitleHeight(rl_head_title.getHeight());
		}
		if (bannerHeight == 0) {
			bannerHeight = rl_banner.getHeight();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The record must be written before mGetScrollY, which reads the entry for the first
		// visible position.
		collectChildItemRecord(firstVisibleItem);//记录第一个可见item的信息
		mGetScrollY = mGetScrollY();//mGetScrollY为滑动的总高度，包括不可视item的高
		if (mGetScrollY < 60 + 256 && mGetScrollY > 60) {
		}
		if (onZoomListViewScrollListener!=null) {
			onZoomListViewScrollListener.onZoomListViewScroll(mGetScrollY, getmHeaderTitleHeight());
		}
		if(titleHeight != 0 && mGetScrollY > titleHeight){
		}
		// Re-measures the refresh strip with unspecified size specs (0) on every scroll callback.
		if (rl_refresh_header != null&&isRefreshAvailable) {
			rl_refresh_header.measure(0, 0);
		}
		mTotalItemCount = totalItemCount;
	}
	
	/**
	 * Geometry of one row when it was last the first visible row; top turns negative once the row
	 * has scrolled partly above the list.
	 */
	class ItemRecord{
		//item的高
		int height = 0;
		//item的top
		int top = 0;
	}

	/**
	 * Only the first visible row is recorded, so a row's height is known only if that row was once
	 * first. Appending an existing key replaces its record.
	 */
	public void collectChildItemRecord(int firstVisibleItem){
		setmCurrentFirstVisibleItem(firstVisibleItem);//调用collectChildItemRecord的时候会改变mCurrentFirstVisibleItem的值
		//屏幕上第一个可见的item对应的view
		View firstView = getChildAt(0);
		if (firstView != null) {
			ItemRecord itemRecord = recordSp.get(firstVisibleItem);
			if (itemRecord == null) {
				itemRecord = new ItemRecord();
			}
			//item的高
			itemRecord.height = firstView.getHeight();
			//item的top
			itemRecord.top = firstView.getTop();
			//将item记录进recordSp
			recordSp.append(firstVisibleItem, itemRecord);
		}
	}
	/**
	 * 
	 * @param v
	 * @param fromXD
	 * @param toXD
	 * @param fromYD
	 * @param toYD
	 */
	private void translate(View v, int fromXD, int toXD, int fromYD, int toYD){
		TranslateAnimation translateAnimation = new TranslateAnimation(2, fromXD, 2, toXD, 2, fromYD, 2, toYD);
		translateAnimation.setDuration(100);
		translateAnimation.setFillAfter(true);
		v.startAnimation(translateAnimation);
	}

	/**
	 * Example: rows 0 and 1 recorded at 300 and 120 px, with row 2 first visible at top -40, give
	 * 300 + 120 + 40 = 460. A row with no record adds 0. With position 0 at top 0 the result is 0,
	 * which onTouchEvent treats as being at the top.
	 */
	public int mGetScrollY(){
		int height = 0;
		//累加第一个可见item之前所有已记录item的高度
		for (int i = 0; i < getmCurrentFirstVisibleItem(); i++) {
			ItemRecord itemRecord = recordSp.get(i);
			if (itemRecord != null) {
				height+=itemRecord.height;
			}
		}
		//当前屏幕上第一个可见的item的记录
		ItemRecord itemRecord = recordSp.get(getmCurrentFirstVisibleItem());
		if (itemRecord==null) {
			itemRecord = new ItemRecord();
		}
		return (height-itemRecord.top);
	}

	/**
	 * Reports the settled offset once after a fling ends, in addition to the calls made from
	 * onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == OnScrollListener.SCROLL_STATE_FLING)
			//屏幕处于惯性滑动状态
		{
			tempScrollState = OnScrollListener.SCROLL_STATE_FLING;
		} else if(scrollState == OnScrollListener.SCROLL_STATE_IDLE//惯性滑动结束
				&& tempScrollState == OnScrollListener.SCROLL_STATE_FLING)
		{
			tempScrollState = OnScrollListener.SCROLL_STATE_IDLE;//无滚动状态
			mGetScrollY = mGetScrollY();//总高
			if (mGetScrollY >= 60 && (mGetScrollY >= 60 && mGetScrollY < 316)) {
				int alpha = 255 - (mGetScrollY - 60);
				if (255 - (mGetScrollY - 60) - 155 < 0) {
				}
			}
			if (onZoomListViewScrollListener!=null) {
				onZoomListViewScrollListener.onZoomListViewScroll(mGetScrollY, getmHeaderTitleHeight());
			}
		}
	}

	public interface OnZoomListViewScrollListener
	{
		void onZoomListViewScroll(int headerScrollY, int headerTitleHeight);
	}
	
	public void setOnZoomListViewScrollListener(
			OnZoomListViewScrollListener onZoomListViewScrollListener) {
		this.onZoomListViewScrollListener = onZoomListViewScrollListener;
	}
	public int getBannerHeight() {
		return bannerHeight;
	}
	public void setTitleHeight(int titleHeight) {
		this.titleHeight = titleHeight;
	}

	/**
	 * With refresh on, this handles the gesture itself and still passes events to ListView, except
	 * where it returns false: on moves and ups while refreshing, and on a downward move at the
	 * top.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isRefreshAvailable) {//下拉刷新功能
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (current_refresh_state != REFRESHING_STATE) {//非正在刷新中
					// Fallback start point if no ACTION_DOWN was seen, or after ACTION_UP or
					// resetRefreshHeader set the value to 0.
					if (downY == 0) {
						downY = (int) ev.getY();
					}
					if (downX == 0) {
						downX = (int) ev.getX();
					}
					tv_date.setText(DateUtils.getyyyy_MM_ddhhmm(System.currentTimeMillis()));
					int moveX = (int) ev.getX();
					int moveY = (int) ev.getY();
					// Half the drag distance: a 320 px downward drag gives 160.
					deltaY = (int) (moveY-downY)/2;
					// Away from the top the start point follows the finger, so a later pull is
					// measured from where the list reached the top.
					if (mGetScrollY()!=0) {//列表不在顶部
						downY = moveY;
					}
					// The press point must not be on position 0, the header container, for a pull
					// to start. pointToPosition returns -1 off any row, and that also passes.
					int position = pointToPosition(downX, downY);//按下位置对应的item
					if (mGetScrollY()==0&&position!=0) {//列表在顶部
						if (deltaY>=0) {
							previous_refresh_state = current_refresh_state;
							if (current_refresh_state==NOMAL_STATE) {
								current_refresh_state = PULL_STATE;//正拉起过程中
								updateRefreshHeaderUI();
							}
							// Above 150, letting go refreshes: a 320 px drag (deltaY 160) gives
							// RELEASE_STATE, and a 200 px drag (100) gives PULL_STATE.
							if (deltaY>150) {
								current_refresh_state = RELEASE_STATE;
								updateRefreshHeaderUI();
							}else {
								current_refresh_state = PULL_STATE;
								updateRefreshHeaderUI();
							}
							if(deltaY>0)
								setRefreshHeaderOffset();
							// Skipping super keeps the list from scrolling while the strip is
							// pulled.
							return false;
						}else {
							// Dragging back above the start point collapses the strip and returns
							// to normal.
							if (current_refresh_state!=NOMAL_STATE) {
								deltaY = 0;
								previous_refresh_state = current_refresh_state;
								current_refresh_state = NOMAL_STATE;
								updateRefreshHeaderUI();
								setRefreshHeaderOffset();
							}
						}	
					}
					// At the last row, the first move only shows the footer text; a later move
					// arms load more, which ACTION_UP then fires.
					if (getLastVisiblePosition() == mTotalItemCount-1) {
						if (tv_load_state.getVisibility() == View.GONE) {
							tv_load_state.setVisibility(View.VISIBLE);
						}else {
							load_state = LOAD_MORE_STATE;
						}
					}
				}else {
					// While refreshing, moves stop here and never reach ListView.
					return false;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				downX = (int) ev.getX();
				downY = (int) ev.getY();
					if (iv_arrow.getVisibility() == View.INVISIBLE||iv_arrow.getVisibility() == View.GONE) {
						iv_arrow.setVisibility(View.VISIBLE);
					}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Clearing the start point makes the next move take its own position as the start.
				downX = 0;
				downY = 0;
				if (current_refresh_state!=REFRESHING_STATE) {
					// A pull that never passed 150 collapses without refreshing.
					if (current_refresh_state == PULL_STATE) {
						deltaY = 0;
						previous_refresh_state = current_refresh_state;
						current_refresh_state = NOMAL_STATE;
						resetRefreshHeader();
						setRefreshHeaderOffset();
					}
					// A released pull enters REFRESHING_STATE and holds the strip at 150 px until
					// refreshComplete.
					if (current_refresh_state == RELEASE_STATE) {
						beforeRefresh();

						if(onRefreshingListener!=null)
							onRefreshingListener.onRefreshing();

					}
					// Load more fires only when a listener is set and the state is armed;
					// loadComplete returns it to LOAD_NOMAL_STATE.
					if (onLoadMoreListener!=null&&load_state == LOAD_MORE_STATE) {
						load_state = LOADING_STATE;
						onLoadMoreListener.onLoadMore();
					}
				}else {
					return false;
				}
				break;

			default:
				break;
			}
		}else {
			return super.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Callers must invoke this after onRefreshing's work ends; until then moves and ups are not
	 * passed to ListView.
	 */
	public void refreshComplete(){
		current_refresh_state = NOMAL_STATE;
		resetRefreshHeader();
		setRefreshHeaderOffset();
	}

	/**
	 * The previous state is saved first so updateRefreshHeaderUI sees the transition and hides the
	 * arrow.
	 */
	private void beforeRefresh(){
		previous_refresh_state = current_refresh_state;
		current_refresh_state = REFRESHING_STATE;
		updateRefreshHeaderUI();
		setRefreshHeaderOffset();
	}

	/**
	 * The label follows the current state, while the arrow and progress bar follow the pair of
	 * previous and current states. Repeated updates in the same pull or release state match no
	 * branch, so the arrow animation does not restart on every move.
	 */
	private void updateRefreshHeaderUI(){
		switch (current_refresh_state) {
		case NOMAL_STATE:
			tv_refresh_state.setText("\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd");
			break;
		case PULL_STATE:
			tv_refresh_state.setText("\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd");
			break;
		case REFRESHING_STATE:
			tv_refresh_state.setText("\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd...");
			break;
		case RELEASE_STATE:
			tv_refresh_state.setText("\ufffd\u0377\ufffd\u02e2\ufffd\ufffd");
			break;

		default:
			break;
		}
		if (previous_refresh_state == PULL_STATE
				&& current_refresh_state == RELEASE_STATE) {
			if (pb_refresh.getVisibility() == View.VISIBLE) {
				pb_refresh.setVisibility(View.INVISIBLE);
			}
			rotateRefreshArrow(0);
		}else if (previous_refresh_state == RELEASE_STATE
				&& current_refresh_state == PULL_STATE) {
			if (pb_refresh.getVisibility() == View.VISIBLE) {
				pb_refresh.setVisibility(View.INVISIBLE);
			}
			rotateRefreshArrow(1);
		}else if (current_refresh_state == REFRESHING_STATE) {
			if(pb_refresh.getVisibility() == View.INVISIBLE)
				pb_refresh.setVisibility(View.VISIBLE);
			rotateRefreshArrow(2);
		}else if (current_refresh_state == NOMAL_STATE) {
			if (pb_refresh.getVisibility() == View.VISIBLE) {
				pb_refresh.setVisibility(View.INVISIBLE);
			}
			rotateRefreshArrow(3);
		}

	}

	/**
	 * 控制顶部下拉刷新UI动画
	 * @param arrowState
	 */
	private void rotateRefreshArrow(int arrowState) {
		RotateAnimation rotateAnimation;
		switch (arrowState) {
		case 0:
			if (iv_arrow.getVisibility() == View.INVISIBLE||iv_arrow.getVisibility() == View.GONE) {
				iv_arrow.setVisibility(View.VISIBLE);
			}
			 rotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			 rotateAnimation.setInterpolator(new LinearInterpolator());
			 rotateAnimation.setDuration(200);
			 rotateAnimation.setFillAfter(true);
			 iv_arrow.startAnimation(rotateAnimation);
			break;
		case 1:
			if (iv_arrow.getVisibility() == View.INVISIBLE||iv_arrow.getVisibility() == View.GONE) {
				iv_arrow.setVisibility(View.VISIBLE);
			}
			rotateAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setDuration(200);
			rotateAnimation.setFillAfter(true);
			iv_arrow.startAnimation(rotateAnimation);
			break;
		case 2:
			iv_arrow.clearAnimation();
			iv_arrow.setVisibility(View.INVISIBLE);
			break;
		case 3:
			iv_arrow.clearAnimation();
			iv_arrow.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Marks the state as refreshing on the UI thread and waits 1500 ms on a worker thread. It then
	 * passes "refresh success" to onRefreshCompleteListener and collapses the strip.
	 */
	private void refreshData(){
		new AsyncTask<String, Integer, String>(){

			@Override
			protected void onPreExecute() {
				previous_refresh_state = current_refresh_state;
				current_refresh_state = REFRESHING_STATE;
				updateRefreshHeaderUI();
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return "refresh success";
			}

			@Override
			protected void onPostExecute(String result) {
				if(onRefreshCompleteListener!=null){
					onRefreshCompleteListener.onRefreshComplete(result);
				}
				current_refresh_state = NOMAL_STATE;
				resetRefreshHeader();
				setRefreshHeaderOffset();
			}
		}.execute();
	}

	/**
	 * 加载完成，初始化loadstate，下次可显示loadmore
	 */
	public void loadComplete(){
		load_state = LOAD_NOMAL_STATE;
	}

	/**
	 * Leaves downY unchanged; the NOMAL_STATE branch of updateRefreshHeaderUI puts the arrow back
	 * to its rest pose.
	 */
	private void resetRefreshHeader(){
		downX = 0;
		deltaY = 0;
		current_refresh_state = NOMAL_STATE;
		updateRefreshHeaderUI();
	}

	/**
	 * While refreshing, the strip is held at 150 px, the release threshold. Otherwise it is deltaY
	 * tall, e.g. 90 px for a 180 px drag, and 0 once collapsed.
	 */
	private void setRefreshHeaderOffset(){
		if (rl_refresh_header!=null&&isRefreshAvailable) {
			ViewGroup.LayoutParams layoutParams = rl_refresh_header.getLayoutParams();
			if (current_refresh_state == REFRESHING_STATE) {
				layoutParams.height = 150;
			}else {
				layoutParams.height = deltaY;
			}
			rl_refresh_header.setLayoutParams(layoutParams);
			if (rl_refresh_header.getVisibility() == View.GONE) {
				rl_refresh_header.setVisibility(View.VISIBLE);
			}
		}
	}

	public interface OnRefreshCompleteListener{
		void onRefreshComplete(String result);
	}

	public interface OnLoadMoreListener{
		void onLoadMore();
	}

	public int getmTabHeightLL() {
		return this.mTabHeightLL;
	}
	
	public void setmTabHeightLL(int tabHeight) {
		this.mTabHeightLL = tabHeight;
	}
	
	public interface OnTabSelectedListener
	{
		void onTabSelected(int index);
	}
	
	public void setOnTabSelectedListener(
			OnTabSelectedListener onTabSelectedListener) {
		this.onTabSelectedListener = onTabSelectedListener;
	}
	
	public void setOnLoadMoreListener(
			OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public interface OnRefreshingListener{
		void onRefreshing();
	}

	/**
	 * Turns refresh on. This works before or after init, because init also looks up the strip when
	 * the flag is already set.
	 */
	public void setOnRefreshingListener(
			OnRefreshingListener onRefreshingListener) {
		this.onRefreshingListener = onRefreshingListener;
		isRefreshAvailable = true;
		if (mHeaderLayout != null) {
			rl_refresh_header = ((RelativeLayout) mHeaderLayout.findViewById(R.id.rl_refresh_header));
		}
	}

	/**
	 * 通过url获取bitmap
	 * */
	public Bitmap getTopBitmap(String topUrl) {
		// Delegates to the BitmapLoader singleton.
		return BitmapLoader.getInstance().getBitmap(topUrl);
	}

	/**
	 * Zero until the first layout pass that gives rl_head_title a height.
	 */
	public int getmHeaderTitleHeight() {
		return mHeaderTitleHeight;
	}


	private void setmHeaderTitleHeight(int mHeaderTitleHeight) {
		this.mHeaderTitleHeight = mHeaderTitleHeight;
	}


	public int getmCurrentFirstVisibleItem() {
		return mCurrentFirstVisibleItem;
	}


	/**
	 * Set from onScroll through collectChildItemRecord; mGetScrollY sums the records below this
	 * position.
	 */
	public void setmCurrentFirstVisibleItem(int mCurrentFirstVisibleItem) {
		this.mCurrentFirstVisibleItem = mCurrentFirstVisibleItem;
	}
	/**
	 * The cropped banner built by init and used as rl_banner's background; null before init.
	 */
	public Bitmap getFormatedBannerBitmap() {
		return formatedBannerBitmap;
	}
	private void setFormatedBannerBitmap(Bitmap formatedBannerBitmap) {
		this.formatedBannerBitmap = formatedBannerBitmap;
	}
}
