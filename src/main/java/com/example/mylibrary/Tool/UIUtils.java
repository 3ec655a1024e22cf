/*
 * Static UI helpers built on the process-wide context, handler and main-thread id kept in
 * MyApplication. They read resources and screen size, inflate layouts and send Handler messages.
 * They also run code on the UI thread, convert between dp, sp and px, and capture a screenshot.
 * Finally, they load images from storage or assets into ImageViews. Every helper that calls
 * getContext or handler depends on those MyApplication fields being set first.
 */
package com.example.mylibrary.Tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mylibrary.Activity.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UIUtils {

    //获取资源文件中的颜色
    public static int getColor(int id){
        return getContext().getResources().getColor(id);
    }
    public static int getScreenW(){
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Returns the default display's width in raw pixels.
        return wm.getDefaultDisplay().getWidth();
    }
    public static int getScreenH(){
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    //获取xml 中得view
    public static View getXMLView(int resId){
        // Inflates with a null parent, so root layout params from the XML are not applied until
        // the view is added to a parent.
        return View.inflate(getContext(), resId, null);
    }

    //获取Context
    public static Context getContext(){
        return MyApplication.mContext;
    }

    //获取handler
    public static Handler handler(){
        return MyApplication.mHandlers;
    }

    /**
     * 发送handeler 消息
     * @param handeler
     * @param msg_what
     */
    public static void handleMSG( final Handler handeler,final int msg_what ){
        Message msg = new Message();
        msg.what = msg_what;
        // The message is delivered on whatever thread the given Handler's looper runs.
        handeler.sendMessage(msg);
    }

    /**
     * 发送handeler 消息  加 obj
     * @param handeler
     * @param msg_what
     */
    public static void handleMSG( final Handler handeler,final int msg_what,Object object ){
        Message msg = new Message();
        msg.what = msg_what;
        msg.obj = object;
        handeler.sendMessage(msg);
    }



    //执行在UI线程
    public static void runOnUIThread(Runnable runnable) {
        // On the main thread the runnable finishes before this returns; from any other thread it
        // is queued on MyApplication's handler and runs later.
        if (isInMainThread()) {
            runnable.run();
        }else {
            // 执行在UI线程
            // 获取handler
            handler().post(runnable);
        }
    }

    /**
     * @return true表是运行在主线程
     */
    private static boolean isInMainThread() {
        // Main-thread detection compares the Linux thread id against the id stored in
        // MyApplication.mainThreadId.
        int tid = android.os.Process.myTid();
        if (tid == MyApplication.mainThreadId){
            return true;
        }

        return  false;
    }



    public static int dp2px(int dp) {
        // px/dp = density;
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating: 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5 rather than 4.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 根据屏幕密度将px转换成dp
     *
     * @param pix
     * @return
     */
    public static int px2dp(int pix) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // This is the inverse of dp2px with the same rounding: 7px at density 2 gives 3.5 + 0.5 =
        // 4.
        return (int) (pix / density + 0.5f);
    }
    /**
     * 分辨率转换工具
     * @param context
     * @param dipValue
     * @return
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // At density exactly 2 the value is multiplied by 2*2/2.4, about 1.67, so 12 becomes 20.
        // Density 3 uses 3*3/3.3, about 2.73. Any other density is a plain multiply, and the cast
        // truncates instead of rounding.
        if(scale==2){
            float s=dipValue/2.4f*scale;
            return (int) (s*scale);
        }else if(scale==3){
            float s=dipValue/3.3f*scale;
            return (int) (s*scale);
        }else{
            return (int) (dipValue * scale);
        }
    }
    /**
     * 分辨率转换工具
     * @param context
     * @param dipValue
     * @return
     */
    public static float dip2pxf(Context context, float dipValue) {
        // Same scaling as dip2px, returned as a float without truncation.
        float scale = context.getResources().getDisplayMetrics().density;
        if(scale==2){
            float s=dipValue/2.4f*scale;
            return s*scale;
        }else if(scale==3){
            float s=dipValue/3.3f*scale;
            return s*scale;
        }else{
            return dipValue * scale;
        }
    }
    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font-size setting, so 14sp at 2.0 gives 28.5, which
        // truncates to 28.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static String[] getStringArr(int id){
        return getContext().getResources().getStringArray(id);
    }
    /**
     * 一种截屏的方法 - 线程中的截屏
     *
     */
    public static Bitmap myShot(Activity activity) {
        // 获取window中的decorView
        View view = activity.getWindow().getDecorView();
        // 允许当前window缓存
        view.buildDrawingCache();
        // 获取statusHeight状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is taken as the status bar height and cropped away below.
        int statusBarHeights = rect.top;
        Display display = activity.getWindowManager().getDefaultDisplay();
        // 获取屏幕宽和高
        int widths = display.getWidth();
        int heights = display.getHeight();
        // 允许当前window缓存
        view.setDrawingCacheEnabled(true);
        // 去掉状态栏
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0,
                statusBarHeights, widths, heights - statusBarHeights);
        // 销毁缓存信息
        view.destroyDrawingCache();

        return bmp;
    }

    public static boolean isIsshow2 = false;

    public static void setImage(String filename, ImageView imageView, boolean isfromAssert) {
        InputStream in2 = null;

        // The storage path is resolved even when the asset branch is taken.
        String inPath1 = canshu.CheckFilePath("/home/db.tmp/kuaijie/"+filename, SingleInstance.getInstance().getSdCardsList());

        // isfromAssert picks the bundled asset under home/db.tmp/kuaijie/; otherwise the file
        // found on storage is used. Any exception is printed and leaves the ImageView unchanged.
        if (isfromAssert){
            try {
                in2 = UIUtils.getContext().getResources().getAssets().open("home/db.tmp/kuaijie/"+filename);

                Bitmap bitmap = BitmapFactory.decodeStream(in2);
                imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try{
                File file = new File(inPath1);
                FileInputStream fin = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(fin);
                imageView.setImageBitmap(bitmap);
            }catch (IOException e){
                e.printStackTrace();
            }
        }




    }

    public static void setLogo(String filename, ImageView imageView) {
        InputStream in2 = null;


        try {
            in2 = UIUtils.getContext().getResources().getAssets().open("shoufa/"+filename);

            Bitmap bitmap = BitmapFactory.decodeStream(in2);

            //获取宽
            int width = bitmap.getWidth();
            //获取高
            int height = bitmap.getHeight();
            //宽度固定240dp，高度按图片比例计算
            int x=240;
            // Height keeps the image's aspect ratio using integer math: a 600x300 image gives
            // 240*300/600 = 120dp. A zero width or a null bitmap throws, and the catch below
            // absorbs it.
            int y=x*height/width;
            // These params are RelativeLayout-specific, pinning the logo bottom-centre with a 50dp
            // margin. They only take effect when the ImageView's parent is a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtils.dp2px(x), UIUtils.dp2px(y));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin=UIUtils.dp2px(50);
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setImage(String filename, String tao_id, ImageView imageView) {
        InputStream in2 = null;

        // Looks for a storage copy under /taocan/<tao_id>/image/; the other branch opens the asset
        // at the same relative path.
        String inPath1 = canshu.CheckFilePath("/taocan/"+tao_id+"/image/"+filename, SingleInstance.getInstance().getSdCardsList());

        if (inPath1 == "") {
            try {
                in2 = UIUtils.getContext().getResources().getAssets().open(
                        "taocan/"+tao_id+"/image/"+filename);
                Bitmap bitmap = BitmapFactory.decodeStream(in2);
                imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try{
                File file = new File(inPath1);
                FileInputStream fin = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(fin);
                imageView.setImageBitmap(bitmap);
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }
}
