/*
 * Static helpers that reach the app through app.mContext, app.mHandlers and app.mainThreadId. They
 * run code on the main thread, convert between dp and pixels, read resources and screen size,
 * inflate layouts, capture an activity's screen, and load images into ImageViews from local
 * storage or bundled assets. The image loaders decode on the calling thread and print any failure
 * instead of throwing it.
 */
package com.pridero.global.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.p21.app;
import com.pridero.p21.sdcard;
import com.pridero.zcw.utils.FastBlur;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**上下文工具类
 *
 */
public class UIUtils {

	/**
	 * 获得上下文
	 */
	public static Context getContext(){
		return app.mContext;
	}

	/**
	 * 获取Handler
	 */
	public static Handler handler(){
		return app.mHandlers;
	}
	
	/**
	 * UI线程中执行
	 * @param runnable内部内，执行线程
	 */
	public static void runOnUIThread(Runnable runnable){
		// On the main thread the runnable runs at once, before this method returns; on any other
		// thread it is queued on app.mHandlers and runs later.
		if (isInMainThread()) {
			//在主线程中
			runnable.run();
		}else {
			//不在主线程中
			handler().post(runnable);
		}
	}
	
	/**
	 * 判断当前是否在主线程
	 * @return 是否在主线程
	 */
	private static boolean isInMainThread() {
		//获取当前线程id
		int tid=android.os.Process.myTid();
		// Compares the kernel thread id from Process.myTid with app.mainThreadId, so that field
		// must hold a Process.myTid value taken on the main thread.
		return tid==app.mainThreadId;
	}
	
	/**
	 * dp（dpi）转换为像素
	 * @param dp dp值
	 */
	@SuppressWarnings("unused")
	public static int dp2px(int dp){
		float density=getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5 + 0.5
		// = 5.0, giving 5.
		return (int)(dp*density+0.5f);
	}

	
	/**
	 * 像素转换为dp（dpi）
	 * @param pix 像素数
	 * @return dp值
	 */
	@SuppressWarnings("unused")
	public static int px2dp(int pix){
		float density=getContext().getResources().getDisplayMetrics().density;
		// Same rounding in the other direction: 5px at density 1.5 is 3.33 + 0.5 = 3.83, giving 3.
		return (int)(pix/density+0.5f);
	}
	
	/**
	 * 获得字符串组
	 * @param id 字符串id
	 * @return 字符串组
	 */
	@SuppressWarnings("unused")
	public static String[] getStringArr(int id){
		return getContext().getResources().getStringArray(id);
	}
	
	/**
	 * 根据id获得颜色值
	 * @param id 颜色id
	 * @return 颜色
	 */
	@SuppressWarnings("deprecation")
	public static int getColor(int id){
		return getContext().getResources().getColor(id);
	}

	
	/**
	 * 获得屏幕的宽
	 * 
	 * @return 屏幕的宽
	 */
	public static int getScreenW() {
		// 1.获取window管理器
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// 2.获取Window对应的Display的宽
		return wm.getDefaultDisplay().getWidth();

	}

	/**
	 * 获得屏幕的高
	 * 
	 * @return 屏幕的高
	 */
	public static int getScreenH() {
		// 1.获取window管理器
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// 2.获得Window对应的Display的高
		return wm.getDefaultDisplay().getHeight();
	}

	public static View getXMLView(int layout){
      // Inflates with the application context and no parent, so the root element's layout
      // parameters are not applied.
      View tempView=View.inflate(getContext(), layout, null);
      return tempView;
		
	}
	
	//得到Activity截图的bitmap
	public static  Bitmap myShot(Activity activity) {  
        // 获取windows中最顶层的view  
        View view = activity.getWindow().getDecorView();  
        view.buildDrawingCache();  
  
        // 获取状态栏高度  
        Rect rect = new Rect();  
        view.getWindowVisibleDisplayFrame(rect);  
        // The visible frame's top is taken as the status bar height, and the capture is cropped
        // from that row: a 1920-pixel display with a top of 72 gives a 1848-row bitmap.
        int statusBarHeights = rect.top;  
        Display display = activity.getWindowManager().getDefaultDisplay();  
  
        // 获取屏幕宽和高  
        int widths = display.getWidth();  
        int heights = display.getHeight();  
  
        // 允许当前窗口保存缓存信息  
        view.setDrawingCacheEnabled(true);  
  
        // 去掉状态栏  
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0,  
                statusBarHeights, widths, heights - statusBarHeights);  
  
        // 销毁缓存信息  
        view.destroyDrawingCache();  
  
        return bmp;  
    }  
	
	public static void setImage(String filename,ImageView imageView,boolean isfromAssert){
		sdcard isd=new sdcard();
		// Writes the shared static ProjectInfo.NowSdPath, so other readers of that field see this
		// refreshed list.
		ProjectInfo.NowSdPath=isd.GetInitDir();
		String inPath1 = canshu.CheckFilePath(
				"/home/db.tmp/kuaijie/"+filename, ProjectInfo.NowSdPath);
		// With isfromAssert true, the local path found above is ignored. With false, a missing
		// local copy makes the FileInputStream throw, and the error is only printed.
		if(isfromAssert){
			try {
				InputStream in2;// 定义一个InputStream对象
				in2 = (InputStream) UIUtils.getContext().getResources().getAssets()
						.open("home/db.tmp/kuaijie/"+filename);
				//得到图片的流：
				Bitmap bitmap= BitmapFactory.decodeStream(in2);
				imageView.setImageBitmap(bitmap);
			} catch (Exception e) {
			       e.printStackTrace();
			}
		}else{
			try {
				FileInputStream fin;
				File file = new File(inPath1);
				fin = new FileInputStream(file);
				Bitmap bitmap= BitmapFactory.decodeStream(fin);
				imageView.setImageBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setLogo(String filename,ImageView imageView){
	      try {
			InputStream in2;// 定义一个InputStream对象
			in2 = (InputStream) UIUtils.getContext().getResources().getAssets()
					.open("shoufa/"+filename);
			//得到图片的流：
			Bitmap bitmap= BitmapFactory.decodeStream(in2);
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			// The height keeps the image's aspect ratio in a 240-wide box, and multiplying first
			// limits integer truncation: a 480x120 image gives 120*240/480 = 60, so the view is
			// 240dp by 60dp.
			int newh = (h * 240 / w);
			//宽度固定为240dp，高度按图片比例
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UIUtils.dp2px(240),UIUtils.dp2px(newh));
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.bottomMargin=UIUtils.dp2px(50);
			imageView.setLayoutParams(lp);
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
		       e.printStackTrace();
		}
	}	
	
	/**
	 * Prefers the stored copy under "/taocan/<tao_id>/image/" and falls back to the same path in
	 * the assets.
	 */
	public static void setImage(String filename,String tao_id,ImageView imageView){
		sdcard isd=new sdcard();
		ProjectInfo.NowSdPath=isd.GetInitDir();
		String inPath1 = canshu.CheckFilePath(
				"/taocan/"+tao_id+"/image/"+filename, ProjectInfo.NowSdPath);
		if(inPath1=="")
		{//本地没有图片，从assets读取
			try {
				InputStream in2;// 定义一个InputStream对象
				in2 = (InputStream) UIUtils.getContext().getResources().getAssets()
						.open("taocan/"+tao_id+"/image/"+filename);
				//得到图片的流：
				Bitmap bitmap= BitmapFactory.decodeStream(in2);
				imageView.setImageBitmap(bitmap);
			} catch (Exception e) {
			       e.printStackTrace();
			}
		}else{
			try {
				FileInputStream fin;
				File file = new File(inPath1);
				fin = new FileInputStream(file);
				Bitmap bitmap= BitmapFactory.decodeStream(fin);
				imageView.setImageBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static boolean isIsshow2=false;
	public static void setGaosiImageview(int imgid,ImageView imageView){
		final int radius=8;
		Bitmap bitmap = BitmapFactory.decodeResource(UIUtils.getContext().getResources(), imgid);
		// Shrinking by 3 before blurring cuts the work, e.g. 900x600 becomes 300x200 with integer
		// division, and CENTER_CROP scales the small result back up to fill the view.
		int percent = 3;//缩放倍数，越大处理越快
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / percent,
				bitmap.getHeight() / percent, false);
		Bitmap gaosi_bitmap=FastBlur.doBlur(scaledBitmap,radius,true);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(gaosi_bitmap);
	}
}
