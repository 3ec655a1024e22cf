/*
 * Adapter for an app-recommendation list that also listens to its scrolling. getView binds the
 * text and passes the icon to MyImageLoader through slideLoadNetImage. onScroll records the
 * visible window in mStart and mEnd, and onScrollStateChanged either cancels loader tasks while
 * the list moves or, once idle, requests that window's icons through loadImages. The scroll
 * callbacks arrive only if this adapter is registered as the ListView's OnScrollListener.
 */
package com.pridero.p21.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridero.p21.R;

import java.util.List;

/**
 * 推荐应用列表：滑动时只显示缓存里的图标，停下来才下载看得见的那几行的图标
 */
public class NewsAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	private LayoutInflater mInflater;
	private List<NewsBean> mList;
	private MyImageLoader mImageLoader;
	/**
	 * First visible position, inclusive; set by onScroll.
	 */
	private int mStart;
	/**
	 * One past the last visible position, so the window is [mStart, mEnd).
	 */
	private int mEnd;
	/**
	 * Cleared after the first load, so later loads depend only on the idle state change.
	 */
	private boolean mFirstIn = true;

	public NewsAdapter(Context context, List<NewsBean> list, ListView listView) {
		mInflater = LayoutInflater.from(context);
		mList = list;
		mImageLoader = new MyImageLoader(listView);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_news, parent, false);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			// The holder is cached in the tag, so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsBean bean = mList.get(position);
		// 图标用地址做tag，加载完成时按tag找回对应的ImageView
		holder.ivIcon.setTag(bean.getIcon());
		mImageLoader.slideLoadNetImage(bean.getIcon(), holder.ivIcon);
		holder.tvTitle.setText(bean.getName());
		holder.tvContent.setText(bean.getDescription());
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			loadImages(mStart, mEnd);
		} else {
			// Any state that is not idle, whether a touch scroll or a fling, stops pending loads.
			mImageLoader.cancelAllTasks();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mStart = firstVisibleItem;
		// Example: first visible position 3 with 5 visible rows gives mEnd 8, so positions 3
		// through 7 are loaded.
		mEnd = firstVisibleItem + visibleItemCount;
		// 第一次显示时没有滑动，直接加载可见的图标
		if (mFirstIn && visibleItemCount > 0) {
			loadImages(mStart, mEnd);
			mFirstIn = false;
		}
	}

	private void loadImages(int start, int end) {
		// Also bounded by the list size, so a window that reaches past the data is cut short.
		for (int i = start; i < end && i < mList.size(); i++) {
			mImageLoader.idleLoadNetImageByAsynTask(mList.get(i).getIcon());
		}
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
		TextView tvContent;
	}
}
