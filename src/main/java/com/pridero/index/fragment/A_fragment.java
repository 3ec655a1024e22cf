/*
 * Builds a scrolling home page of study sections from pictures stored in app assets, sizes and
 * places each tile in code, and turns taps into requests to open a directory screen. After xUtils
 * injects the layout, onActivityCreated decodes the asset folders into per-section bitmap lists.
 * Then the section setup methods size their views from the screen width and fill them, most of
 * them reading those lists by fixed position. Two one-shot layout listeners record the tab views
 * and the cumulative heights of the content sections. getEvent scrolls to those heights when a tab
 * is tapped, and onScroll maps the scroll offset back to the tab to highlight. Each tap on a
 * section tile ends in OpenDirWin, which passes a fixed cid string and the shared VerInfo to
 * DirLoad.
 */
package com.pridero.index.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.index.cview.YRoundImageView;
import com.pridero.inteface.OnScrollviewlisener;
import com.pridero.p21.DirLoad;
import com.pridero.p21.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.index_fragment_a)
public class A_fragment extends Fragment implements OnScrollviewlisener{
    /**
     * Asset folder prefix for the speaking and reading images that KouYu and YueDu open by name.
     * initdata writes the same prefix out in its own literal paths, so moving the folder means
     * changing both places.
     */
    private String assetsBaseDir ="home/images/srcapp";
	/**
	 * Frame bitmap decoded once in onActivityCreated and passed as the background to
	 * toConformBitmap for every reading cover. If decoding gives null, toConformBitmap returns
	 * null and each cover is set to no image.
	 */
	private Bitmap bitmap_back;
	/**
	 * Static, so one value is shared by all instances. Each newInstance call overwrites it, and
	 * OpenDirWin sends whatever the latest call stored rather than this instance's own arguments
	 * bundle.
	 */
	private static  String VerInfo = "";
    
	/**
	 * Tab strip whose children the first layout pass copies into textViewList. initback looks a
	 * tab up by id among these children and then styles textViewList at the same child index, so
	 * the list must hold the children in this container's order.
	 */
	@ViewInject(R.id.radiogroup_check)
	private LinearLayout radioGroup;
	/**
	 * Filled only by the radioGroup layout listener, one entry per child in child order. initback
	 * indexes into it, so any highlight change relies on that listener having run first.
	 */
	private List<TextView> textViewList;

	/**
	 * Tab views padded in title() and handled in getEvent. onScroll passes their ids to initback,
	 * which searches radioGroup's children for them, so they are expected to be those children.
	 */
	@ViewInject(R.id.r1)
	private TextView r1;
	@ViewInject(R.id.r2)
	private TextView r2;
	@ViewInject(R.id.r3)
	private TextView r3;
	@ViewInject(R.id.r4)
	private TextView r4;
	@ViewInject(R.id.r5)
	private TextView r5;
	@ViewInject(R.id.r6)
	private TextView r6;
	@ViewInject(R.id.r7)
	private TextView r7;
	
	/**
	 * Scroll view that reports offsets through setOnScrollviewlisener and that getEvent scrolls
	 * with smoothScrollTo to the section offsets computed below.
	 */
	@ViewInject(R.id.scrollview)
	private MyScrollView scrollview;
	/**
	 * Container of the content sections. The measured heights of its first six children become the
	 * scroll targets for the tabs after the first.
	 */
	@ViewInject(R.id.all_layout)
	private LinearLayout all_layout;
    
	/**
	 * Measured heights of all_layout's children in child order, appended by the one-shot layout
	 * listener and read back by index to build the offsets.
	 */
	private List<Integer> integerList = new ArrayList<Integer>();
	/**
	 * Running sums of measured section heights in pixels. ONE_HEIGHT is where the second child
	 * starts, and so on up to SIX_HEIGHT for the seventh, leaving out any margins between
	 * children. All six stay 0 until the layout listener runs, so a tab tapped before then scrolls
	 * to the top.
	 */
	private int ONE_HEIGHT = 0;
	private int TWO_HEIGHT = 0;
	private int THREE_HEIGHT = 0;
	private int FOUR_HEIGHT = 0;
	private int FIVE_HEIGHT = 0;
	private int SIX_HEIGHT = 0;
    
	/**
	 * Decoded images per asset folder, in the order AssetManager.list returned the file names. The
	 * section methods read fixed indexes, for example bitmaps_danci_cricle up to index 12, so each
	 * folder must list at least that many files.
	 */
	private ArrayList<Bitmap> bitmaps_fayin;
	private ArrayList<Bitmap> bitmaps_tingli;
	private ArrayList<Bitmap> bitmaps_yufa;
	private ArrayList<Bitmap> bitmaps_danci_title;
	private ArrayList<Bitmap> bitmaps_xiezuo;
	private ArrayList<Bitmap> bitmaps_danci_cricle;
	
	/**
	 * File names returned by AssetManager.list, kept so each decode can rebuild its full asset
	 * path. If a list call throws, this array and the ones after it stay null, because the shared
	 * catch skips the remaining loads.
	 */
	private String[] bitmapspath_fayin;
	private String[] bitmapspath_tingli;
	private String[] bitmapspath_yufa;
	private String[] bitmapspath_danci_title;
	private String[] bitmapspath_xiezuo;
	private String[] bitmapspath_danci_cricle;
   
	/**
	 * Stores verInfo in two places: the static VerInfo read by OpenDirWin, and the arguments
	 * bundle under the key "verInfo". Because the static is written before the fragment exists,
	 * the most recent call decides the value for every instance.
	 */
	public static A_fragment newInstance(String verInfo) {
		VerInfo = verInfo;
		A_fragment newFragment = new A_fragment();
		Bundle bundle = new Bundle();
		bundle.putString("verInfo", verInfo);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return x.view().inject(this, inflater, container);
	}

	/**
	 * Order matters here. textViewList must exist before the radioGroup listener fills it.
	 * bitmap_back and the asset lists must be ready before initView, because YueDu and the other
	 * section methods use them straight away.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers this fragment so scroll offsets reach onScroll, which drives the tab
		// highlight.
		scrollview.setOnScrollviewlisener(this);
		textViewList = new ArrayList<TextView>();
		// Decoded before initView because YueDu passes it to toConformBitmap for every reading
		// cover.
		bitmap_back = BitmapFactory.decodeResource(getResources(),R.drawable.index_yd_book);
		// Must run before initView. FaYin, TingLi, YuFa, CiHui and XieZuo call get on the lists it
		// fills, and get on an empty list throws IndexOutOfBoundsException.
		initdata();
		initView();
		//监听最上层的布局，得到他的高度
		radioGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					// The annotation covers removeOnGlobalLayoutListener, an API 16 call. The
					// listener first runs on the first global layout, when the tab children exist
					// and are attached.
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onGlobalLayout() {
						// Rebuilds the tab list from the live children and applies the starting
						// style. Child 0 gets the index_setback drawable with white text, and
						// every other child gets a white background with #666666 text. These are
						// the same two styles that initback switches between later.
						for (int i = 0; i < radioGroup.getChildCount(); i++) {
							textViewList.add((TextView) radioGroup.getChildAt(i));
							if (i == 0) {
								radioGroup.getChildAt(i).setBackgroundResource(R.drawable.index_setback);
								textViewList.get(i).setTextColor(Color.parseColor("#ffffff"));
							} else {
								radioGroup.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
								textViewList.get(i).setTextColor(Color.parseColor("#666666"));
							}
						}
						// Removing the listener makes it run once. Without this, each later layout
						// pass would append the same children again, and textViewList indexes
						// would stop matching child positions.
						radioGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
		all_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					// Same reason as the tab listener: the annotation covers the API 16 removal
					// call below.
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onGlobalLayout() {
						// Heights are read inside the layout callback because getMeasuredHeight
						// returns 0 until the views have been measured.
						for (int i = 0; i < all_layout.getChildCount(); i++) {
							integerList.add(all_layout.getChildAt(i).getMeasuredHeight());
						}
						// Running sums turn section heights into scroll offsets. For example,
						// heights 400, 300, 250, 500, 350 and 600 give offsets 400, 700, 950,
						// 1450, 1800 and 2400. Indexes 0 through 5 are read, so all_layout needs
						// at least six children or get throws.
						ONE_HEIGHT = integerList.get(0);
						TWO_HEIGHT = ONE_HEIGHT + integerList.get(1);
						THREE_HEIGHT = TWO_HEIGHT + integerList.get(2);
						FOUR_HEIGHT = THREE_HEIGHT + integerList.get(3);
						FIVE_HEIGHT = FOUR_HEIGHT + integerList.get(4);
						SIX_HEIGHT = FIVE_HEIGHT + integerList.get(5);
						// Removing after the first pass keeps the offsets from the first layout.
						// Otherwise integerList would grow by a full set of heights on every pass
						// while the sums still read its first six entries.
						all_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});

	}
	
	/**
	 * Decodes every file in six asset folders into the matching bitmaps_* list. One try wraps all
	 * six list calls and all six loops, so the first IOException stops everything after it. Later
	 * lists then stay empty and later path arrays stay null, and the section methods that index
	 * those lists throw on get.
	 */
	private void initdata() {
		 // The lists are recreated on each call, so running the setup again starts from empty
		 // instead of appending a second set of images.
		 bitmaps_fayin = new ArrayList<Bitmap>();
	     bitmaps_tingli = new ArrayList<Bitmap>();
	     bitmaps_yufa = new ArrayList<Bitmap>();
	     bitmaps_danci_title = new ArrayList<Bitmap>();
	     bitmaps_xiezuo = new ArrayList<Bitmap>();
	     bitmaps_danci_cricle = new ArrayList<Bitmap>();
			
	    try{
	    	 // AssetManager.list returns the bare file names inside each folder. The loops below
	    	 // add the folder path back in front of each name to open the file.
	    	 bitmapspath_fayin = getResources().getAssets().list("home/images/srcapp/index/class_fayin");
	         bitmapspath_tingli = getResources().getAssets().list("home/images/srcapp/index/class_tingli");
	         bitmapspath_yufa = getResources().getAssets().list("home/images/srcapp/index/class_yufa");
	         bitmapspath_danci_title = getResources().getAssets().list("home/images/srcapp/index/class_danci_title");
	         bitmapspath_xiezuo = getResources().getAssets().list("home/images/srcapp/index/class_xiezuo");
	         bitmapspath_danci_cricle = getResources().getAssets().list("home/images/srcapp/index/class_danci_cricle");
		 
	         // Decoding follows the listing order, and that order decides which picture each view
	         // gets. For example, FaYin uses index 0 as the left image and index 1 as the arrow.
	         // BitmapFactory.decodeStream returns null for data it cannot decode, and that null is
	         // still added, so later positions keep their places.
	         for(int i = 0; i<bitmapspath_fayin.length; i++){
		        	Bitmap bitmap = BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/class_fayin/"+bitmapspath_fayin[i]));
		        	bitmaps_fayin.add(bitmap);
		     }
	        for(int i = 0; i<bitmapspath_tingli.length; i++){
		        	Bitmap bitmap = BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/class_tingli/"+bitmapspath_tingli[i]));
		        	bitmaps_tingli.add(bitmap);
		    }
	        for(int i = 0; i<bitmapspath_yufa.length; i++){
		        	Bitmap bitmap = BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/class_yufa/"+bitmapspath_yufa[i]));
		        	bitmaps_yufa.add(bitmap);
		    }
	        for(int i = 0; i<bitmapspath_danci_title.length; i++){
		        	Bitmap bitmap = BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/class_danci_title/"+bitmapspath_danci_title[i]));
		        	bitmaps_danci_title.add(bitmap);
		    }
	        for(int i = 0; i<bitmapspath_xiezuo.length; i++){
		        	Bitmap bitmap = BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/class_xiezuo/"+bitmapspath_xiezuo[i]));
		        	bitmaps_xiezuo.add(bitmap);
		    }
	        for(int i = 0; i<bitmapspath_danci_cricle.length; i++){
		        	Bitmap bitmap = BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/class_danci_cricle/"+bitmapspath_danci_cricle[i]));
		        	bitmaps_danci_cricle.add(bitmap);
		        	// Logs each circle-icon name in decode order. This lets the listing order
		        	// behind CiHui's index-based assignments be checked in logcat.
		        	Log.i("-----", bitmapspath_danci_cricle[i]);
		    }
	    }catch (IOException e) {
		    	// Only the stack trace is printed. The fragment carries on with whatever lists
		    	// were filled before the failure.
		    	e.printStackTrace();
			}
	    
	}

    /**
     * 给信息添加内容
     */
	private void initView() {
    
     //  顶部分类导航
		title();
     //  发音大图
		FaYin();
	//   口语
		KouYu();
	//   听力
		TingLi();
	// 语法
		YuFa();
	//   词汇
		CiHui();
	//  写作
		XieZuo();
	//   阅读
		YueDu();
		
	}

	/**
	 * 顶部分类导航的边距
	 */
	private void title() {
		// Margins of 3 dip above and below and 25 dip at each side for the tab strip. These are
		// LinearLayout parameters, so radioGroup's parent must be a LinearLayout for them to apply
		// during layout.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = utils.dip2px(getActivity(), 3);
		layoutParams.bottomMargin = utils.dip2px(getActivity(), 3);
		layoutParams.rightMargin = utils.dip2px(getActivity(), 25);
		layoutParams.leftMargin = utils.dip2px(getActivity(), 25);
		if (radioGroup != null) {
			radioGroup.setLayoutParams(layoutParams);
		}
		// Each tab gets 5 dip of padding at the left and right and 3 dip at the top and bottom.
		// Every value goes through utils.dip2px separately.
		r1.setPadding(utils.dip2px(getActivity(), 5), utils.dip2px(getActivity(), 3), utils.dip2px(getActivity(), 5), utils.dip2px(getActivity(), 3));
		r2.setPadding(utils.dip2px(getActivity(), 5), utils.dip2px(getActivity(), 3), utils.dip2px(getActivity(), 5), utils.dip2px(getActivity(), 3));
		r3.setPadding(utils.dip2px(getActivity(), 5), utils.dip2px(getActivity(), 3), utils.dip2px(getActivity(), 5), utils.dip2px(getActivity(), 3));
		r4.setPadding(utils.dip2px(getActivity(), 5), utils.dip2px(getActivity(), 3), utils.dip2px(getActivity(), 5), utils.dip2px(getActivity(), 3));
		r5.setPadding(utils.dip2px(getActivity(), 5), utils.dip2px(getActivity(), 3), utils.dip2px(getActivity(), 5), utils.dip2px(getActivity(), 3));
		r6.setPadding(utils.dip2px(getActivity(), 5), utils.dip2px(getActivity(), 3), utils.dip2px(getActivity(), 5), utils.dip2px(getActivity(), 3));
		r7.setPadding(utils.dip2px(getActivity(), 5), utils.dip2px(getActivity(), 3), utils.dip2px(getActivity(), 5), utils.dip2px(getActivity(), 3));
	}

	@ViewInject(R.id.layout1)
	private LinearLayout layout1;
	@ViewInject(R.id.rl_toplayout)
	private RelativeLayout rl_toplayout;//发音
	@ViewInject(R.id.top_img)
	private ImageView left_img;//发音左侧小图片
	@ViewInject(R.id.top_right)
	private ImageView top_right;//发音右侧箭头
    
	/**
	 * Row containers of the speaking section. KouYu gives each one the gradient background and a
	 * shared set of LinearLayout parameters.
	 */
	@ViewInject(R.id.kouyu_one)
	private RelativeLayout kouyu_one;
	@ViewInject(R.id.kouyu_two)
	private RelativeLayout kouyu_two;
	@ViewInject(R.id.kouyu_three)
	private RelativeLayout kouyu_three;
	@ViewInject(R.id.kouyu_four)
	private RelativeLayout kouyu_four;

	@ViewInject(R.id.top_title1)
	private TextView top_title1;
	@ViewInject(R.id.top_title2)
	private TextView top_title2;
	/**
	 * Three-cell row containers placed by KouYu. Each group of three forms one row: a left cell, a
	 * centre cell and a right cell.
	 */
	@ViewInject(R.id.kouyu_layout_3)
	private LinearLayout kouyu_layout_3;
	@ViewInject(R.id.kouyu_layout_4)
	private LinearLayout kouyu_layout_4;
	@ViewInject(R.id.kouyu_layout_5)
	private LinearLayout kouyu_layout_5;

	@ViewInject(R.id.kouyu_layout_6)
	private LinearLayout kouyu_layout_6;
	@ViewInject(R.id.kouyu_layout_7)
	private LinearLayout kouyu_layout_7;
	@ViewInject(R.id.kouyu_layout_8)
	private LinearLayout kouyu_layout_8;

	@ViewInject(R.id.kouyu_layout_9)
	private LinearLayout kouyu_layout_9;
	@ViewInject(R.id.kouyu_layout_10)
	private LinearLayout kouyu_layout_10;
	@ViewInject(R.id.kouyu_layout_11)
	private LinearLayout kouyu_layout_11;

	@ViewInject(R.id.kouyu_layout_12)
	private LinearLayout kouyu_layout_12;
	@ViewInject(R.id.kouyu_layout_13)
	private LinearLayout kouyu_layout_13;
	@ViewInject(R.id.kouyu_layout_14)
	private LinearLayout kouyu_layout_14;

	@ViewInject(R.id.kouyu_layout_ff)
	private LinearLayout kouyu_layout_ff;//口语

	
	/**
	 * Speaking pictures, sized to 90 dip squares in KouYu and each mapped to its own cid in
	 * intentky.
	 */
	@ViewInject(R.id.k1)
	private YRoundImageView k1;
	@ViewInject(R.id.k2)
	private YRoundImageView k2;
	@ViewInject(R.id.k3)
	private YRoundImageView k3;
	@ViewInject(R.id.k4)
	private YRoundImageView k4;
	@ViewInject(R.id.k5)
	private YRoundImageView k5;
	@ViewInject(R.id.k6)
	private YRoundImageView k6;
	@ViewInject(R.id.k7)
	private YRoundImageView k7;
	@ViewInject(R.id.k8)
	private YRoundImageView k8;
	@ViewInject(R.id.k9)
	private YRoundImageView k9;
	@ViewInject(R.id.k10)
	private YRoundImageView k10;
	@ViewInject(R.id.k11)
	private YRoundImageView k11;
	@ViewInject(R.id.k12)
	private YRoundImageView k12;
	@ViewInject(R.id.k13)
	private YRoundImageView k13;
	@ViewInject(R.id.k14)
	private YRoundImageView k14;

	/**
	 * Listening pictures placed by TingLi with the same screen-width gap formula as the speaking
	 * rows.
	 */
	@ViewInject(R.id.t1)
	private ImageView t1;//TingLi_one
	@ViewInject(R.id.t2)
	private ImageView t2;//TingLi_two
	@ViewInject(R.id.t3)
	private ImageView t3;//TingLi_three
	@ViewInject(R.id.t4)
	private ImageView t4;//TingLi_four
	@ViewInject(R.id.t5)
	private ImageView t5;//TingLi_five
    
	@ViewInject(R.id.tingli_one)
	private LinearLayout tingli_one;//听力五张图片
	@ViewInject(R.id.tingli_pading)
	private RelativeLayout tingli_pading;//听力最外层布局,Padding
    
	/**
	 * Grammar pictures. YuFa places them left, centre and right and fills them from the grammar
	 * folder listing.
	 */
	@ViewInject(R.id.yufa_img1)
	private ImageView y1;//语法图片1
	@ViewInject(R.id.yufa_img2)
	private ImageView y2;//语法图片2
	@ViewInject(R.id.yufa_img3)
	private ImageView y3;//语法图片3
	@ViewInject(R.id.yufa_layout)
	private RelativeLayout yufa_layout;
    
 	@ViewInject(R.id.ct_1)
	private TextView ct_1;//词汇文本1
	@ViewInject(R.id.ct_2)
	private TextView ct_2;//词汇文本2
	@ViewInject(R.id.ct_3)
	private TextView ct_3;//词汇文本3
	@ViewInject(R.id.ct_4)
	private TextView ct_4;//词汇文本4
	@ViewInject(R.id.ct_5)
	private TextView ct_5;//词汇文本5
  
	/**
	 * Heading icons for the word groups. CiHui gives all of them the same first image from the
	 * heading folder.
	 */
	@ViewInject(R.id.c_title1)
	private ImageView c_title1;//词汇标题图片1
	@ViewInject(R.id.c_title2)
	private ImageView c_title2;
	@ViewInject(R.id.c_title3)
	private ImageView c_title3;
	@ViewInject(R.id.c_title4)
	private ImageView c_title4;
	@ViewInject(R.id.c_title5)
	private ImageView c_title5;
  
	/**
	 * Circle icons for the word groups. The icon with suffix N shows index N-1 of the circle
	 * folder listing.
	 */
	@ViewInject(R.id.ch_img1)
	private ImageView ch_img1;//词汇小图标1
	@ViewInject(R.id.ch_img2)
	private ImageView ch_img2;
	@ViewInject(R.id.ch_img3)
	private ImageView ch_img3;
	@ViewInject(R.id.ch_img4)
	private ImageView ch_img4;
	@ViewInject(R.id.ch_img5)
	private ImageView ch_img5;
	@ViewInject(R.id.ch_img6)
	private ImageView ch_img6;
	@ViewInject(R.id.ch_img7)
	private ImageView ch_img7;
	@ViewInject(R.id.ch_img8)
	private ImageView ch_img8;
	@ViewInject(R.id.ch_img9)
	private ImageView ch_img9;//词汇小图标
	@ViewInject(R.id.ch_img10)
	private ImageView ch_img10;//词汇小图标
	@ViewInject(R.id.ch_img11)
	private ImageView ch_img11;//词汇小图标
	@ViewInject(R.id.ch_img12)
	private ImageView ch_img12;//词汇小图标
	@ViewInject(R.id.ch_img13)
	private ImageView ch_img13;//词汇小图标

	/**
	 * Tap areas of the word groups, each mapped to a cid in intentCh.
	 */
	@ViewInject(R.id.c_click1)
	private RelativeLayout c_click1;
	@ViewInject(R.id.c_click2)
	private RelativeLayout c_click2;
	@ViewInject(R.id.c_click3)
	private RelativeLayout c_click3;
	@ViewInject(R.id.c_click4)
	private RelativeLayout c_click4;
	@ViewInject(R.id.c_click5)
	private RelativeLayout c_click5;
	@ViewInject(R.id.c_click6)
	private RelativeLayout c_click6;
	@ViewInject(R.id.c_click7)
	private RelativeLayout c_click7;
	@ViewInject(R.id.c_click8)
	private RelativeLayout c_click8;
	@ViewInject(R.id.c_click9)
	private RelativeLayout c_click9;
	@ViewInject(R.id.c_click10)
	private RelativeLayout c_click10;
	@ViewInject(R.id.c_click11)
	private RelativeLayout c_click11;
	@ViewInject(R.id.c_click12)
	private RelativeLayout c_click12;
	@ViewInject(R.id.c_click13)
	private RelativeLayout c_click13;
  
	@ViewInject(R.id.xz_img1)
	private ImageView xz_img1;//写作图片
	@ViewInject(R.id.layout5)
	private LinearLayout layout5;//词汇
	@ViewInject(R.id.layout6)
	private LinearLayout layout6;//写作
	/**
	 * Word-group blocks given fixed side, top and bottom margins in CiHui.
	 */
	@ViewInject(R.id.c_layout1)
	private RelativeLayout r_layout1;
	@ViewInject(R.id.c_layout4)
	private RelativeLayout r_layout2;
	@ViewInject(R.id.c_layout3)
	private RelativeLayout r_layout3;
	@ViewInject(R.id.c_layout4)
	private RelativeLayout r_layout4;
	@ViewInject(R.id.c_layout5)
	private RelativeLayout r_layout5;
	@ViewInject(R.id.c_layout6)
	private RelativeLayout r_layout6;
	@ViewInject(R.id.c_layout7)
	private RelativeLayout r_layout7;

	/**
	 * Reading covers. YueDu sizes each one to 72 by 104 dip and fills it with an asset composed
	 * onto bitmap_back.
	 */
	@ViewInject(R.id.read)
	private ImageView read;
	@ViewInject(R.id.read_1)
	private ImageView read_1;
	@ViewInject(R.id.read_2)
	private ImageView read_2;
	@ViewInject(R.id.read_3)
	private ImageView read_3;
	@ViewInject(R.id.read_4)
	private ImageView read_4;
	@ViewInject(R.id.read_5)
	private ImageView read_5;
	@ViewInject(R.id.read_6)
	private ImageView read_6;
	@ViewInject(R.id.read_7)
	private ImageView read_7;
	@ViewInject(R.id.read_8)
	private ImageView read_8;
	@ViewInject(R.id.read_9)
	private ImageView read_9;
	@ViewInject(R.id.read_10)
	private ImageView read_10;
	@ViewInject(R.id.read_11)
	private ImageView read_11;
	@ViewInject(R.id.read_12)
	private ImageView read_12;
	@ViewInject(R.id.read_13)
	private ImageView read_13;
	@ViewInject(R.id.read_14)
	private ImageView read_14;
	@ViewInject(R.id.read_15)
	private ImageView read_15;
	@ViewInject(R.id.read_16)
	private ImageView read_16;
	@ViewInject(R.id.read_17)
	private ImageView read_17;
	@ViewInject(R.id.read_19)
	private ImageView read_19;
	@ViewInject(R.id.read_20)
	private ImageView read_20;
	@ViewInject(R.id.read_21)
	private ImageView read_21;
	@ViewInject(R.id.read_22)
	private ImageView read_22;
	@ViewInject(R.id.read_23)
	private ImageView read_23;
	@ViewInject(R.id.read_24)
	private ImageView read_24;
	@ViewInject(R.id.read_25)
	private ImageView read_25;
	@ViewInject(R.id.read_26)
	private ImageView read_26;
	@ViewInject(R.id.read_27)
	private ImageView read_27;
	@ViewInject(R.id.read_28)
	private ImageView read_28;
	@ViewInject(R.id.read_29)
	private ImageView read_29;
	@ViewInject(R.id.read_30)
	private ImageView read_30;
	@ViewInject(R.id.read_31)
	private ImageView read_31;
	@ViewInject(R.id.read_32)
	private ImageView read_32;
	@ViewInject(R.id.read_33)
	private ImageView read_33;
	@ViewInject(R.id.read_34)
	private ImageView read_34;
	@ViewInject(R.id.read_35)
	private ImageView read_35;
	@ViewInject(R.id.read_36)
	private ImageView read_36;
	@ViewInject(R.id.read_37)
	private ImageView read_37;
	@ViewInject(R.id.read_38)
	private ImageView read_38;
	@ViewInject(R.id.read_39)
	private ImageView read_39;
	@ViewInject(R.id.read_40)
	private ImageView read_40;
	@ViewInject(R.id.read_41)
	private ImageView read_41;
	@ViewInject(R.id.read_42)
	private ImageView read_42;
	@ViewInject(R.id.read_43)
	private ImageView read_43;
	@ViewInject(R.id.read_44)
	private ImageView read_44;
	@ViewInject(R.id.read_45)
	private ImageView read_45;

	/**
	 * Reading containers that receive the gradient background at the start of YueDu.
	 */
	@ViewInject(R.id.read_layout1)
	private RelativeLayout read_layout1;//阅读
	@ViewInject(R.id.read_layout2)
	private LinearLayout read_layout2;//阅读
	@ViewInject(R.id.read_layout3)
	private LinearLayout read_layout3;//阅读

	/**
	 * A GradientDrawable with no orientation set runs top to bottom, so these five evenly spaced
	 * colour stops sit at 0, 25, 50, 75 and 100 percent of the height. The result fades from
	 * #E5E6E4 at each edge to white a quarter of the way in, and stays white across the middle
	 * half. View.setBackground is an API 16 call, hence the annotation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setBackground(ViewGroup background) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColors(new int[] { Color.parseColor("#E5E6E4"),
				Color.parseColor("#ffffff"), Color.parseColor("#ffffff"),
				Color.parseColor("#ffffff"), Color.parseColor("#E5E6E4") });
		background.setBackground(drawable);

	}

	/**
	 * 发音标题
	 */
	private void FaYin() {
		// Gives the pronunciation block the shared gradient, then sizes its picture to a 90 by 90
		// dip square with 13 dip on the left and 5 dip on the other three sides.
		setBackground(rl_toplayout);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 90), utils.dip2px(getActivity(), 90));
		layoutParams.leftMargin = utils.dip2px(getActivity(), 13);// 左外边距
		layoutParams.rightMargin = utils.dip2px(getActivity(), 5);// 右外边距
		layoutParams.bottomMargin = utils.dip2px(getActivity(), 5);// 下外边距
		layoutParams.topMargin = utils.dip2px(getActivity(), 5);// 上外边距
		left_img.setLayoutParams(layoutParams);
		// Index 0 of the pronunciation folder listing is the left picture and index 1 is the
		// arrow, so that folder must list at least two files in that order.
		left_img.setImageBitmap(bitmaps_fayin.get(0)); //左边的图片
     
		// The arrow is 13 by 19 dip, pinned to the parent's right edge with a 13 dip gap and
		// centred vertically. These are RelativeLayout rules, so top_right must sit inside a
		// RelativeLayout.
		RelativeLayout.LayoutParams layoutParams_right = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 13), utils.dip2px(getActivity(), 19));
		layoutParams_right.rightMargin = utils.dip2px(getActivity(), 13);// 右外边距
		layoutParams_right.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutParams_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		top_right.setLayoutParams(layoutParams_right);
		top_right.setImageBitmap(bitmaps_fayin.get(1)); //右边箭头
     
		// Sets the space above and below the first title text. top_title2 keeps its layout from
		// XML.
		LinearLayout.LayoutParams layoutParams_text1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams_text1.bottomMargin = utils.dip2px(getActivity(), 11);
		layoutParams_text1.topMargin = utils.dip2px(getActivity(), 13);
		top_title1.setLayoutParams(layoutParams_text1);

	}

	/**
	 * 口语title
	 */
	private void KouYu() {
		// The four row containers and the outer speaking block all receive the same top-to-bottom
		// gradient from setBackground.
		setBackground(kouyu_one);
		setBackground(kouyu_two);
		setBackground(kouyu_three);
		setBackground(kouyu_four);
		setBackground(kouyu_layout_ff);
   
		// Reads the display width in pixels and passes it through utils.px2dip, so that it can be
		// combined with the dip sizes used below.
		int screenWidth = utils.px2dip(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth());// 获得当前的屏幕宽
		// Three 90 dip pictures fill 270 dip of a row, and the rest is split into four equal gaps:
		// outer left, two inner, outer right. On a 360 dip screen this is (360 - 270) / 4 = 22,
		// because integer division drops the half. A screen narrower than 270 dip gives a negative
		// value, for example 262 gives -2.
		int windth = (screenWidth - 270) / 4;
		// One LayoutParams object is shared by all four rows, so each row gets a 7 dip bottom
		// margin. Changing a field on this object later would change every row at once.
		LinearLayout.LayoutParams layoutParamsk_2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParamsk_2.bottomMargin = utils.dip2px(getActivity(), 7);
		kouyu_two.setLayoutParams(layoutParamsk_2);
		kouyu_one.setLayoutParams(layoutParamsk_2);
		kouyu_four.setLayoutParams(layoutParamsk_2);
		kouyu_three.setLayoutParams(layoutParamsk_2);

		// Each row places its three cells the same way. The left cell is offset by windth from the
		// left edge, the middle cell is centred in the parent, and the right cell is aligned to
		// the right edge with windth on its right. All cells are centred vertically with a 10 dip
		// bottom margin, except in the last row.
		RelativeLayout.LayoutParams l1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		l1.leftMargin = utils.dip2px(getActivity(), windth);
		l1.bottomMargin = utils.dip2px(getActivity(), 10);
		l1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_3.setLayoutParams(l1);

		RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		l2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		l2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		l2.bottomMargin = utils.dip2px(getActivity(), 10);
		kouyu_layout_4.setLayoutParams(l2);

		RelativeLayout.LayoutParams l3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		l3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		l3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		l3.rightMargin = utils.dip2px(getActivity(), windth);
		l3.bottomMargin = utils.dip2px(getActivity(), 10);
		kouyu_layout_5.setLayoutParams(l3);

		RelativeLayout.LayoutParams l4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		l4.leftMargin = utils.dip2px(getActivity(), windth);
		l4.bottomMargin = utils.dip2px(getActivity(), 10);
		l4.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_6.setLayoutParams(l4);

		RelativeLayout.LayoutParams l5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		l5.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		l5.bottomMargin = utils.dip2px(getActivity(), 10);
		l5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_7.setLayoutParams(l5);

		RelativeLayout.LayoutParams l6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		l6.rightMargin = utils.dip2px(getActivity(), windth);
		l6.bottomMargin = utils.dip2px(getActivity(), 10);
		l6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		l6.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_8.setLayoutParams(l6);

		RelativeLayout.LayoutParams l7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		l7.leftMargin = utils.dip2px(getActivity(), windth);
		l7.bottomMargin = utils.dip2px(getActivity(), 10);
		l7.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_9.setLayoutParams(l7);

		RelativeLayout.LayoutParams l8 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		l8.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		l8.bottomMargin = utils.dip2px(getActivity(), 10);
		l8.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_10.setLayoutParams(l8);

		RelativeLayout.LayoutParams l9 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		l9.rightMargin = utils.dip2px(getActivity(), windth);
		l9.bottomMargin = utils.dip2px(getActivity(), 10);
		l9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		l9.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_11.setLayoutParams(l9);

		// The last row repeats the left, centre and right placement without the 10 dip bottom
		// margin.
		RelativeLayout.LayoutParams l10 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		l10.leftMargin = utils.dip2px(getActivity(), windth);
		l10.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_12.setLayoutParams(l10);

		RelativeLayout.LayoutParams l11 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		l11.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		l11.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_13.setLayoutParams(l11);

		RelativeLayout.LayoutParams l12 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		l12.rightMargin = utils.dip2px(getActivity(), windth);
		l12.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		l12.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_14.setLayoutParams(l12);

		// Each speaking picture is fixed at 90 by 90 dip, the size the windth formula assumes.
		// Changing this size means changing the 270 in that formula as well.
		LinearLayout.LayoutParams layoutParams_k1 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 90),utils.dip2px(getActivity(), 90));
		k1.setLayoutParams(layoutParams_k1);
		LinearLayout.LayoutParams layoutParams_k2 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 90),utils.dip2px(getActivity(), 90));
		k2.setLayoutParams(layoutParams_k2);
		LinearLayout.LayoutParams layoutParams_k3 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 90),utils.dip2px(getActivity(), 90));
		k3.setLayoutParams(layoutParams_k3);
		LinearLayout.LayoutParams layoutParams_k4 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 90),utils.dip2px(getActivity(), 90));
		k4.setLayoutParams(layoutParams_k4);
		LinearLayout.LayoutParams layoutParams_k5 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 90),utils.dip2px(getActivity(), 90));
		k5.setLayoutParams(layoutParams_k5);
		LinearLayout.LayoutParams layoutParams_k6 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 90),utils.dip2px(getActivity(), 90));
		k6.setLayoutParams(layoutParams_k6);
		LinearLayout.LayoutParams layoutParams_k7 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 90),utils.dip2px(getActivity(), 90));
		k7.setLayoutParams(layoutParams_k7);
		LinearLayout.LayoutParams layoutParams_k8 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 90),utils.dip2px(getActivity(), 90));
		k8.setLayoutParams(layoutParams_k8);
		LinearLayout.LayoutParams layoutParams_k9 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 90),utils.dip2px(getActivity(), 90));
		k9.setLayoutParams(layoutParams_k9);
		LinearLayout.LayoutParams layoutParams_k10 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 90),utils.dip2px(getActivity(), 90));
		k10.setLayoutParams(layoutParams_k10);
		LinearLayout.LayoutParams layoutParams_k11 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 90),utils.dip2px(getActivity(), 90));
		k11.setLayoutParams(layoutParams_k11);
		LinearLayout.LayoutParams layoutParams_k12 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 90),utils.dip2px(getActivity(), 90));
		k12.setLayoutParams(layoutParams_k12);
		LinearLayout.LayoutParams layoutParams_k13 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 90),utils.dip2px(getActivity(), 90));
		k13.setLayoutParams(layoutParams_k13);
		LinearLayout.LayoutParams layoutParams_k14 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 90),utils.dip2px(getActivity(), 90));
		k14.setLayoutParams(layoutParams_k14);
		
		// All fourteen speaking images are opened from assetsBaseDir by fixed name. The first
		// missing file ends the try, so the pictures after it keep whatever image the layout gave
		// them.
		AssetManager am = getResources().getAssets();// 通过Context获得AssetManager对象
		try{
			k1.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_kouyu_a.jpg")));
			k2.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_kouyu_b.jpg")));
			k3.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_kouyu_c.jpg")));
			k4.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_kouyu_d.jpg")));
			k5.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_kouyu_e.jpg")));
			k6.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_kouyu_f.jpg")));
			k7.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_kouyu_g.jpg")));
			k8.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_kouyu_h.jpg")));
			k9.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_kouyu_i.jpg")));
			k10.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_kouyu_j.jpg")));	
			k11.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_kouyu_k.jpg")));
			k12.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_kouyu_l.jpg")));
			k13.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_kouyu_m.jpg")));
			k14.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_kouyu_n.jpg")));	
		}catch (IOException e) {
		    	e.printStackTrace();
		}
	
	}

	/**
	 * 听力标题
	 */
	private void TingLi() {
		// Adds 5 dip of top padding to the outer listening block. This call also sets the left,
		// right and bottom padding to 0.
		tingli_pading.setPadding(0, utils.dip2px(getActivity(), 5), 0, 0);
		setBackground(tingli_one);
		int screenWidth = utils.px2dip(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth());// 获得当前的屏幕宽
		// Same gap formula as KouYu, because these pictures are also 90 dip wide: the width minus
		// three times 90, divided into four gaps.
		int windth = (screenWidth - 270) / 4;
		// t1 sits at the left with windth on both sides, t2 is centred with windth on its right,
		// and t3 is aligned right with windth on its right. This is the same left, centre, right
		// pattern as the speaking rows.
		RelativeLayout.LayoutParams layoutParams_t1 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 90), utils.dip2px(getActivity(), 90));
		layoutParams_t1.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_t1.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_t1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		t1.setLayoutParams(layoutParams_t1);
		t1.setImageBitmap(bitmaps_tingli.get(0));
    
		RelativeLayout.LayoutParams layoutParams_t2 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 90), utils.dip2px(getActivity(), 90));
		layoutParams_t2.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		layoutParams_t2.rightMargin = utils.dip2px(getActivity(), windth);
		t2.setLayoutParams(layoutParams_t2);
		t2.setImageBitmap(bitmaps_tingli.get(1));

		RelativeLayout.LayoutParams layoutParams_t3 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 90), utils.dip2px(getActivity(), 90));
		layoutParams_t3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		layoutParams_t3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutParams_t3.rightMargin = utils.dip2px(getActivity(), windth);
		t3.setLayoutParams(layoutParams_t3);
		t3.setImageBitmap(bitmaps_tingli.get(2));

		// t4 repeats t1's placement and t5 is centred. Each takes the next entry of the listening
		// folder listing, so that folder needs five files.
		RelativeLayout.LayoutParams layoutParams_t4 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 90), utils.dip2px(getActivity(), 90));
		layoutParams_t4.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_t4.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutParams_t4.rightMargin = utils.dip2px(getActivity(), windth);
		t4.setLayoutParams(layoutParams_t4);
		t4.setImageBitmap(bitmaps_tingli.get(3));

		RelativeLayout.LayoutParams layoutParams_t5 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 90), utils.dip2px(getActivity(), 90));
		layoutParams_t5.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		t5.setLayoutParams(layoutParams_t5);
		t5.setImageBitmap(bitmaps_tingli.get(4));

	}

	/**
	 * 语法标题
	 */
	private void YuFa() {
		setBackground(yufa_layout);
		int screenWidth = utils.px2dip(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth());// 获得当前的屏幕宽
		// Same 270 dip formula again, since the grammar pictures are also 90 dip wide.
		int windth = (screenWidth - 270) / 4;
		// y1, y2 and y3 use the left, centre and right placement and take indexes 0 to 2 of the
		// grammar folder listing.
		RelativeLayout.LayoutParams layoutParams_y1 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 90), utils.dip2px(getActivity(), 90));
		layoutParams_y1.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_y1.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_y1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		y1.setLayoutParams(layoutParams_y1);
		y1.setImageBitmap(bitmaps_yufa.get(0));

		RelativeLayout.LayoutParams layoutParams_y2 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 90), utils.dip2px(getActivity(), 90));
		layoutParams_y2.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		layoutParams_y2.rightMargin = utils.dip2px(getActivity(), windth);
		y2.setLayoutParams(layoutParams_y2);
		y2.setImageBitmap(bitmaps_yufa.get(1));
    
		RelativeLayout.LayoutParams layoutParams_y3 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 90), utils.dip2px(getActivity(), 90));
		layoutParams_y3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		layoutParams_y3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutParams_y3.rightMargin = utils.dip2px(getActivity(), windth);
		y3.setLayoutParams(layoutParams_y3);
		y3.setImageBitmap(bitmaps_yufa.get(2));
		
	}

	/**
	 * 词汇标题
	 */
	private void CiHui() {
		setBackground(layout5);
    
		// Every heading icon is 27 by 22 dip with 5 dip above and 8 dip to the right. All five
		// show index 0 of the heading folder listing, so only that folder's first file appears on
		// screen.
		LinearLayout.LayoutParams layoutParams_ct_1 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 27), utils.dip2px(getActivity(), 22));
		layoutParams_ct_1.topMargin = utils.dip2px(getActivity(), 5);//上外边距
		layoutParams_ct_1.gravity = Gravity.CENTER_VERTICAL;//据中
		layoutParams_ct_1.rightMargin = utils.dip2px(getActivity(), 8);//右外边距
		c_title1.setLayoutParams(layoutParams_ct_1);
		c_title1.setImageBitmap(bitmaps_danci_title.get(0));

		LinearLayout.LayoutParams layoutParams_ct_2 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 27), utils.dip2px(getActivity(), 22));
		layoutParams_ct_2.topMargin = utils.dip2px(getActivity(), 5);//上外边距
		layoutParams_ct_2.rightMargin = utils.dip2px(getActivity(), 8);//右外边距
		layoutParams_ct_2.gravity = Gravity.CENTER_VERTICAL;//据中
		c_title2.setLayoutParams(layoutParams_ct_2);
		c_title2.setImageBitmap(bitmaps_danci_title.get(0));

		LinearLayout.LayoutParams layoutParams_ct_3 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 27), utils.dip2px(getActivity(), 22));
		layoutParams_ct_3.topMargin = utils.dip2px(getActivity(), 5);//上外边距
		layoutParams_ct_3.rightMargin = utils.dip2px(getActivity(), 8);//右外边距
		layoutParams_ct_3.gravity = Gravity.CENTER_VERTICAL;//据中
		c_title3.setLayoutParams(layoutParams_ct_3);
		c_title3.setImageBitmap(bitmaps_danci_title.get(0));

		LinearLayout.LayoutParams layoutParams_ct_4 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 27), utils.dip2px(getActivity(), 22));
		layoutParams_ct_4.topMargin = utils.dip2px(getActivity(), 5);//上外边距
		layoutParams_ct_4.rightMargin = utils.dip2px(getActivity(), 8);//右外边距
		layoutParams_ct_4.gravity = Gravity.CENTER_VERTICAL;//据中
		c_title4.setLayoutParams(layoutParams_ct_4);
		c_title4.setImageBitmap(bitmaps_danci_title.get(0));

		LinearLayout.LayoutParams layoutParams_ct_5 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 27), utils.dip2px(getActivity(), 22));
		layoutParams_ct_5.topMargin = utils.dip2px(getActivity(), 5);//上外边距
		layoutParams_ct_5.rightMargin = utils.dip2px(getActivity(), 8);//右外边距
		layoutParams_ct_5.gravity = Gravity.CENTER_VERTICAL;//据中
		c_title5.setLayoutParams(layoutParams_ct_5);
		c_title5.setImageBitmap(bitmaps_danci_title.get(0));
        
        
		// The heading texts fill the row width with 3 dip above and vertical centring as their
		// gravity within the LinearLayout.
		LinearLayout.LayoutParams layoutParams_ct_01 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams_ct_01.topMargin = utils.dip2px(getActivity(), 3);//上外边距
		layoutParams_ct_01.gravity = Gravity.CENTER_VERTICAL;//据中
		ct_1.setLayoutParams(layoutParams_ct_01);

		LinearLayout.LayoutParams layoutParams_ct_02 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams_ct_02.topMargin = utils.dip2px(getActivity(), 3);//上外边距
		layoutParams_ct_02.gravity = Gravity.CENTER_VERTICAL;//据中
		ct_2.setLayoutParams(layoutParams_ct_02);

		LinearLayout.LayoutParams layoutParams_ct_03 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams_ct_03.topMargin = utils.dip2px(getActivity(), 3);//上外边距
		layoutParams_ct_03.gravity = Gravity.CENTER_VERTICAL;//据中
		ct_3.setLayoutParams(layoutParams_ct_03);

		LinearLayout.LayoutParams layoutParams_ct_04 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams_ct_04.topMargin = utils.dip2px(getActivity(), 3);//上外边距
		layoutParams_ct_04.gravity = Gravity.CENTER_VERTICAL;//据中
		ct_4.setLayoutParams(layoutParams_ct_04);
        
		LinearLayout.LayoutParams layoutParams_ct_05 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams_ct_05.topMargin = utils.dip2px(getActivity(), 3);//上外边距
		layoutParams_ct_05.gravity = Gravity.CENTER_VERTICAL;//据中
		ct_5.setLayoutParams(layoutParams_ct_05);


		// The circle icons are 26 by 26 dip with 13 dip to the left and 11 dip to the right. Icons
		// 1 and 2 have no vertical-centre rule; icons 3 onward are centred vertically. Icon N uses
		// index N-1 of the circle folder listing, so that folder needs thirteen files.
		RelativeLayout.LayoutParams layoutParams_ch1 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 26), utils.dip2px(getActivity(), 26));
		layoutParams_ch1.rightMargin = utils.dip2px(getActivity(), 11);
		layoutParams_ch1.leftMargin = utils.dip2px(getActivity(), 13);
		ch_img1.setLayoutParams(layoutParams_ch1);
		ch_img1.setImageBitmap(bitmaps_danci_cricle.get(0));

		RelativeLayout.LayoutParams layoutParams_ch2 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 26), utils.dip2px(getActivity(), 26));
		layoutParams_ch2.rightMargin = utils.dip2px(getActivity(), 11);
		layoutParams_ch2.leftMargin = utils.dip2px(getActivity(), 13);
		ch_img2.setLayoutParams(layoutParams_ch2);
		ch_img2.setImageBitmap(bitmaps_danci_cricle.get(1));
    
		RelativeLayout.LayoutParams layoutParams_ch3 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 26), utils.dip2px(getActivity(), 26));
		layoutParams_ch3.rightMargin = utils.dip2px(getActivity(), 11);
		layoutParams_ch3.leftMargin = utils.dip2px(getActivity(), 13);
		layoutParams_ch3.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img3.setLayoutParams(layoutParams_ch3);
		ch_img3.setImageBitmap(bitmaps_danci_cricle.get(2));

		RelativeLayout.LayoutParams layoutParams_ch4 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 26), utils.dip2px(getActivity(), 26));
		layoutParams_ch4.rightMargin = utils.dip2px(getActivity(), 11);
		layoutParams_ch4.leftMargin = utils.dip2px(getActivity(), 13);
	    layoutParams_ch4.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img4.setLayoutParams(layoutParams_ch4);
		ch_img4.setImageBitmap(bitmaps_danci_cricle.get(3));

		RelativeLayout.LayoutParams layoutParams_ch5 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 26), utils.dip2px(getActivity(), 26));
		layoutParams_ch5.rightMargin = utils.dip2px(getActivity(), 11);
		layoutParams_ch5.leftMargin = utils.dip2px(getActivity(), 13);
	    layoutParams_ch5.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img5.setLayoutParams(layoutParams_ch5);
		ch_img5.setImageBitmap(bitmaps_danci_cricle.get(4));
    
		RelativeLayout.LayoutParams layoutParams_ch6 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 26), utils.dip2px(getActivity(), 26));
		layoutParams_ch6.rightMargin = utils.dip2px(getActivity(), 11);
		layoutParams_ch6.leftMargin = utils.dip2px(getActivity(), 13);
	    layoutParams_ch6.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img6.setLayoutParams(layoutParams_ch6);
		ch_img6.setImageBitmap(bitmaps_danci_cricle.get(5));

		RelativeLayout.LayoutParams layoutParams_ch7 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 26), utils.dip2px(getActivity(), 26));
		layoutParams_ch7.rightMargin = utils.dip2px(getActivity(), 11);
		layoutParams_ch7.leftMargin = utils.dip2px(getActivity(), 13);
	    layoutParams_ch7.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img7.setLayoutParams(layoutParams_ch7);
		ch_img7.setImageBitmap(bitmaps_danci_cricle.get(6));
        
		RelativeLayout.LayoutParams layoutParams_ch8 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 26), utils.dip2px(getActivity(), 26));
		layoutParams_ch8.rightMargin = utils.dip2px(getActivity(), 11);
		layoutParams_ch8.leftMargin = utils.dip2px(getActivity(), 13);
	    layoutParams_ch8.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img8.setLayoutParams(layoutParams_ch8);
		ch_img8.setImageBitmap(bitmaps_danci_cricle.get(7));

		RelativeLayout.LayoutParams layoutParams_ch9 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 26), utils.dip2px(getActivity(), 26));
		layoutParams_ch9.rightMargin = utils.dip2px(getActivity(), 11);
		layoutParams_ch9.leftMargin = utils.dip2px(getActivity(), 13);
	    layoutParams_ch9.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img9.setLayoutParams(layoutParams_ch9);
		ch_img9.setImageBitmap(bitmaps_danci_cricle.get(8));
         
		RelativeLayout.LayoutParams layoutParams_ch10= new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 26), utils.dip2px(getActivity(), 26));
		layoutParams_ch10.rightMargin = utils.dip2px(getActivity(), 11);
		layoutParams_ch10.leftMargin = utils.dip2px(getActivity(), 13);
	    layoutParams_ch10.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img10.setLayoutParams(layoutParams_ch10);
		ch_img10.setImageBitmap(bitmaps_danci_cricle.get(9));

		RelativeLayout.LayoutParams layoutParams_ch11 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 26), utils.dip2px(getActivity(), 26));
		layoutParams_ch11.rightMargin = utils.dip2px(getActivity(), 11);
		layoutParams_ch11.leftMargin = utils.dip2px(getActivity(), 13);
	    layoutParams_ch11.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img11.setLayoutParams(layoutParams_ch11);
		ch_img11.setImageBitmap(bitmaps_danci_cricle.get(10));
         
		RelativeLayout.LayoutParams layoutParams_ch12 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 26), utils.dip2px(getActivity(), 26));
		layoutParams_ch12.rightMargin = utils.dip2px(getActivity(), 11);
		layoutParams_ch12.leftMargin = utils.dip2px(getActivity(), 13);
	    layoutParams_ch12.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img12.setLayoutParams(layoutParams_ch12);
		ch_img12.setImageBitmap(bitmaps_danci_cricle.get(11));

		RelativeLayout.LayoutParams layoutParams_ch13 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 26), utils.dip2px(getActivity(), 26));
		layoutParams_ch13.rightMargin = utils.dip2px(getActivity(), 11);
		layoutParams_ch13.leftMargin = utils.dip2px(getActivity(), 13);
	    layoutParams_ch13.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img13.setLayoutParams(layoutParams_ch13);
		ch_img13.setImageBitmap(bitmaps_danci_cricle.get(12));

		// The word-group blocks get 26 dip side margins and a 23 dip bottom margin. All except
		// r_layout3 and r_layout4 also get a 22 dip top margin.
		LinearLayout.LayoutParams danci_1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		danci_1.rightMargin = utils.dip2px(getActivity(), 26);
		danci_1.leftMargin = utils.dip2px(getActivity(), 26);
		danci_1.bottomMargin = utils.dip2px(getActivity(), 23);
		danci_1.topMargin = utils.dip2px(getActivity(), 22);
		r_layout1.setLayoutParams(danci_1);

		LinearLayout.LayoutParams danci_2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		danci_2.rightMargin = utils.dip2px(getActivity(), 26);
		danci_2.leftMargin = utils.dip2px(getActivity(), 26);
		danci_2.bottomMargin = utils.dip2px(getActivity(), 23);
		danci_2.topMargin = utils.dip2px(getActivity(), 22);
		r_layout2.setLayoutParams(danci_2);

		LinearLayout.LayoutParams danci_3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		danci_3.rightMargin = utils.dip2px(getActivity(), 26);
		danci_3.leftMargin = utils.dip2px(getActivity(), 26);
		danci_3.bottomMargin = utils.dip2px(getActivity(), 23);
		r_layout3.setLayoutParams(danci_3);
    
		LinearLayout.LayoutParams danci_4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		danci_4.rightMargin = utils.dip2px(getActivity(), 26);
		danci_4.leftMargin = utils.dip2px(getActivity(), 26);
		danci_4.bottomMargin = utils.dip2px(getActivity(), 23);
		r_layout4.setLayoutParams(danci_4);

		LinearLayout.LayoutParams danci_5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		danci_5.rightMargin = utils.dip2px(getActivity(), 26);
		danci_5.leftMargin = utils.dip2px(getActivity(), 26);
		danci_5.bottomMargin = utils.dip2px(getActivity(), 23);
		danci_5.topMargin = utils.dip2px(getActivity(), 22);
		r_layout5.setLayoutParams(danci_5);

		LinearLayout.LayoutParams danci_6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		danci_6.rightMargin = utils.dip2px(getActivity(), 26);
		danci_6.leftMargin = utils.dip2px(getActivity(), 26);
		danci_6.bottomMargin = utils.dip2px(getActivity(), 23);
		danci_6.topMargin = utils.dip2px(getActivity(), 22);
		r_layout6.setLayoutParams(danci_6);
        
		LinearLayout.LayoutParams danci_7 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		danci_7.rightMargin = utils.dip2px(getActivity(), 26);
		danci_7.leftMargin = utils.dip2px(getActivity(), 26);
		danci_7.bottomMargin = utils.dip2px(getActivity(), 23);
		danci_7.topMargin = utils.dip2px(getActivity(), 22);
		r_layout7.setLayoutParams(danci_7);
		
	}

	/**
	 * 写作标题
	 */
	private void XieZuo() {
		setBackground(layout6);
		// The writing picture is a 90 dip square centred by gravity in its LinearLayout parent,
		// showing index 0 of the writing folder listing.
		LinearLayout.LayoutParams layoutParams_xz1 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(), 90), utils.dip2px(getActivity(), 90));
		layoutParams_xz1.gravity = Gravity.CENTER;
		xz_img1.setLayoutParams(layoutParams_xz1);
		xz_img1.setImageBitmap(bitmaps_xiezuo.get(0));
	}

	/**
	 * 阅读标题
	 */
	private void YueDu() {
		// The three reading containers receive the shared gradient before the covers are placed.
		setBackground(read_layout1);
		setBackground(read_layout2);
		setBackground(read_layout3);
		int screenWidth = utils.px2dip(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth());// 获得当前的屏幕宽
		// Reading covers are 72 dip wide, so three per row take 216 dip and the remainder forms
		// four gaps. A 360 dip screen gives (360 - 216) / 4 = 36.
		int windth = (screenWidth - 216) / 4;
		// Each cover is 72 by 104 dip with 6 dip above and below. Three placements recur below:
		// windth on both sides with no alignment rule, centred in the parent with windth on the
		// right, or aligned to the right edge with windth on the right. The first cover differs:
		// it is centred with windth on its left.
		RelativeLayout.LayoutParams layoutParams_yd_1 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layoutParams_yd_1.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_1.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_1.bottomMargin = utils.dip2px(getActivity(), 6);
		read.setLayoutParams(layoutParams_yd_1);
  
		RelativeLayout.LayoutParams layoutParams_yd_2 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_2.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_2.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_2.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_2.bottomMargin = utils.dip2px(getActivity(), 6);
		read_1.setLayoutParams(layoutParams_yd_2);
 
		RelativeLayout.LayoutParams layoutParams_yd_3 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_3.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_3.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_3.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_3.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		read_2.setLayoutParams(layoutParams_yd_3);
		
		RelativeLayout.LayoutParams layoutParams_yd_4 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		layoutParams_yd_4.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_4.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_4.bottomMargin = utils.dip2px(getActivity(), 6);
		read_3.setLayoutParams(layoutParams_yd_4);

		RelativeLayout.LayoutParams layoutParams_yd_5 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_5.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_5.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_5.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_5.bottomMargin = utils.dip2px(getActivity(), 6);
		read_4.setLayoutParams(layoutParams_yd_5);

		RelativeLayout.LayoutParams layoutParams_yd_6 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_6.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_6.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_6.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_6.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		read_5.setLayoutParams(layoutParams_yd_6);

		RelativeLayout.LayoutParams layoutParams_yd_7 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_7.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_7.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_7.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_7.bottomMargin = utils.dip2px(getActivity(), 6);
		read_6.setLayoutParams(layoutParams_yd_7);

		RelativeLayout.LayoutParams layoutParams_yd_8 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_8.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_8.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_8.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_8.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		read_7.setLayoutParams(layoutParams_yd_8);

		RelativeLayout.LayoutParams layoutParams_yd_9 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_9.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_9.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_9.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		read_8.setLayoutParams(layoutParams_yd_9);

		RelativeLayout.LayoutParams layoutParams_yd_10 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_10.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_10.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_10.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_10.bottomMargin = utils.dip2px(getActivity(), 6);
		read_9.setLayoutParams(layoutParams_yd_10);

		RelativeLayout.LayoutParams layoutParams_yd_11 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_11.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layoutParams_yd_11.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_11.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_11.rightMargin = utils.dip2px(getActivity(), windth);
		read_10.setLayoutParams(layoutParams_yd_11);

		RelativeLayout.LayoutParams layoutParams_yd_12 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_12.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams_yd_12.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_12.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_12.bottomMargin = utils.dip2px(getActivity(), 6);
		read_11.setLayoutParams(layoutParams_yd_12);

		RelativeLayout.LayoutParams layoutParams_yd_13 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_13.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_13.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_13.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_13.bottomMargin = utils.dip2px(getActivity(), 6);
		read_12.setLayoutParams(layoutParams_yd_13);

		RelativeLayout.LayoutParams layoutParams_yd_14 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_14.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layoutParams_yd_14.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_14.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_14.rightMargin = utils.dip2px(getActivity(), windth);
		read_13.setLayoutParams(layoutParams_yd_14);

		RelativeLayout.LayoutParams layoutParams_yd_15 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_15.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams_yd_15.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_15.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_15.bottomMargin = utils.dip2px(getActivity(), 6);
		read_14.setLayoutParams(layoutParams_yd_15);

		RelativeLayout.LayoutParams layoutParams_yd_16 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_16.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_16.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_16.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_16.bottomMargin = utils.dip2px(getActivity(), 6);
		read_15.setLayoutParams(layoutParams_yd_16);

		RelativeLayout.LayoutParams layoutParams_yd_17 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_17.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layoutParams_yd_17.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_17.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_17.rightMargin = utils.dip2px(getActivity(), windth);
		read_16.setLayoutParams(layoutParams_yd_17);

		RelativeLayout.LayoutParams layoutParams_yd_18 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_18.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams_yd_18.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_18.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_18.bottomMargin = utils.dip2px(getActivity(), 6);
		read_17.setLayoutParams(layoutParams_yd_18);

		RelativeLayout.LayoutParams layoutParams_yd_19 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_19.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_19.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_19.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_19.bottomMargin = utils.dip2px(getActivity(), 6);
		read_19.setLayoutParams(layoutParams_yd_19);

		RelativeLayout.LayoutParams layoutParams_yd_20 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_20.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layoutParams_yd_20.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_20.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_20.rightMargin = utils.dip2px(getActivity(), windth);
		read_20.setLayoutParams(layoutParams_yd_20);

		RelativeLayout.LayoutParams layoutParams_yd_21 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_21.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams_yd_21.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_21.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_21.bottomMargin = utils.dip2px(getActivity(), 6);
		read_21.setLayoutParams(layoutParams_yd_21);

		RelativeLayout.LayoutParams layoutParams_yd_22 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_22.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_22.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_22.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_22.bottomMargin = utils.dip2px(getActivity(), 6);
		read_22.setLayoutParams(layoutParams_yd_22);

		RelativeLayout.LayoutParams layoutParams_yd_23 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_23.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layoutParams_yd_23.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_23.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_23.rightMargin = utils.dip2px(getActivity(), windth);
		read_23.setLayoutParams(layoutParams_yd_23);

		RelativeLayout.LayoutParams layoutParams_yd_24 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_24.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams_yd_24.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_24.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_24.bottomMargin = utils.dip2px(getActivity(), 6);
		read_24.setLayoutParams(layoutParams_yd_24);

		RelativeLayout.LayoutParams layoutParams_yd_25 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_25.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_25.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_25.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_25.bottomMargin = utils.dip2px(getActivity(), 6);
		read_25.setLayoutParams(layoutParams_yd_25);

		RelativeLayout.LayoutParams layoutParams_yd_26 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_26.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layoutParams_yd_26.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_26.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_26.rightMargin = utils.dip2px(getActivity(), windth);
		read_26.setLayoutParams(layoutParams_yd_26);

		RelativeLayout.LayoutParams layoutParams_yd_27 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_27.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams_yd_27.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_27.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_27.bottomMargin = utils.dip2px(getActivity(), 6);
		read_27.setLayoutParams(layoutParams_yd_27);

		RelativeLayout.LayoutParams layoutParams_yd_28 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_28.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_28.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_28.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_28.bottomMargin = utils.dip2px(getActivity(), 6);
		read_28.setLayoutParams(layoutParams_yd_28);

		RelativeLayout.LayoutParams layoutParams_yd_29 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_29.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layoutParams_yd_29.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_29.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_29.rightMargin = utils.dip2px(getActivity(), windth);
		read_29.setLayoutParams(layoutParams_yd_29);

		RelativeLayout.LayoutParams layoutParams_yd_30 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_30.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams_yd_30.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_30.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_30.bottomMargin = utils.dip2px(getActivity(), 6);
		read_30.setLayoutParams(layoutParams_yd_30);

		RelativeLayout.LayoutParams layoutParams_yd_31 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_31.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_31.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_31.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_31.bottomMargin = utils.dip2px(getActivity(), 6);
		read_31.setLayoutParams(layoutParams_yd_31);

		RelativeLayout.LayoutParams layoutParams_yd_32 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_32.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layoutParams_yd_32.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_32.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_32.rightMargin = utils.dip2px(getActivity(), windth);
		read_32.setLayoutParams(layoutParams_yd_32);

		RelativeLayout.LayoutParams layoutParams_yd_33 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_33.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams_yd_33.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_33.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_33.bottomMargin = utils.dip2px(getActivity(), 6);
		read_33.setLayoutParams(layoutParams_yd_33);

		RelativeLayout.LayoutParams layoutParams_yd_34 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_34.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_34.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_34.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_34.bottomMargin = utils.dip2px(getActivity(), 6);
		read_34.setLayoutParams(layoutParams_yd_34);

		RelativeLayout.LayoutParams layoutParams_yd_35 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_35.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layoutParams_yd_35.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_35.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_35.rightMargin = utils.dip2px(getActivity(), windth);
		read_35.setLayoutParams(layoutParams_yd_35);

		RelativeLayout.LayoutParams layoutParams_yd_36 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_36.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams_yd_36.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_36.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_36.bottomMargin = utils.dip2px(getActivity(), 6);
		read_36.setLayoutParams(layoutParams_yd_36);

		RelativeLayout.LayoutParams layoutParams_yd_37 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_37.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_37.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_37.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_37.bottomMargin = utils.dip2px(getActivity(), 6);
		read_37.setLayoutParams(layoutParams_yd_37);

		RelativeLayout.LayoutParams layoutParams_yd_38 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_38.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layoutParams_yd_38.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_38.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_38.rightMargin = utils.dip2px(getActivity(), windth);
		read_38.setLayoutParams(layoutParams_yd_38);

		RelativeLayout.LayoutParams layoutParams_yd_39 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_39.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams_yd_39.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_39.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_39.bottomMargin = utils.dip2px(getActivity(), 6);
		read_39.setLayoutParams(layoutParams_yd_39);

		RelativeLayout.LayoutParams layoutParams_yd_40 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_40.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_40.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_40.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_40.bottomMargin = utils.dip2px(getActivity(), 6);
		read_40.setLayoutParams(layoutParams_yd_40);

		RelativeLayout.LayoutParams layoutParams_yd_41 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_41.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layoutParams_yd_41.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_41.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_41.rightMargin = utils.dip2px(getActivity(), windth);
		read_41.setLayoutParams(layoutParams_yd_41);

		RelativeLayout.LayoutParams layoutParams_yd_42 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_42.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams_yd_42.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_42.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_42.bottomMargin = utils.dip2px(getActivity(), 6);
		read_42.setLayoutParams(layoutParams_yd_42);

		RelativeLayout.LayoutParams layoutParams_yd_43 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_43.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_43.leftMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_43.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_43.bottomMargin = utils.dip2px(getActivity(), 6);
		read_43.setLayoutParams(layoutParams_yd_43);

		RelativeLayout.LayoutParams layoutParams_yd_44 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_44.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layoutParams_yd_44.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_44.bottomMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_44.rightMargin = utils.dip2px(getActivity(), windth);
		read_44.setLayoutParams(layoutParams_yd_44);

		RelativeLayout.LayoutParams layoutParams_yd_45 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 72), utils.dip2px(getActivity(), 104));
		layoutParams_yd_45.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams_yd_45.rightMargin = utils.dip2px(getActivity(), windth);
		layoutParams_yd_45.topMargin = utils.dip2px(getActivity(), 6);
		layoutParams_yd_45.bottomMargin = utils.dip2px(getActivity(), 6);
		read_45.setLayoutParams(layoutParams_yd_45);
		
		// 可用通过Context获得AssetManager对象，
		AssetManager am = getResources().getAssets();
		// Each cover image is the named asset composed onto bitmap_back by toConformBitmap. The
		// first unreadable file ends the try, and the covers after it get no composed image.
		try{
			read.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_a.jpg"))));
			read_1.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_aa.jpg"))));
			read_2.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_ab.jpg"))));
			read_3.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_ac.jpg"))));
			read_4.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_ad.jpg"))));
			read_5.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_ae.jpg"))));	
			read_6.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_af.jpg"))));
			read_7.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_ag.jpg"))));
			read_8.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_ah.jpg"))));
			read_9.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_ai.jpg"))));
			read_10.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_aj.jpg"))));
			read_11.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_ak.jpg"))));	
			read_12.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_al.jpg"))));
			read_13.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_am.jpg"))));
			read_14.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_an.jpg"))));
			read_15.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_ao.jpg"))));
			read_16.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_ap.jpg"))));
			read_17.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_aq.jpg"))));
			read_19.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_ar.jpg"))));
			read_20.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_as.jpg"))));
			read_21.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_at.jpg"))));
			read_22.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_au.jpg"))));
			read_23.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_av.jpg"))));
			read_24.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_aw.jpg"))));	
			read_25.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_ax.jpg"))));
			read_26.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_ay.jpg"))));
			read_27.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_az.jpg"))));
			read_28.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_ba.jpg"))));
			read_29.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_bb.jpg"))));
			read_30.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_bc.jpg"))));	
			read_31.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_bd.jpg"))));
			read_32.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_be.jpg"))));
			read_33.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_bf.jpg"))));
			read_34.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_bg.jpg"))));
			read_35.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_bh.jpg"))));
			read_36.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_bi.jpg"))));	
			read_37.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_bj.jpg"))));
			read_38.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_bk.jpg"))));
			read_39.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_bl.jpg"))));
			read_40.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_bm.jpg"))));
			read_41.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_bn.jpg"))));
			read_42.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_bo.jpg"))));	
			read_43.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_bp.jpg"))));
			read_44.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_bq.jpg"))));
			read_45.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir + "/home_0_index_read_br.jpg"))));
		}catch(IOException e){
			e.printStackTrace();
		}
		
	}

	/**
	 * A tap on the pronunciation block opens the directory with cid "1".
	 */
	@Event(R.id.layout1)
	private void intentFy(View v) {
		OpenDirWin("1");

	}

	/**
	 * Each speaking picture maps to its own fixed cid. The cids do not follow the view order, so
	 * the mapping must be edited case by case.
	 */
	@Event({R.id.k1, R.id.k2, R.id.k3, R.id.k4, R.id.k5, R.id.k6, R.id.k7, R.id.k8, R.id.k9, R.id.k10, R.id.k11,
		R.id.k12, R.id.k13, R.id.k14 })
	private void intentky(View v) {
		// v.getId() compares the tapped view with the R.id constants. The default branch does
		// nothing for any other id.
		switch (v.getId()) {

		case R.id.k1:
			OpenDirWin("25");
			break;
		case R.id.k2:
			OpenDirWin("14");
			break;
		case R.id.k3:
			OpenDirWin("3");
			break;
		case R.id.k4:
			OpenDirWin("4");
			break;
		case R.id.k5:
			OpenDirWin("7");
			break;
		case R.id.k6:
			OpenDirWin("5");
			break;
		case R.id.k7:
			OpenDirWin("2");
			break;
		case R.id.k8:
			OpenDirWin("6");
			break;
		case R.id.k9:
			OpenDirWin("9");
			break;
		case R.id.k10:
			OpenDirWin("13");
			break;
		case R.id.k11:
			OpenDirWin("12");
			break;
		case R.id.k12:
			OpenDirWin("11");
			break;
		case R.id.k13:
			OpenDirWin("8");
			break;
		case R.id.k14:
			OpenDirWin("10");
			break;
		default:
			break;
		}

	}


	/**
	 * Listening pictures; each id opens its own fixed cid through OpenDirWin.
	 */
	@Event({ R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5 })
	private void intenttl(View v) {
		switch (v.getId()) {

		case R.id.t1:
			OpenDirWin("810");
			break;
		case R.id.t2:
			OpenDirWin("811");
			break;
		case R.id.t3:
			OpenDirWin("812");
			break;
		case R.id.t4:
			OpenDirWin("813");
			break;

		case R.id.t5:
			OpenDirWin("31");
			break;
		default:
			break;
		}

	}

	/**
	 * The grammar pictures and the writing picture share this handler, each with its own cid.
	 */
	@Event({ R.id.yufa_img1, R.id.yufa_img2, R.id.yufa_img3,R.id.xz_img1 })
	private void intentYf(View v) {
		switch (v.getId()) {

		case R.id.yufa_img1:
			OpenDirWin("51");
			break;
		case R.id.yufa_img2:
			OpenDirWin("52");
			break;
		case R.id.yufa_img3:
			OpenDirWin("53");
			break;
		case R.id.xz_img1:
			OpenDirWin("61");
			break;

		default:
			break;
		}

	}

	/**
	 * Each word-group tap area opens a fixed cid. These cids also do not follow the view order.
	 */
	@Event({ R.id.c_click1, R.id.c_click2, R.id.c_click3, R.id.c_click4, R.id.c_click5,R.id.c_click6,R.id.c_click7,
		R.id.c_click8,R.id.c_click9,R.id.c_click10,R.id.c_click11,R.id.c_click12,R.id.c_click13})
	private void intentCh(View v) {
		switch (v.getId()) {

		case R.id.c_click1:
			OpenDirWin("42");
			break;
		case R.id.c_click2:
			OpenDirWin("43");
			break;
		case R.id.c_click3:
			OpenDirWin("32");
			break;
		case R.id.c_click4:
			OpenDirWin("33");
			break;
		case R.id.c_click5:
			OpenDirWin("39");
			break;
		case R.id.c_click6:
			OpenDirWin("45");
			break;
		case R.id.c_click7:
			OpenDirWin("35");
			break;
		case R.id.c_click8:
			OpenDirWin("44");
			break;
		case R.id.c_click9:
			OpenDirWin("40");
			break;
		case R.id.c_click10:
			OpenDirWin("38");
			break;
		case R.id.c_click11:
			OpenDirWin("36");
			break;
		case R.id.c_click12:
			OpenDirWin("34");
			break;
		case R.id.c_click13:
			OpenDirWin("41");
			break;
		default:
			break;
		}

	}
    
	/**
	 * Every reading cover is bound here, and each tap opens the cid listed for that cover in the
	 * switch below.
	 */
	@Event({ R.id.read, R.id.read_1, R.id.read_2, R.id.read_3, R.id.read_4,R.id.read_5,R.id.read_6,R.id.read_7,R.id.read_8,
	        R.id.read_9, R.id.read_10, R.id.read_11, R.id.read_12, R.id.read_13, R.id.read_14, R.id.read_15, R.id.read_16,
		R.id.read_17,R.id.read_19, R.id.read_20, R.id.read_21, R.id.read_22,R.id.read_23, R.id.read_24, R.id.read_25,
		R.id.read_26,R.id.read_27, R.id.read_28, R.id.read_29, R.id.read_30, R.id.read_31, R.id.read_32,
		R.id.read_33,R.id.read_34, R.id.read_35, R.id.read_36,R.id.read_37, R.id.read_38, R.id.read_39, R.id.read_40,
		R.id.read_41, R.id.read_42, R.id.read_43, R.id.read_44, R.id.read_45})
	private void intentYD(View v) {
		switch (v.getId()) {

		case R.id.read:
			OpenDirWin("1100");
			break;
		case R.id.read_1:
			OpenDirWin("1101");
			break;
		case R.id.read_2:
			OpenDirWin("1102");
			break;
		case R.id.read_3:
			OpenDirWin("1103");
			break;
		case R.id.read_4:
			OpenDirWin("1104");
			break;
		case R.id.read_5:
			OpenDirWin("1105");
			break;
		case R.id.read_6:
			OpenDirWin("1044");
			break;
		case R.id.read_7:
			OpenDirWin("1047");
			break;
		case R.id.read_8:
			OpenDirWin("1038");
			break;
		case R.id.read_9:
			OpenDirWin("1040");
			break;
		case R.id.read_10:
			OpenDirWin("1013");
			break;
		case R.id.read_11:
			OpenDirWin("1046");
			break;
		case R.id.read_12:
			OpenDirWin("1012");
			break;
		case R.id.read_13:
			OpenDirWin("1014");
			break;
		case R.id.read_14:
			OpenDirWin("1035");
			break;
		case R.id.read_15:
			OpenDirWin("1042");
			break;
		case R.id.read_16:
			OpenDirWin("1018");
			break;
		case R.id.read_17:
			OpenDirWin("1009");
			break;
		case R.id.read_19:
			OpenDirWin("1041");
			break;
		case R.id.read_20:
			OpenDirWin("1002");
			break;
		case R.id.read_21:
			OpenDirWin("1003");
			break;
		case R.id.read_22:
			OpenDirWin("1004");
			break;
		case R.id.read_23:
			OpenDirWin("1005");
			break;
		case R.id.read_24:
			OpenDirWin("1021");
			break;
		case R.id.read_25:
			OpenDirWin("1007");
			break;
		case R.id.read_26:
			OpenDirWin("1008");
			break;
		case R.id.read_27:
			OpenDirWin("1010");
			break;
		case R.id.read_28:
			OpenDirWin("1011");
			break;
		case R.id.read_29:
			OpenDirWin("1015");
			break;
		case R.id.read_30:
			OpenDirWin("1020");
			break;
		case R.id.read_31:
			OpenDirWin("1022");
			break;
		case R.id.read_32:
			OpenDirWin("1023");
			break;
		case R.id.read_33:
			OpenDirWin("1024");
			break;
		case R.id.read_34:
			OpenDirWin("1025");
			break;
		case R.id.read_35:
			OpenDirWin("1026");
			break;
		case R.id.read_36:
			OpenDirWin("1027");
			break;
		case R.id.read_37:
			OpenDirWin("1028");
			break;
		case R.id.read_38:
			OpenDirWin("1029");
			break;
		case R.id.read_39:
			OpenDirWin("1030");
			break;
		case R.id.read_40:
			OpenDirWin("1031");
			break;
		case R.id.read_41:
			OpenDirWin("1032");
			break;
		case R.id.read_42:
			OpenDirWin("1033");
			break;
		case R.id.read_43:
			OpenDirWin("1034");
			break;
		case R.id.read_44:
			OpenDirWin("1036");
			break;
		case R.id.read_45:
			OpenDirWin("1037");
			break;
		
			default:
				break;
		}

	}

	/**
	 * Highlights the tab whose id equals id and resets all the others. Each child is paired with
	 * the textViewList entry at the same index, so textViewList must already hold every child; the
	 * radioGroup layout listener fills it after the first layout. An id that matches no child
	 * leaves every tab in the unselected style.
	 */
	private void initback(int id) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (radioGroup.getChildAt(i).getId() == id) {
				radioGroup.getChildAt(i).setBackgroundResource(R.drawable.index_setback);
				textViewList.get(i).setTextColor(Color.parseColor("#ffffff"));
			} else {
				radioGroup.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
				textViewList.get(i).setTextColor(Color.parseColor("#666666"));
			}
		}
	}

	/**
	 * Tab r1 scrolls to the top, and tab rN scrolls to the running sum that marks where section N
	 * starts. The highlight is not set here; only initback, called from onScroll, changes it.
	 */
	@Event({ R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r5, R.id.r6, R.id.r7 })
	private void getEvent(View v) {
		switch (v.getId()) {
		case R.id.r1:
			scrollview.smoothScrollTo(0, 0);
			break;
		case R.id.r2:
			scrollview.smoothScrollTo(0, ONE_HEIGHT);
			break;
		case R.id.r3:
			scrollview.smoothScrollTo(0, TWO_HEIGHT);
			break;
		case R.id.r4:
			scrollview.smoothScrollTo(0, THREE_HEIGHT);
			break;
		case R.id.r5:
			scrollview.smoothScrollTo(0, FOUR_HEIGHT);
			break;
		case R.id.r6:
			scrollview.smoothScrollTo(0, FIVE_HEIGHT);
			break;
		case R.id.r7:
			scrollview.smoothScrollTo(0, SIX_HEIGHT);
			break;
		default:
			break;
		}

	}

	// 图像叠加并转换大小
	private Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {  
	    // Returns null when background is null. Otherwise it returns a new bitmap with the scaled
	    // foreground drawn over the scaled background. foreground must not be null, because its
	    // size is read without a check.
	    Bitmap bgBmp = null ;
	    if(background==null){
	    	
	    }else{
		    int bgWidth = background.getWidth(); 
		    int bgHeight = background.getHeight(); 
		    int fgWidth = foreground.getWidth(); 
		    int fgHeight = foreground.getHeight(); 
		    Matrix matrix = new Matrix();  
		    // The scale brings the background to 85 by 117 in the units of utils.px2dip. For
		    // example, a background that px2dip measures as 170 wide gets an x scale of 85 / 170 =
		    // 0.5. The foreground below is brought to 72 by 104 in the same way.
		    matrix.setScale(85.0f/utils.px2dip(getActivity(), bgWidth), 117.0f/utils.px2dip(getActivity(), bgHeight));  
	    	bgBmp = Bitmap.createBitmap(background, 0, 0, bgWidth, bgHeight, matrix, true);        
	    	Matrix matrix2 = new Matrix();  
	    		matrix2.setScale(72.0f/utils.px2dip(getActivity(), fgWidth), 104.0f/utils.px2dip(getActivity(), fgHeight));  
	    	// The scaled foreground is a separate bitmap. It is used only as the source of the
	    	// drawBitmap call below.
	    	Bitmap fgBmp = Bitmap.createBitmap(foreground, 0, 0, fgWidth, fgHeight, matrix2, true);  
	    	Canvas canvas = new Canvas(bgBmp);  
	    	// A 6.5 dip offset on both axes centres the foreground: (85 - 72) / 2 = 6.5 and (117 -
	    	// 104) / 2 = 6.5, so the frame shows an even border on all sides. The offset goes
	    	// through dip2px while the sizes go through px2dip, so both must use the same density
	    	// conversion for the border to stay even.
	    	canvas.drawBitmap(fgBmp, utils.dip2px(getActivity(), 6.5f), utils.dip2px(getActivity(), 6.5f),null); 
	    	canvas.save(Canvas.ALL_SAVE_FLAG);  
	    	canvas.restore(); 
	    }
	    return bgBmp;   
    }  
	
	/**
	 * 根据目录的id跳转到新的目录
	 */
	private void OpenDirWin(String cid){
		// Sends the section cid and the shared VerInfo to DirLoad under the keys "Cid" and
		// "verInfo", which the receiving screen must read by exactly those names. Request code 11
		// routes any result back to this fragment's onActivityResult.
		Intent intent = new Intent();
		intent.putExtra("Cid",cid);// 栏目的 cid
		intent.putExtra("verInfo",VerInfo);
		intent.setClass(getActivity(), DirLoad.class);
		startActivityForResult(intent, 11);
		// overridePendingTransition is called right after starting the activity, which is when it
		// takes effect. It replaces the default transition with the two animations named here.
		getActivity().overridePendingTransition(R.anim.infromright,R.anim.outtoleft);// 跳转动画
	}
	
	/**
	 * Only the vertical offset t is used. An offset of 0 is skipped, so scrolling back to the very
	 * top leaves the highlight as it was.
	 */
	@Override
	public void onScroll(int l, int t, int oldl, int oldt) {

		if(t != 0){
			// The ranges are half-open, with each boundary belonging to the lower tab. Using the
			// sums from the earlier example, t = 500 selects r2, and t = 700 selects r3 because
			// 700 equals TWO_HEIGHT. Before the heights are measured all six are 0, so any
			// positive t falls through to the last branch and selects r7.
			if (t < ONE_HEIGHT) {
				initback(r1.getId());
			} else if (t >= ONE_HEIGHT && t < TWO_HEIGHT) {
				initback(r2.getId());
			} else if (t >= TWO_HEIGHT && t < THREE_HEIGHT) {
				initback(r3.getId());
			} else if (t >= THREE_HEIGHT && t < FOUR_HEIGHT) {
				initback(r4.getId());
			} else if (t >= FOUR_HEIGHT && t < FIVE_HEIGHT) {
				initback(r5.getId());
			} else if (t >= FIVE_HEIGHT && t < SIX_HEIGHT) {
				initback(r6.getId());
			} else if (t >= SIX_HEIGHT) {
				// Any offset at or past the start of the seventh section, including the rest of
				// the page below it, keeps r7 highlighted.
				initback(r7.getId());
			}
		}
		
	}

}
