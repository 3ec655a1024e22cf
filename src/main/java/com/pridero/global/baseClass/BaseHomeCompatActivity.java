/*
 * Abstract home-screen activity: it injects its views with xUtils, sizes the status-bar spacer,
 * then in onCreate runs a fixed sequence of steps. Those steps read project settings, ensure a
 * .nomedia marker, check storage and start a download, wire the header and settings buttons,
 * collect class entries from an asset XML, and finally hand off to the subclass's loadHomePage.
 * userID, NowSdPath and verInfo are filled by loadChildParams and shared by the login, settings,
 * header-image and download code, so that step must run first. Login and settings screens are
 * started for a result, and their return refreshes the header image through onActivityResult.
 */
package com.pridero.global.baseClass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Activity.SettingActivity;
import com.example.mylibrary.Tool.OssDownload;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.global.tools.ChengjiManager;
import com.pridero.global.tools.UIUtils;
import com.pridero.index.fragment.utils;
import com.pridero.p21.DirLoad;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.ui.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public abstract class BaseHomeCompatActivity extends  BaseCompatActivity {
    private static List<NameValuePair> postParams;
    private Context mContext;

    @ViewInject(R.id.tar)
    protected LinearLayout tar_linearLayout;

    @ViewInject(R.id.main_login)
    protected RoundImageView headerImage;

    @ViewInject(R.id.rl_status_bar)
    private RelativeLayout rl_status_bar;

    @ViewInject(R.id.setting)
    protected ImageView setting;

    @ViewInject(R.id.tv_title)
    protected TextView tv_title;

    @ViewInject(R.id.viewgroup)
    protected LinearLayout viewgroup;

    /**
     * Set from ProjectInfo; the login, settings and header code treat it as logged in when it is
     * not the empty literal.
     */
    public String userID = "";
    /**
     * Candidate storage roots, passed to every canshu file lookup in this class.
     */
    public List<String> NowSdPath;

    protected Bitmap userImageTX;

    /**
     * Filled in document order by XMLContentHandler with the text of each "string" element from
     * the asset XML.
     */
    protected List<String> NowClass=new ArrayList<String>();
    /**
     * Request codes for LoginActivity (12) and SettingActivity (15), matched in onActivityResult.
     */
    protected int  WIN_NO_login=12;
    protected  int WIN_NO_setting=15;



    public String verInfo = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @ViewInject field; rl_status_bar is used just below, so injection has to
        // come first.
        x.view().inject(this);
        mContext=this;

        final Window win = getWindow();
        // Keeps the screen on for as long as this window is shown.
        win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The bar height is passed through dip2px, so it is treated as a dp value when the spacer
        // is sized; below KitKat the spacer collapses to zero height.
        int statusHeight = canshu.getStatusBarHeight(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams statBarLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(this, statusHeight));
            rl_status_bar.setLayoutParams(statBarLp);
        } else {
            RelativeLayout.LayoutParams statBarLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            rl_status_bar.setLayoutParams(statBarLp);
        }

        // Order matters: loadChildParams sets NowSdPath and verInfo, which check_media and
        // judge_disk read, and judge_disk calls downloadFile before loadHomePage runs.
        loadChildParams();
        check_media();//检查多媒体
        judge_disk();//判断磁盘

        initButtonId();

        GetHomeID();

        loadHomePage();

    }

    /**
     * Makes the status bar translucent and gives tar_linearLayout the status-bar height so content
     * starts below it; nothing happens below KitKat or when the view was not injected.
     */
    protected void settingTarLinearLayoutStyle(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusHeight = canshu.getStatusBarHeight(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, utils.dip2px(getApplicationContext(),statusHeight));
            if (tar_linearLayout != null){
                tar_linearLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Copies project settings into the shared fields and sets the header image to match the login
     * state.
     */
    public void loadChildParams(){
        canshu.Path_Main = ProjectInfo.getDataPath();
        verInfo = ProjectInfo.getVersionName();
        userID = ProjectInfo.getUserId();
        NowSdPath = ProjectInfo.NowSdPath;

        if (userID != ""){
            showHeaderLogin(true);
        }else{
            showHeaderLogin(false);
        }
    }

    /**
     * A header tap goes to the login flow and a settings tap goes to the settings flow, both with
     * the current userID.
     */
    private void initButtonId(){
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isLoginCallBack(userID);
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSettingCallBack(userID);
            }
        });

        // Swaps to the pressed icon on down and back on up; returning false leaves the event
        // unconsumed, so the click listener above still fires.
        setting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setting.setImageResource(R.drawable.set2_sel);
                        break;
                    case MotionEvent.ACTION_UP:
                        setting.setImageResource(R.drawable.set2);
                        break;
                    default:
                }
                return false;
            }
        });

    }

    ////////////////////////////////////////获取class url begin/////////////////////////////

    private void GetHomeID(){
        // The asset is opened by this literal name; if opening or parsing fails the error is only
        // logged and NowClass stays as it was.
        String fileName = "p";//获取assets资源目录下的文件
        try {
            InputStream in = getResources().getAssets().open(fileName);
            LoadXML(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SAX parsing pushes each element through XMLContentHandler; for example,
     * <array><string>a</string><string>b</string></array> appends "a" then "b" to NowClass.
     */
    private void LoadXML(InputStream xmlData){
        try{
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser saxParser = spf.newSAXParser();
            XMLContentHandler handler =new XMLContentHandler();
            saxParser.parse(xmlData, handler);
            Log.d("url", "load xml yessss!");
        }catch(Exception e){
            e.printStackTrace();
            Log.d("url", "load xml false!");
        }
    }


    /**
     * Collects the text of each element into XmlStr and keeps only the "string" elements.
     */
    public class XMLContentHandler extends DefaultHandler{
        private String XmlStr;

        @Override
        public void startDocument() throws SAXException {
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes atts) throws SAXException {
            // The buffer is reset at every element start, so it holds only the text that follows
            // the most recent opening tag.
            XmlStr = "";
        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            String tmpNei =  new String(ch,start,length);
            // SAX may deliver one text node over several calls, so the pieces are concatenated
            // rather than assigned.
            XmlStr += tmpNei;

        }

        @Override
        public void endElement(String uri, String localName, String name)
                throws SAXException {
            // Only "string" elements are added; an "array" end is matched but adds nothing.
            if(localName.equals("string")){
                NowClass.add(XmlStr);
            } else{
                if (localName.equals("array")){
                }
            }
        }



    }



    ////////////////////////////////////////获取class url end/////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the login request only result code 41 is acted on: loginST 1 re-reads userID and
        // shows the user image, and any other value shows the default image.
        if (requestCode == WIN_NO_login){
            if (resultCode == 41){
                int LoginST = data.getIntExtra("loginST",-1);
                if (LoginST == 1){
                    userID = ProjectInfo.getUserId();
                    showHeaderLogin(true);
                }else {
                    showHeaderLogin(false);
                }
            }
        } else{
            // Every other request (settings 15, DirLoad 11) re-reads userID from ProjectInfo and
            // refreshes the header.
            userID = ProjectInfo.getUserId();
            if (userID != ""){
                showHeaderLogin(true);
            }else{
                showHeaderLogin(false);
            }
        }
    }

    /**
     * When true, looks up the "/im_err" file across NowSdPath and, if one is found, decodes it and
     * sets it on the UI thread; if none is found the header keeps its current image. When false,
     * shows the default drawable at level 1. A toast shows the flag on every call.
     */
    protected void showHeaderLogin(boolean isShow){
        Toast.makeText(BaseHomeCompatActivity.this,"isshow:"+String.valueOf(isShow),Toast.LENGTH_SHORT).show();
        if (isShow)
        {
            String tmpFile = canshu.CheckFileInSdCard(NowSdPath,"/im_err");
            if (tmpFile!= "")
            {
                userImageTX = BitmapFactory.decodeFile(tmpFile);
                UIUtils.runOnUIThread (new Runnable() {
                    @Override
                    public void run() {
                        headerImage.setImageBitmap(userImageTX);

                    }
                });

            }
        }else{
            headerImage.setImageResource(R.drawable.sbar3);
            headerImage.getDrawable().setLevel(1);
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens a confirmation dialog; both of its buttons share listener.
        if (keyCode == KeyEvent.KEYCODE_BACK)//监控/拦截/屏蔽返回键
        {
            AlertDialog isExit = new AlertDialog.Builder(BaseHomeCompatActivity.this).create(); //创建对话框
            isExit.setTitle("退出学习");
            isExit.setMessage("您确定要退出学习吗？");
            isExit.setButton("是的", listener); // 设置按钮
            isExit.setButton2("不退出", listener);
            isExit.show(); // 显示对话框
        }

        return false;
    }

    /**
     * Checks every storage root for the marker; when none has it, the file is written under the
     * root returned by GetWriteSdCard with argument 1.
     */
    private void check_media()   //判断是否存在有 .nomedia 如果不存在就创建  让多媒体不刷新该文件夹
    {
        String now_path = canshu.CheckFilePath("/.nomedia",NowSdPath);
        if (now_path == "")
        {
            canshu.writeStrToFile("nomedia", canshu.GetWriteSdCard(NowSdPath,1)+"/.nomedia");
        }
    }

    /**
     * Opens DirLoad with the class id and version; request code 11 lands in the general branch of
     * onActivityResult, which refreshes the login header.
     */
    public void OpenDirWin(String cid){
        Intent intent =new Intent() ;
        intent.putExtra("Cid", cid);
        intent.putExtra("verInfo",verInfo);
        intent.setClass(this, DirLoad.class);//调用的包名和activity的名字
        startActivityForResult(intent, 11); //这里的信息意味着 在那个窗口将有返回值
        overridePendingTransition(R.anim.infromright, R.anim.outtoleft); //左出右进
    }


    /**
     * Confirm finishes the activity, then posts scores through ChengjiManager and kills the
     * process in both the success and the failure callback; cancel only closes the dialog.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case  DialogInterface.BUTTON_POSITIVE:
                    finish();

                    ChengjiManager.postChengji(new ChengjiManager.scoreCallBack() {
                        @Override
                        public void successCallback(String success) {
                            android.os.Process.killProcess(app.myPid);
                            System.exit(0);
                        }
                        @Override
                        public void failureCallback(String failure) {
                            finish();
                            android.os.Process.killProcess(app.myPid);
                            System.exit(0);
                        }
                    });
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };



    /**
     * A non-empty path from GetWriteSdCard with argument 10 starts OssDownload and the subclass's
     * downloadFile. Otherwise a non-cancelable storage dialog is shown, whose button only
     * dismisses it, and no download is started.
     */
    public void judge_disk()
    {
        String now_path = canshu.GetWriteSdCard(NowSdPath,10);
        if (now_path != "")
        {
            OssDownload dw= new OssDownload(BaseHomeCompatActivity.this, NowSdPath, 1, 0, 0, "", handler, verInfo);
            dw.execute("");

            downloadFile();

        }else
        {
            AlertDialog isExit1 = new AlertDialog.Builder(BaseHomeCompatActivity.this).create(); //创建对话框
            isExit1.setTitle("空间不足");
            isExit1.setMessage("您的设备存储空间不足，部分课程无法使用，请清理您的设备，留出100M以上的可用存储空间！");
            isExit1.setButton("好的", new DialogInterface.OnClickListener() { // 设置按钮

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            isExit1.setCancelable(false);
            isExit1.show(); // 显示对话框
        }
    }

    /**
     * Receives messages from OssDownload; no message type is handled, so all of them are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {

                switch (msg.what) {


                    default:
                        break;
                }
            }
        }
    };

    protected abstract void loadHomePage();

    protected abstract void downloadFile();



    /**
     * Without a userID, opens LoginActivity with request 12; a logged-in user goes straight to the
     * settings screen.
     */
    protected void isLoginCallBack(String userID){
        if (userID == ""){
            Intent intent =new Intent() ;
            intent.setClass(this, LoginActivity.class);//调用的包名和activity的名字
            intent.putExtra("outTradeNo","");
            intent.putExtra("urltype","0");
            startActivityForResult(intent,WIN_NO_login); //这里的信息意味着 在那个窗口将有返回值（）中数字表示识别符
            overridePendingTransition(R.anim.infromright, R.anim.outtoleft); //左出右进
        }else
        {   isSettingCallBack(userID);
        }
        Toast.makeText(BaseHomeCompatActivity.this,"userid:"+userID,Toast.LENGTH_SHORT).show();
    }

    /**
     * User content from the "/tu_err" file and the user id are attached only when logged in; the
     * request code is 15.
     */
    protected void isSettingCallBack(String userID){
        Intent intent =new Intent() ;
        intent.setClass(this, SettingActivity.class);//调用的包名和activity的名字
        if (userID != ""){
            intent.putExtra("user",canshu.getStrFromFile(NowSdPath,"/tu_err"));
            intent.putExtra("userid",userID);
        }
        startActivityForResult(intent,WIN_NO_setting); //这里的信息意味着 在那个窗口将有返回值（）中数字表示识别符
        overridePendingTransition(R.anim.infromright, R.anim.outtoleft); //左出右进
        Toast.makeText(BaseHomeCompatActivity.this,"userid"+userID,Toast.LENGTH_SHORT).show();
    }

    /////////////////////////////////initBitmap begin//////////////////////////////////////////////


    protected Bitmap bitmap;
    protected List<Bitmap>bitmaps_top;
    protected List<Bitmap> bitmaps_bottom;
    protected String[] bitmapspath_top;
    protected String[] bitmapspath_bottom;

    /**
     * Lists both asset folders and decodes each file in listing order into bitmaps_top and
     * bitmaps_bottom, so each list index matches the same index in its path array.
     */
    protected void initBitmap(){//读取assets中的图片

        bitmaps_top=new ArrayList<>();
        bitmaps_bottom=new ArrayList<>();
        try {
            bitmapspath_top = getResources().getAssets().list("images/index/viewpager_topImg");
            bitmapspath_bottom = getResources().getAssets().list("images/index/viewpager_indexImg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i=0;i<bitmapspath_top.length;i++)
        {
            // Reset so that a file that fails to open adds null instead of the previous image,
            // keeping list positions aligned with the path arrays.
            bitmap=null;
            try {
                bitmap =BitmapFactory.decodeStream(getResources().getAssets().open("images/index/viewpager_topImg/"+bitmapspath_top[i]));
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmaps_top.add(bitmap);
        }
        for (int i=0;i<bitmapspath_bottom.length;i++)
        {
            bitmap=null;
            try {
                bitmap =BitmapFactory.decodeStream(getResources().getAssets().open("images/index/viewpager_indexImg/"+bitmapspath_bottom[i]));
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmaps_bottom.add(bitmap);

        }
    }
/////////////////////////////////initBitmap end//////////////////////////////////////////////

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so MobclickAgent can measure how long this screen is in use.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    protected void onDestroy() {
        // Drops the lists of decoded bitmaps when the activity is destroyed.
        super.onDestroy();
        if (bitmapspath_top != null){
            bitmaps_top.clear();
            bitmaps_top = null;
        }

        if (bitmaps_bottom != null){
            bitmaps_bottom.clear();
            bitmaps_bottom = null;
        }

    }



    /////////////////////////////////////设置导航栏相关属性 start///////////////////////////////////////
    public void setPageTitleText(String title){
        tv_title.setText(title);
    }

    public void setPageTitleColor(int color){
        tv_title.setTextColor(color);
    }

    /**
     * Changes visibility only when it differs from the requested state; hiding uses INVISIBLE, so
     * the bar keeps its layout space.
     */
    public void setTopVisible(boolean isVisible){
        int visibility = viewgroup.getVisibility();
        if (isVisible && visibility != View.VISIBLE){
            viewgroup.setVisibility(View.VISIBLE);
        }else if (!isVisible && visibility == View.VISIBLE){
            viewgroup.setVisibility(View.INVISIBLE);
        }
    }

    public void setTopBgColor(int color){
        viewgroup.setBackgroundColor(color);
    }

    /**
     * Same effect as setTopBgColor.
     */
    public void changeBgColor(int color){
        viewgroup.setBackgroundColor(color);
    }



    /////////////////////////////////////设置导航栏相关属性 end/////////////////////////////////////////
}
