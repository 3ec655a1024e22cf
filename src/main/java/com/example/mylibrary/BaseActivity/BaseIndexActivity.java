/*
 * Base screen for a course's unit list. It reads a course id from the launching Intent, loads the
 * unit directory (dir.p) and extra JSON (dir2.p), and computes a score total. It also drives a
 * batch download bar that fetches units one after another. handler2 is handed to the directory
 * loaders and to HttpRequestCenter, and also receives the bar's own messages; its switch turns
 * them into bar display, next-unit steps, retries and the LoadDataOK signal. Run state lives in
 * shared fields (nowDownUnitID, nowDown_num, nowDownState, nowDownGoon) that StartDown_bar,
 * DownNextUnit, DownNowUnit, onPause and getState all update. Subclasses supply Down_Bar, icon
 * drawing, refresh and study-page navigation.
 */
package com.example.mylibrary.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridero.zcw.intfce.InitListener;
import com.pridero.zcw.intfce.OnIsShowListener;
import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Model.loadDirP2;
import com.example.mylibrary.Pay.PayBoxMenu;
import com.example.mylibrary.Pay.getProductXML;
import com.example.mylibrary.R;
import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.UMStatistic;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own InitListener and OnIsShowListener. Their callbacks are initFinish, which
 * shows the bar, and getState, which pauses a run.
 */
public abstract class BaseIndexActivity extends BaseIndexDownModActivity implements InitListener, OnIsShowListener {
    protected loadDirP2 Dir_p2;
    /**
     * Parsed from Dir_p2.JsonStr when message 27 arrives; stays null if dir2.p failed to load or
     * its text is not valid JSON.
     */
    protected JSONObject Dir2Json;
    protected chengji i_chengji;
    protected List<chengji.cj_u_INFO> CJ_array;
    /**
     * Recomputed by i_chengji.fenTongji from the course id and the unit count in LoadClassModSyn
     * and UI_Reload.
     */
    protected float ZongFen;
    /**
     * Read from canshu.checkifreg; it gates the batch download button and units whose kfree is
     * "0".
     */
    protected boolean ifReg = false;

    //批量下载相关
    protected RelativeLayout Down_Bar = null;
    private RelativeLayout Down_view = null;
    private TextView Down_text = null;
    private TextView Down_btn = null;
    private TextView Down_jintxt = null;
    protected TextView tv_download = null;
    private ProgressBar Down_jindu = null;
    /**
     * Index into Dir_p.DirArray of the unit being downloaded; -1 means no run, and the handler
     * then ignores progress messages.
     */
    protected int nowDownUnitID = -1;
    protected boolean nowDownState = false;
    /**
     * Cleared on pause so DownNextUnit stops advancing once the unit in flight finishes.
     */
    protected boolean nowDownGoon = true;
    protected InitListener initListener = null;
    public OnIsShowListener IsShowListener = null;


    private int count = 1;
    /**
     * 1-based counter shown as "n/total", e.g. "3/12"; reset to 1 when a run ends.
     */
    private int nowDown_num = 1;
    protected loadDirP Dir_p;

    /**
     * Counts messages 24 and 27. Since it is never reset, LoadDataOK fires on the second and on
     * every later one.
     */
    private int loadCount = 0;

    /**
     * Codes for setUnitDownIcon: the VIP pair comes from CheckUnitVipStatus, the download pair
     * from CheckUnitDownStatus and DownNextUnit.
     */
    public int icon_NOVIP = 1;
    public int icon_VIP = 2;
    public int icon_NODOWN = 3;
    public int icon_DOWN = 4;

    protected abstract void setUnitDownIcon(int unitID, int int_icon, boolean ifPause);

    protected abstract void LoadDataOK();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initListener = this;
        IsShowListener = this;
        i_chengji = new chengji(NowSdPath);

        // Cid must be a numeric string: Integer.parseInt here and in several other methods throws
        // for null or non-digits.
        Intent i = getIntent();
        this.verInfo = i.getStringExtra("verInfo");
        this.NowCid = i.getStringExtra("Cid");

        CJ_array = i_chengji.getCJarray(Integer.parseInt(this.NowCid));
        ifReg = canshu.checkifreg(String.valueOf(NowCid), NowSdPath);
    }

    @Override
    public void LoadClassModSyn() {
        CJ_array = i_chengji.getCJarray(Integer.parseInt(this.NowCid));
        ifReg = canshu.checkifreg(String.valueOf(NowCid), NowSdPath);

        LoadDirPath();
        ZongFen = i_chengji.fenTongji(Integer.parseInt(NowCid), Dir_p.DirArray.size());
    }

    private void LoadDirPath() {

        String dirpath = NowCid + "/mod/dir.p";
        this.Dir_p = new loadDirP(canshu.GetLiuFromFile(this.NowSdPath, dirpath, this), handler2);

        dirpath = NowCid + "/mod/dir2.p";
        try {
            this.Dir_p2 = new loadDirP2(canshu.GetLiuFromFile(this.NowSdPath, dirpath, this), handler2);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = handler2.obtainMessage();
            msg.what = 27;
            handler2.sendMessage(msg);
        }

    }

    /**
     * Built without a Looper argument, so it runs on the thread that created the activity and may
     * touch views.
     */
    public Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                // message 7 carries the download progress, as 1000 and above
                if (nowDown_num <= Dir_p.DirArray.size() && nowDownUnitID != -1) {
                    // Progress values are offset by 1000, so obj 1045 sets the bar to 45; msg.obj
                    // is only cast when what is 7.
                    if (msg.what == 7 && (int) msg.obj >= 1000) {
                        Down_jindu.setProgress(((int) msg.obj) - 1000);
                        Down_jintxt.setText(nowDown_num + "/" + Dir_p.DirArray.size());
                        updateProgress(nowDown_num + "/" + Dir_p.DirArray.size());
                    }
                }
                switch (msg.what) {
                    case 0:
                        LoadDown_bar();
                        break;
                    // Messages 6 and 4 are handled alike: finish the current unit and move on, but
                    // only during a run.
                    case 6: {
                        if (nowDownUnitID >= 0) {
                            DownNextUnit();
                        }
                        break;
                    }
                    case 4: {
                        if (nowDownUnitID >= 0) {
                            DownNextUnit();
                        }
                        break;
                    }
                    // StartDown_bar toggles, so a network error during a run pauses it rather than
                    // restarting.
                    case 5: {
                        Toast.makeText(BaseIndexActivity.this, "网络不太稳定，请稍后重试", Toast.LENGTH_SHORT).show();
                        StartDown_bar();
                        break;
                    }
                    case 27:
                        // A JSONException leaves Dir2Json unchanged but the message still counts
                        // toward loadCount.
                        try {
                            if (Dir_p2 != null) {
                                Dir2Json = new JSONObject(Dir_p2.JsonStr);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loadCount++;
                        if (loadCount >= 2) {
                            LoadDataOK();
                        }
                        break;
                    case 24:
                        loadCount++;
                        if (loadCount >= 2) {
                            LoadDataOK();
                        }
                        break;
                    // 28, 29 and 30 come from CheckUnitVipStatus and the bar button: show bar,
                    // hide bar, toggle the run.
                    case 28: {
                        LoadDown_bar();
                        break;
                    }
                    case 29: {
                        DelDown_bar();
                        break;
                    }
                    case 30: {
                        StartDown_bar();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };


    /**
     * Subclass hook receiving the same "n/total" text as Down_jintxt on each progress message;
     * empty here.
     */
    protected void updateProgress(String s) {

    }


    /**
     * Sets the finished unit's icon with ifPause true, then advances only if nowDownGoon is still
     * set. After a pause the index stays on this unit, and StartDown_bar resumes from it.
     */
    private void DownNextUnit() {
        int tmpUID = Integer.parseInt(Dir_p.DirArray.get(nowDownUnitID).kid);
        setUnitDownIcon(tmpUID, icon_NODOWN, true);

        if (nowDownGoon) {
            nowDownUnitID++;
            nowDown_num++;
            DownNowUnit();
        }
    }

    /**
     * Shown to unregistered users who tap download; the positive button opens the pay card
     * anchored on Down_view, and the dialog cannot be cancelled.
     */
    public void ShowDlg_NeedReg() {
        AlertDialog isExit = new AlertDialog.Builder(BaseIndexActivity.this).create();
        isExit.setTitle("离线学习");
        isExit.setMessage("VIP会员可以批量下载课程，不受网络限制离线学习。是否马上加入会员？");
        isExit.setButton("好的", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ShowPayCard(Down_view);
                    }
                }
        );
        isExit.setButton2("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        isExit.setCancelable(false);
        isExit.show();
    }

    /**
     * Shown by DownNowUnit once the index passes the last unit; confirming hides the bar.
     */
    public void ShowEndDlg() {
        AlertDialog isExit = new AlertDialog.Builder(BaseIndexActivity.this).create();
        isExit.setTitle("下载完毕");
        isExit.setMessage("您可以离线学习本课程！");
        isExit.setButton("好的", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DelDown_bar();
                    }
                }
        );
        isExit.setCancelable(false);
        isExit.show();
    }

    @Override
    protected void onPause() {
        count = 1;
        super.onPause();

        //暂停批量下载
        if (nowDownState) {
            // The unit in flight still completes, but DownNextUnit will not start another;
            // tv_download must have been set by the subclass.
            nowDownGoon = false;
            nowDownState = false;
            Down_btn.setText("下载");
            tv_download.setText("下载");
            Down_jindu.setVisibility(View.GONE);
            Down_jintxt.setVisibility(View.GONE);
            Down_text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initFinish() {
        // Posting message 0 makes LoadDown_bar run on handler2's thread instead of the caller's.
        Message msg = handler2.obtainMessage();
        msg.what = 0;
        msg.sendToTarget();
    }

    @Override
    public void getState() {
        if (nowDownState) {
            nowDownGoon = false;
            nowDownState = false;
            Down_btn.setText("下载");
            tv_download.setText("下载");
            Down_jindu.setVisibility(View.GONE);
            Down_jintxt.setVisibility(View.GONE);
            Down_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives each unit icon_DOWN when both its .abb and .xml lookups under /<cid>/abb/<uid>/ come
     * back empty, otherwise icon_NODOWN. Returns true if any unit got icon_DOWN: 10 units with 3
     * such units gives j = 3 and true.
     */
    private boolean CheckUnitDownStatus() {
        int j = 0;
        for (int i = 0; i < Dir_p.DirArray.size(); i++) {
            int tmpUID = Integer.parseInt(Dir_p.DirArray.get(i).kid);
            String tmpPath = canshu.CheckFilePath("/" + NowCid + "/abb/" + tmpUID + "/" + tmpUID + ".abb", NowSdPath);
            String xmlPath = canshu.CheckFilePath("/" + NowCid + "/abb/" + tmpUID + "/" + tmpUID + ".xml", NowSdPath);
            if (tmpPath.equals("") && xmlPath.equals("")) {
                j++;
                setUnitDownIcon(tmpUID, icon_DOWN, false);
            } else {
                setUnitDownIcon(tmpUID, icon_NODOWN, false);
            }
        }
        if (j == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each unit gets two icon calls: first VIP or NOVIP (VIP when unregistered and kfree is "0"),
     * then DOWN or NODOWN from CheckUnitDownStatus. The bar is then shown or hidden and scores and
     * UI are reloaded.
     */
    public void CheckUnitVipStatus() {
        //检查是否下载
        //检查是否Vip

        i_chengji = new chengji(NowSdPath);
        CJ_array = i_chengji.getCJarray(Integer.parseInt(NowCid));
        for (int i = 0; i < Dir_p.DirArray.size(); i++) {
            int tmpUID = Integer.parseInt(Dir_p.DirArray.get(i).kid);
            if (ifReg == false && Dir_p.DirArray.get(i).kfree.equals("0")) {
                setUnitDownIcon(tmpUID, icon_VIP, false);
            } else {
                setUnitDownIcon(tmpUID, icon_NOVIP, false);
            }
        }
        if (CheckUnitDownStatus()) {
            //出现下载条
            canshu.HandleMSG(handler2, 28);
        } else {
            //撤销下载条
            canshu.HandleMSG(handler2, 29);
        }

        UI_Reload();
    }

    protected void UI_Reload() {
        //重载分数
        ZongFen = i_chengji.fenTongji(Integer.parseInt(NowCid), Dir_p.DirArray.size());
        //重载界面
        RefreshUI();
    }

    protected abstract void RefreshUI();


    @SuppressLint("InflateParams")
    private void LoadDown_bar() {
        if (Down_view == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(
                    R.layout.dbasic_downbar, null);
            Down_view = (RelativeLayout) view.findViewById(R.id.Down_view);
            Down_text = (TextView) view.findViewById(R.id.Down_text);
            Down_btn = (TextView) view.findViewById(R.id.Down_btn);
            Down_jintxt = (TextView) view.findViewById(R.id.Down_jintext);
            Down_jindu = (ProgressBar) view.findViewById(R.id.Down_jindu);

            Down_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Each tap is logged; registered users toggle the run via message 30, others
                    // get the VIP prompt.
                    UMStatistic.postUMEvent(BaseIndexActivity.this, 0, "pi_liang_xia_zai_liang", null, 0);
                    if (ifReg) {
                        canshu.HandleMSG(handler2, 30);
                    } else {
                        ShowDlg_NeedReg();
                    }

                }
            });
            Down_view.setVisibility(View.GONE);
            Down_Bar.addView(Down_view);
        }
        Down_btn.setText("下载");
        Down_text.setText("部分课程尚未下载，下载后即可离线学习。");
        Down_jindu.setVisibility(View.GONE);
        Down_jintxt.setVisibility(View.GONE);
        Down_view.setVisibility(View.VISIBLE);
        Down_Bar.setVisibility(View.VISIBLE);
        ReSize(true);
    }

    /**
     * If the bar was never built, LoadDown_bar builds and shows it instead of hiding;
     * ReSize(false) runs either way.
     */
    protected void DelDown_bar() {
        if (Down_view != null) {
            Down_view.setVisibility(View.GONE);
            Down_Bar.setVisibility(View.GONE);
        } else {
            LoadDown_bar();
        }
        ReSize(false);
    }

    /**
     * Starting resumes at nowDownUnitID, or at 0 when it is -1. Pausing only flips the flags and
     * restores idle views; the current request is left to finish.
     */
    protected void StartDown_bar() {
        if (!nowDownState) {
            nowDownGoon = true;
            nowDownState = true;
            Down_btn.setText("暂停");
            Down_jindu.setVisibility(View.VISIBLE);
            Down_jintxt.setVisibility(View.VISIBLE);
            Down_text.setVisibility(View.GONE);
            Down_jindu.setMax(100);
            Down_jindu.setProgress(0);
            Down_jintxt.setText("准备下载...");
            if (nowDownUnitID == -1) {
                nowDownUnitID = 0;
            }
            DownNowUnit();
        } else {
            nowDownGoon = false;
            nowDownState = false;
            Down_btn.setText("下载");
            Down_jindu.setVisibility(View.GONE);
            Down_jintxt.setVisibility(View.GONE);
            Down_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook called with true when the bar appears and false when it is hidden; empty here.
     */
    protected void ReSize(boolean ifShow) {

    }

    /**
     * Requests the unit at nowDownUnitID, and handler2 receives its messages. When the index
     * reaches the count, e.g. 12 of 12, the run resets (index -1, counter 1), UI reloads,
     * completion is logged and the end dialog opens.
     */
    protected void DownNowUnit() {
        if (nowDownUnitID < Dir_p.DirArray.size()) {
            HttpRequestCenter.downloadUnit(NowCid, Dir_p.DirArray.get(nowDownUnitID).kid, handler2);
        } else {
            nowDownUnitID = -1;
            nowDown_num = 1;
            UI_Reload();
            UMStatistic.postUMEvent(this, 0, "cheng_gong_pi_liang_xia_zai_ke_cheng", null, 0);
            ShowEndDlg();
        }
    }

    public abstract void LoadStudyPage(int id);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scores are posted on every activity result, whatever the request; both callbacks ignore
        // the response.
        HttpRequestCenter.postChengji(new HttpRequestCenter.httpCenterCallBack() {
            @Override
            public void successCallback(String json) {

            }

            @Override
            public void failureCallback(String json) {

            }
        });
        // For request 13, result 41 or 0 refreshes icons, 34 opens the returned unit and 35 opens
        // the one after it. 34 and 35 need data carrying a "uid" extra.
        if (requestCode == 13) {
            if (resultCode == 41 || resultCode == 0) {
                //刷新状态
                CheckUnitVipStatus();
            } else if (resultCode == 34) {
                //回传跳转学习界面
                String tmpUID = data.getStringExtra("uid");

                // A uid missing from the list falls back to position 0.
                int tmpPos = 0;
                for (int i = 0; i < Dir_p.DirArray.size(); i++) {
                    if (Dir_p.DirArray.get(i).kid.equals(tmpUID)) {
                        tmpPos = i;
                        break;
                    }
                }


                int tmpUID2 = Integer.parseInt(Dir_p.DirArray.get(tmpPos).kid);
                LoadStudyPage(tmpUID2);
                CheckUnitVipStatus();
            } else if (resultCode == 35) {
                //回传跳转学习界面
                String tmpUID = data.getStringExtra("uid");

                int tmpPos = 0;
                for (int i = 0; i < Dir_p.DirArray.size(); i++) {
                    if (Dir_p.DirArray.get(i).kid.equals(tmpUID)) {
                        tmpPos = i;
                        break;
                    }
                }
                // Setting -1 on the last unit wraps the next index to 0: with 5 units and uid at
                // index 4, (-1+1)%5 = 0. A missing uid leaves tmpPos 0, so unit 1 opens.
                if (tmpPos == Dir_p.DirArray.size() - 1) {
                    tmpPos = -1;
                }


                // For unregistered users, a next unit with kfree "0" opens the pay card instead of
                // the study page.
                if (ifReg == false && Dir_p.DirArray.get((tmpPos + 1) % Dir_p.DirArray.size()).kfree.equals("0")) {
                    ShowPayCard(Down_view);
                } else {
                    int tmpUID2 = Integer.parseInt(Dir_p.DirArray.get((tmpPos + 1) % Dir_p.DirArray.size()).kid);
                    LoadStudyPage(tmpUID2);
                }
                CheckUnitVipStatus();
            }
        }
    }

    public void ShowPayCard(View v) {
        // Anchors on Down_Bar when v is null; dismissing rereads registration and refreshes icons
        // through PayClose.
        payBoxMenu = PayBoxMenu.makeMenu(v == null ? Down_Bar : v, NowCid).setCallback(new PayBoxMenu.PayCallback() {
            @Override
            public void dismissPay() {
                PayClose();
            }

            @Override
            public void restore() {

            }

            @Override
            public void tipAlert() {

            }

            @Override
            public void listItemClick(final HashMap<String, getProductXML.ProINFO> proDATA, final ArrayList<String> proKey, int index) {

            }
        }).show();
    }


    protected void PayClose() {
        ifReg = canshu.checkifreg(String.valueOf(NowCid), NowSdPath);
        CheckUnitVipStatus();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes to GoBack; every key returns false and super.onKeyDown is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GoBack();
        }
        return false;
    }

    protected abstract void progressCallbacks(int j);

    @Override
    protected void CidProgressCallback(int j) {
        progressCallbacks(j);
    }
}
