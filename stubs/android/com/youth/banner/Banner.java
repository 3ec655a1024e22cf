/*
 * Stand-in for the youth Banner library (com.youth.banner, 1.4-style API), written for this
 * project from the app's calls only; it is not the vendor's code.
 *
 * A FrameLayout holding a ViewPager. With n > 1 images the pager holds n + 2 pages (positions
 * 0..n+1, the two ends being copies of the last and the first image) and jumps from a copy to the
 * real page, so it loops; with one image it holds only position 1. Clicks report the 1-based
 * position. startAutoPlay/stopAutoPlay move to the next page every DELAY_TIME ms.
 */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final int DELAY_TIME = 2000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> imageUrls = new ArrayList<Object>();
    private final List<View> imageViews = new ArrayList<View>();
    private ImageLoaderInterface imageLoader;
    private OnBannerClickListener listener;
    private boolean autoPlay = false;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (imageViews.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            handler.postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // 滑到两端的复制页时, 无动画跳到对应的真实页
                int count = imageUrls.size();
                if (state != ViewPager.SCROLL_STATE_IDLE || count < 2) return;
                int current = viewPager.getCurrentItem();
                if (current == 0) {
                    viewPager.setCurrentItem(count, false);
                } else if (current == count + 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) this.imageUrls.addAll(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** 按已设置的图片和 loader 建立页面 */
    public Banner start() {
        imageViews.clear();
        int count = imageUrls.size();
        if (imageLoader != null && count > 0) {
            int first = count > 1 ? 0 : 1;
            int last = count > 1 ? count + 1 : 1;
            for (int position = first; position <= last; position++) {
                View view = imageLoader.createImageView(getContext(), position);
                int real = position == 0 ? count - 1 : (position == count + 1 ? 0 : position - 1);
                imageLoader.displayImage(getContext(), imageUrls.get(real), view);
                final int clickPosition = position == 0 ? count : (position == count + 1 ? 1 : position);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.OnBannerClick(clickPosition);
                    }
                });
                imageViews.add(view);
            }
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        if (imageViews.size() > 1) viewPager.setCurrentItem(1, false);
        if (autoPlay) startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        autoPlay = true;
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, DELAY_TIME);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口时不再翻页, 重新挂上时按 autoPlay 继续
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = imageViews.get(position);
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
