/*
 * Shows a settings screen that lists downloaded courses with their disk size and lets the user
 * delete one or all of them, restore purchases, or log out. onCreate wires the buttons and sets
 * the login label, then reloadList reads the course index file on a worker thread through getData
 * and hands the rows in DirData to MyAdapter on the UI thread. Restoring needs a user id: without
 * one, tipAlert opens the login screen, and a successful login result reads the id and name from
 * files and goes straight on to the restore screen. Disk work runs over every root in NowSdPath,
 * which is read as pairs with only even-indexed entries used.
 */
package com.example.mylibrary.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mylibrary.ProjectDate.Constant;
import com.pridero.global.projectInfo.ProjectInfo;
import com.example.mylibrary.R;
import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.PreferUtils;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.TLog;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.View.SettingView;
import com.example.mylibrary.View.VlistView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    private static final int LOGIN_PAGE = 3;
    private static final int HUIFU_PAGE = 5;
    private static final int AD_PAGE = -1;
    /**
     * Storage roots read as pairs by getDirSize and delDirAllFile, which only use entries at even
     * indexes; replaced in onCreate by the shared list.
     */
    private List<String> NowSdPath = new ArrayList<String>();
    private TextView userText;
    private TextView restoreBtn1;
    private ListView keList;
    /**
     * One row per course with keys ItemTitle, ItemText and ItemID; written by the worker thread in
     * reloadList and read and shrunk by MyAdapter on the UI thread.
     */
    private ArrayList<HashMap<String, Object>> DirData;
    private MyAdapter mAdapter;
    private TextView AlldelBtn;
    private TextView adBtn;
    private TextView LogoutBtn;
    private String Uname = "";
    /**
     * Empty means no logged-in user; the restore button checks this to choose between tipAlert and
     * ReStore.
     */
    private String userID = "";

    SettingView settingView;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        settingView = new SettingView(this);
        setContentView(settingView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        NowSdPath= SingleInstance.getInstance().getSdCardsList();
        Uname=ProjectInfo.getUserName();
        userID=ProjectInfo.getUserId();

        userText =settingView.classname;

        restoreBtn1=settingView.btn_restore;
        //恢复
        restoreBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Without a user id the user is sent to log in first; a successful login then
                // starts the restore through onActivityResult.
                if(userID.equals("")){
                    tipAlert();
                }else{
                    ReStore();
                }
            }
        });

        AlldelBtn=settingView.btn2;
        //全部删除
        AlldelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With an empty name, the paths built in delDirAllFile point at the main folder
                // under each root rather than at one course folder. The dialog then tells the user
                // to quit and restart the app fully.
                delDirAllFile("");
                AlertDialog isExit = new AlertDialog.Builder(SettingActivity.this).create();
                isExit.setTitle("修复课程");
                isExit.setMessage("课程已经修复完毕，您需要完全退出这个APP,然后重新启动才能生效！");
                isExit.setButton("好的", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                isExit.setCancelable(false);
                isExit.show();

            }
        });

        //注销用户
        LogoutBtn=settingView.btn1;
        LogoutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The result is ignored: both callbacks are empty, so the local cleanup below runs
                // no matter what the request returns.
                HttpRequestCenter.postChengji(new HttpRequestCenter.httpCenterCallBack() {
                    @Override
                    public void successCallback(String success) {

                    }

                    @Override
                    public void failureCallback(String failure) {

                    }
                });
                // Each of the six files is deleted only when CheckFilePath gives back a path and
                // the file exists. /no_err and /tu_err are the files onActivityResult reads the
                // user id and name from.
                String tmpStr= canshu.CheckFilePath(Constant.file_task, NowSdPath);
                if(tmpStr!=""){
                    File tmpF=new File(tmpStr);
                    if(tmpF.exists()){
                        tmpF.delete();
                    }
                }
                tmpStr= canshu.CheckFilePath(Constant.file_time, NowSdPath);
                if(tmpStr!=""){
                    File tmpF=new File(tmpStr);
                    if(tmpF.exists()){
                        tmpF.delete();
                    }
                }
                tmpStr= canshu.CheckFilePath("/no_err", NowSdPath);
                if(tmpStr!=""){
                    File tmpF=new File(tmpStr);
                    if(tmpF.exists()){
                        tmpF.delete();
                    }
                }
                tmpStr= canshu.CheckFilePath("/tu_err", NowSdPath);
                if(tmpStr!=""){
                    File tmpF=new File(tmpStr);
                    if(tmpF.exists()){
                        tmpF.delete();
                    }
                }
                tmpStr= canshu.CheckFilePath("/im_err", NowSdPath);
                if(tmpStr!=""){
                    File tmpF=new File(tmpStr);
                    if(tmpF.exists()){
                        tmpF.delete();
                    }
                }
                tmpStr= canshu.CheckFilePath("/tmp.f", NowSdPath);
                if(tmpStr!=""){
                    File tmpF=new File(tmpStr);
                    if(tmpF.exists()){
                        tmpF.delete();
                    }
                }

                // Clearing userID makes the next restore tap go to tipAlert instead of ReStore.
                userID="";
                userText.setText("未登录");
                LogoutBtn.setVisibility(View.GONE);

            }
        });


        // The label is first set from the stored name, then the two preference checks below can
        // override it, so their order matters: either a NEW key or a missing LOGIN key forces the
        // logged-out state.
        if(Uname.equals("")){
            userText.setText("未登录");
            LogoutBtn.setVisibility(View.GONE);
        }else{
            userText.setText(Uname);
            LogoutBtn.setVisibility(View.VISIBLE);
        }

        reloadList();

        boolean boo= PreferUtils.contains(this,"NEW");
        TLog.error("33333333333333333==="+boo);
        if(boo){
            userText.setText("未登录");
            LogoutBtn.setVisibility(View.GONE);
        }
        boolean loginType= PreferUtils.contains(this,"LOGIN");

        if(!loginType){
            userText.setText("未登录");
            LogoutBtn.setVisibility(View.GONE);
        }

    }
    /**
     * Clears the old rows, then builds new ones off the UI thread, because getData reads files and
     * walks folders. The adapter is created only after DirData has been replaced, so getCount
     * never sees a null list.
     */
    private void reloadList(){
        if(DirData!=null){
            DirData.clear();
        }
        new Thread(){
            @Override
            public void run() {
                super.run();
                DirData=getData();
                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        keList = settingView.list1;
                        mAdapter = new MyAdapter(SettingActivity.this);
                        keList.setAdapter(mAdapter);
                        keList.refreshDrawableState();
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 41 with loginST 1 counts as a successful login; any other loginST resets the
        // screen to the logged-out state.
        if(requestCode==LOGIN_PAGE){
            if (resultCode == 41) {
                int LoginST=data.getIntExtra("loginST", -1);
                if(LoginST==1){
                    // The id and name are read back from the files the logout button deletes, then
                    // ReStore opens the restore screen at once.
                    userID=canshu.getStrFromFile(NowSdPath, "/no_err");
                    Uname=canshu.getStrFromFile(NowSdPath,  "/tu_err");
                    userText.setText(Uname);
                    LogoutBtn.setVisibility(View.VISIBLE);
                    ReStore();
                }else{
                    userText.setText("未登录");
                    LogoutBtn.setVisibility(View.GONE);
                }
            }
        }else if(requestCode==HUIFU_PAGE){
            if (resultCode == 41) {
                // The restore result is read but not used; nothing on this screen changes when it
                // returns.
                data.getIntExtra("HuifuST", -1);
            }
        }

    }
    /**
     * Expects the index file to hold an object with a kn array of entries having id and name.
     * Courses with no bytes on any root are skipped. Size is shown in megabytes: 1,572,864 bytes
     * becomes 1.5 and is shown as "1.50 M". On a JSON error the rows built so far are still
     * returned.
     */
    private ArrayList<HashMap<String, Object>> getData() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        String jstr=canshu.getStrFromFile(NowSdPath,"/home/db.tmp/kn.txt");
        try {
            JSONObject jsonRet = new JSONObject(jstr);
            JSONArray kns =jsonRet.getJSONArray("kn");
            for(int i=0;i<kns.length();i++){
                JSONObject jsonpet = kns.getJSONObject(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                String tmpID=jsonpet.getString("id");
                long tmpSize=getDirSize(tmpID);
                if(tmpSize>0){
                    map.put("ItemTitle", jsonpet.getString("name"));
                    float tmpf=tmpSize/1024.0f/1024.0f;
                    DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                    map.put("ItemText", decimalFormat.format(tmpf)+" M");
                    map.put("ItemID", tmpID);
                    listItem.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return listItem;
    }
    /**
     * Caches the three views of a VlistView row so recycled rows skip looking them up again.
     */
    public final class ViewHolder {
        public TextView title;
        public TextView text;
        public TextView bt;
    }


    /**
     * Backed directly by the activity's DirData. getItem and getItemId return placeholders, so
     * rows are looked up by position in DirData.
     */
    private class MyAdapter extends  BaseAdapter {

        private LayoutInflater mInflater;
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return DirData.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {
            VlistView vl=null;
            ViewHolder holder = null;
            // A fresh VlistView is built only when there is no recycled view, and its holder is
            // stored as the tag for later reuse.
            if (convertView == null) {
                vl=new VlistView(SettingActivity.this);
                convertView =vl;

                holder=new ViewHolder();
                holder.title = vl.title;
                holder.text = vl.info;
                holder.bt = vl.btn_clear;
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.title.setText(DirData.get(position).get("ItemTitle").toString());
            holder.text.setText(DirData.get(position).get("ItemText").toString());
            // A new listener is set on every bind, so a recycled row always acts on its current
            // position.
            holder.bt.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The row map is captured before removal, because the background delete runs
                    // after DirData.remove has already shifted the list.
                    final HashMap<String, Object> map=DirData.get(position);
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            delDirAllFile(map.get("ItemID").toString());
                        }
                    }.start();
                    // The row is dropped at once on the UI thread while the files are still being
                    // deleted, so the list does not wait for the disk work.
                    DirData.remove(position);
                    mAdapter.notifyDataSetChanged();
                }

            });
            return convertView;
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves through GoBack, which sets result code 41 for the caller. False is returned
        // for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GoBack();
        }
        return false;
    }
    private void GoBack() {
    Intent it=new Intent();
    // 41 is the same result code this screen checks for when the login and restore screens return.
    this.setResult(41, it);
    this.finish();
    this.overridePendingTransition(R.anim.infromleft, R.anim.outtoright);

    }
    /**
     * Adds up the named folder's size under each root. With four entries in NowSdPath, size is 2
     * and the roots used are entries 0 and 2; an odd last entry is never read.
     */
    private long getDirSize(String dirStr){
        int size=NowSdPath.size()/2;
        long tmpSize=0;
        for(int i=0;i<size;i++){
            String tmpStr=NowSdPath.get(i*2)+canshu.Path_Main+"/"+dirStr;
            File f = new File(tmpStr);
            if(f.isDirectory()){
                tmpSize+=canshu.getFolderSize(f);
            }
        }
        return tmpSize;
    }
    /**
     * For each root, clears the course folder, deletes an entry at the root path joined to the
     * name with no slash, then deletes temporary pieces named name_0 to name_499 in Osstemp;
     * pieces numbered 500 and above are not checked.
     */
    private void delDirAllFile(String dirStr){
        int size=NowSdPath.size()/2;
        for(int i=0;i<size;i++){
            String tmpStr=NowSdPath.get(i*2)+canshu.Path_Main+"/"+dirStr;
            File f = new File(tmpStr);
            if(f.isDirectory()){
                canshu.deleteFolderFile(tmpStr, true);
            }
            // This path comes from the singleton's SdCardsList and not from NowSdPath, and has no
            // slash between the main path and the name.
            File ftt = new File(SingleInstance.getInstance().SdCardsList.get(i*2)+canshu.Path_Main+dirStr);
            if(ftt.exists()){
                ftt.delete();
            }
            for(int j=0;j<500;j++){
                File filetmp= new File(NowSdPath.get(i*2)+canshu.Path_Main+"/Osstemp/"+dirStr+"_"+j);
                if(filetmp.exists()){
                    filetmp.delete();
                }
            }
        }
    }
    /**
     * Goes through every course id in the index file and clears it only when CheckFilePath finds a
     * path for that id.
     */
    private void delAllDir(){
        String jstr=canshu.getStrFromFile(NowSdPath,"/home/db.tmp/kn.txt");
        try {
            JSONObject jsonRet = new JSONObject(jstr);
            JSONArray kns =jsonRet.getJSONArray("kn");
            for(int i=0;i<kns.length();i++){
                JSONObject jsonpet = kns.getJSONObject(i);
                String tmpID=jsonpet.getString("id");
                if(canshu.CheckFilePath("/"+tmpID, NowSdPath)!=""){
                    delDirAllFile(tmpID);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * The user id goes to the restore screen as uid; its result comes back under HUIFU_PAGE.
     */
    private void ReStore(){
        Intent intent = new Intent();
        intent.setClass(this, QueryOrderActivity.class);
        intent.putExtra("uid", userID);
        startActivityForResult(intent, HUIFU_PAGE);
        this.overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }
    /**
     * The dialog cannot be dismissed by tapping outside it. Login opens LoginActivity with an
     * empty order number and urltype 1, and its result is handled under LOGIN_PAGE in
     * onActivityResult.
     */
    private void tipAlert(){
        AlertDialog isExit = new AlertDialog.Builder(SettingActivity.this).create();
        isExit.setTitle("未登录");
        isExit.setMessage("首先登录，才能恢复已购买的课程！");
        isExit.setButton("登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, LoginActivity.class);
                intent.putExtra("outTradeNo","");
                intent.putExtra("urltype","1");
                startActivityForResult(intent, LOGIN_PAGE);
                SettingActivity.this.overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
            }
        });
        isExit.setButton2("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        isExit.setCancelable(false);
        isExit.show();
    }
}
