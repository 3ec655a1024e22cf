/*
 * Course directory screen that subclasses extend: onCreate reads the course id from the intent,
 * loads the grade list and the two directory files, then offers to resume a saved learning plan
 * and reads up to three plan configs. Directory loaders, download tasks and this class all post to
 * the shared handler; it counts load messages 41 and 46 and calls the LoadDataOK hook after both,
 * shows or hides the download bar on 0, 61 and 62, and toggles batch download on 63. Batch
 * download walks Dir_p.DirArray one index at a time, starting a downfile task per unit and
 * advancing on messages 21 or 22. Subclasses supply Down_Bar and override setUnitDownIcon, ReSize,
 * UI_Reload and LoadDataOK to draw the list.
 */
package com.pridero.p21.basicclass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.Learnplan.LearnUtils;
import com.pridero.Learnplan.Path;
import com.pridero.bean.Learn;
import com.pridero.bean.ReadLrean;
import com.pridero.global.tools.ChengjiManager;
import com.pridero.index.bean.Dirpcopy;
import com.pridero.p21.R;
import com.pridero.p21.StudyLoad;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.p21.downfile;
import com.pridero.p21.excp.Dir2NotExsistException;
import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Model.loadDirP2;
import com.pridero.zcw.intfce.InitListener;
import com.pridero.zcw.intfce.OnIsShowListener;
import com.pridero.zcw.utils.Utoast;
import com.pridero.zview.CView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程目录视图类
 */
public class DirBasicClass extends PayBaseCompatClass implements InitListener, OnIsShowListener
{
    /**
     * Icon codes passed to setUnitDownIcon; CheckUnitVipStatus picks icon_NOVIP when ifReg is true
     * or the unit's kfree is not "0", otherwise icon_VIP.
     */
    public static int icon_NOVIP = 1; // 非VIP专属
    public static int icon_VIP = 2; // VIP专属
    /**
     * CheckUnitDownStatus passes icon_NODOWN when a unit's .abb or .xml file is found and
     * icon_DOWN when neither is, so the trailing comments on these two lines describe the code's
     * use of them.
     */
    public static int icon_NODOWN = 3; // 已下载
    public static int icon_DOWN = 4; // 未下载
    /**
     * Set from canshu.checkifreg in onCreate and again in PayClose; when true every unit is opened
     * without the pay page and the download button starts a batch instead of showing the
     * membership dialog.
     */
    public boolean ifReg = false;
    /**
     * Incremented by handler cases 41 and 46; LoadDataOK runs on each such message once the count
     * is at least 2, so both directory loads must report before the hook fires.
     */
    int loadCount = 0; // 加载计数器
    // 底部下载条
    protected RelativeLayout Down_Bar = null;
    /**
     * Built lazily by LoadDown_bar; null means the bar has never been inflated, which DelDown_bar
     * checks before touching the views.
     */
    private RelativeLayout Down_view = null;
    private TextView Down_text = null;
    private TextView Down_btn = null;
    private TextView Down_jintxt = null;
    private ProgressBar Down_jindu = null;
    // 下载-临时变量
    private int nowDownUnitID = -1;
    /**
     * True while a batch run is active; StartDown_bar flips it, and onPause and getState clear it.
     * It only becomes true after the bar views exist, so the pause paths can touch Down_btn
     * safely.
     */
    private boolean nowDownState = false;
    /**
     * Read by DownNextUnit after a unit finishes; when false the run stops advancing and
     * nowDownUnitID stays on the unit just completed.
     */
    private boolean nowDownGoon = true;
    /**
     * One-based counter shown as "n/total" in the progress text; reset to 1 when a run reaches the
     * end of the directory.
     */
    private int nowDown_num = 1;
    // 目录
    protected loadDirP Dir_p;
    protected loadDirP2 Dir_p2;
    /**
     * Built from Dir_p2.JsonStr in handler case 46; stays null if dir2.p failed to load or its
     * text is not valid JSON.
     */
    protected JSONObject Dir2Json;
    // 成绩
    protected float ZongFen; // 总分
    /**
     * Per-unit records with uid and value; value 1 is treated as finished by onCreate and
     * getCountInfo. CheckUnitVipStatus reloads it from disk.
     */
    protected List<chengji.cj_u_INFO> CJ_array; // 成绩列表
    /**
     * Parsed from NowClass.get(0); used to build every path under the SD root.
     */
    protected int NowCid ; // 目录ID


    protected InitListener initListener = null;
    public OnIsShowListener IsShowListener = null;
    /**
     * Replaced in onCreate by the intent's "NowClass" list; element 0 must be the numeric course
     * id or the parseInt calls throw.
     */
    protected List<String> NowClass = new ArrayList<String>();

    /**
     * Index 0–2 of the highlighted plan card, set by One_onClick, two_onClick and Three_onClick
     * and read by btn_sure to pick the plan to write.
     */
    private int check_index = 0;//默认选中第几个计划

    /**
     * Plan configs read from 1.plan, 2.plan and 3.plan in file order; initview fills the three
     * cards only when all three were found.
     */
    private List<Learn> learn_xmllist = null;
    private String learnStr = null;
    /**
     * Becomes 1 after btn_sure writes the plan file, matching the value check_onlyFile gives when
     * the file exists.
     */
    private int is_haslearn = 0;//默认没有计划，0为没有计划，1为有计划
    private Gson gson = new Gson();
    private PopupWindow LearningWindow;//弹出框的窗口
    /**
     * For each plan in learn_xmllist, the number of fully finished unit groups from getCountInfo,
     * aligned by index with learn_xmllist.
     */
    private ArrayList<Integer> uid_list;
    private Dirpcopy dirpcopy;
    private Dirpcopy dirpcopy1;
    private chengji i_chengji;
    /**
     * Builds the screen state in a fixed order: grades, then directory, then score (which needs
     * the unit count), then the resume prompt and plan configs.
     */
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
            super.onCreate(savedInstanceState);
            // Both listener fields point to this activity so collaborators holding them call back
            // into initFinish and getState.
            initListener = this;
            IsShowListener = this;
            // A window feature has to be requested before any content view is set, so this stays
            // at the top of onCreate.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Translucent status bar flag exists from API 19, hence the version guard.
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            i_chengji = new chengji(NowSdPath);


            Intent intent = getIntent();
            // NowClass and verInfo come from whoever started this activity; LoadStudyPage forwards
            // both to the study page.
            NowClass = intent.getStringArrayListExtra("NowClass");
            verInfo = intent.getStringExtra("verInfo");
            CJ_array = i_chengji.getCJarray(Integer.parseInt(NowClass.get(0)));
            NowCid = Integer.parseInt(NowClass.get(0));
            ifReg = canshu.checkifreg(String.valueOf(NowCid), NowSdPath);

            // Must run before fenTongji below, which reads Dir_p.DirArray.size().
            LoadDirPath(); // 加载目录与章节信息

            ZongFen = i_chengji.fenTongji(NowCid, Dir_p.DirArray.size()); // 成绩统计

            learn_xmllist = new ArrayList<>();

            // -----------------------------------读计划并写入计划文件----------------------------------
            is_haslearn = LearnUtils.check_onlyFile(Path.getOnlylevelPath(NowCid),NowSdPath);

            if (is_haslearn==1){//计划存在则询问是否进入学习
                Log.i("学习计划","计划文件存在--->读取计划文件-----询问用户是否进入计划学习");
                learnStr = canshu.getStrFromFile(NowSdPath, Path.getOnlylevelPath(NowCid));
                // The saved plan JSON is mapped to ReadLrean; its learn text holds the plan's
                // comma-separated unit ids.
                ReadLrean readLrean = gson.fromJson(learnStr, ReadLrean.class);
                Log.i("实体类---->",""+readLrean.getIndex());

                Log.i("学习计划","判断进度是否为空为空则学习计划中的第一个，不为取出要学习的uid");
                int uid =0;
                // With grades present the loop has no break, so uid ends as the last record whose
                // value is not 1. Example: uids 5, 6, 7 with values 1, 0, 0 give uid 7; if every
                // value is 1, uid stays 0.
                if (CJ_array.size() != 0)
                {
                    for (int i = 0; i < CJ_array.size(); i++)
                    {
                        if (CJ_array.get(i).value != 1)
                        {
                            Log.i("学习计划", "找到当前要学习的uid");
                            uid = CJ_array.get(i).uid;
                        }
                    }
                } else
                {
                    Log.i("学习计划", "CJ_array没有数据，默认取第一个");
                    // With no grades yet, the first id of the plan's comma-separated uid list is
                    // used, e.g. "12,13,14" gives 12.
                    String[] W_uid = readLrean.getLearn_Text().getUid().split(",");
                    uid = Integer.parseInt(W_uid[0]);
                }
                // 0 marks that no unit was found, so the user gets a toast instead of the prompt.
                if (uid != 0)
                {
                    Alert_GO(uid);
                } else
                {
                    Utoast.ShowToast(getApplicationContext(), "数据异常，稍后重试");
                }

            }
            //检查是否有配置文件
            Log.i("学习计划", "读取配置文件");
            // Reads configs 1.plan to 3.plan under <cid>/mod/plan; each one found is parsed as a
            // Learn and appended, so list positions follow the file numbers that exist.
            for (int i = 1; i < 4; i++)
            {
                String learn_Str = canshu.getStrFromFile(NowSdPath,
                        "/" + NowCid + "/mod/plan/" + i + ".plan");
                if (learn_Str != "")
                {
                    Log.i("学习计划", "配置文件存在");
                    Learn learn = gson.fromJson(learn_Str, Learn.class);
                    learn_xmllist.add(learn);
                }
            }

    }

    /**
     * 询问是否进入学习计划中的课程
     *
     * @param uid_index 要学习的单元ID
     */
    private void Alert_GO(int uid_index)
    {
        // Resume prompt: "是" opens the chosen unit's study page, "否" just closes; it cannot be
        // cancelled, so one of the two must be picked.
        AlertDialog isExit = new AlertDialog.Builder(this)
                .create();
        isExit.setTitle("学习计划");
        isExit.setMessage("检测您当前有一个学习任务，是否进入学习？");
        isExit.setButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                LoadStudyPage(uid_index);
            }
        });
        isExit.setButton2("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                isExit.dismiss();
            }
        });
        isExit.setCancelable(false); // 按返回键无效
        isExit.show();
    }

    /**
     * Every return from a child activity first posts the current score; both callbacks are empty,
     * so the post's result does not change what follows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("huidiao", "resultCode" + resultCode + "---" + requestCode);

        // 记录当前成绩
        ChengjiManager.postChengji(new ChengjiManager.scoreCallBack()
        {

            @Override
            public void successCallback(String success)
            {
            }
            @Override
            public void failureCallback(String failure)
            {
            }
        });

        // Request code 1 is the one LoadStudyPage uses for the study page.
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                // Normal return: reload grades and refresh VIP and download marks.
                CheckUnitVipStatus();
            }
            else if (resultCode == 111) // 再学一次
            {
                // "Study again": find the returned uid's position in DirArray; if it is not found
                // index stays 0 and the first unit opens.
                int index = 0;
                String uid = data.getStringExtra("uid");
                for (int i = 0; i < Dir_p.DirArray.size(); i++)
                {
                    if (Dir_p.DirArray.get(i).kid.equals(uid))
                    {
                        index = i;
                        break;
                    }
                }
                LoadStudyPage(Integer.parseInt(Dir_p.DirArray.get(index).kid));
                CheckUnitVipStatus();
            }
            else if (resultCode == 110) // 下一课
            {
                // "Next lesson": locate the returned uid, then open the unit after it.
                int index = 0;
                String uid = data.getStringExtra("uid");
                for (int i = 0; i < Dir_p.DirArray.size(); i++)
                {
                    if (Dir_p.DirArray.get(i).kid.equals(uid))
                    {
                        index = i;
                        break;
                    }
                }
                // Setting -1 for the last unit makes (index + 1) wrap to 0. Example: 5 units,
                // current index 4 → -1 → (−1 + 1) % 5 = 0, the first unit.
                if (index == Dir_p.DirArray.size() - 1)
                    index = -1;

                // Unregistered users may only open units whose kfree is not "0"; otherwise the pay
                // page opens instead.
                if (ifReg || !Dir_p.DirArray.get((index + 1) % Dir_p.DirArray.size()).kfree.equals("0"))
                    LoadStudyPage(Integer.parseInt(Dir_p.DirArray.get((index + 1) % Dir_p.DirArray.size()).kid));
                else
                    this.CheckPayCard3(null);

                CheckUnitVipStatus();
            }
        }
    }

    /**
     * Both loaders receive the shared handler; the two load messages it counts decide when
     * LoadDataOK runs.
     */
    private void LoadDirPath()
    {
        String fileName = NowClass.get(0) + "/mod/dir.p";
        Dir_p = new loadDirP(canshu.GetLiuFromFile(NowSdPath, fileName, this), handler);

        //此处为二级目录的加载代码
        fileName = NowClass.get(0) + "/mod/dir2.p";
        // dir2.p is optional: on any failure message 46 is still sent so loadCount reaches 2, and
        // case 46 skips parsing because Dir_p2 stays null. A failure loading dir.p is not caught
        // here and leaves onCreate.
        try
        {
            Dir_p2 = new loadDirP2(canshu.GetLiuFromFile(NowSdPath, fileName, this), handler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Message msg = handler.obtainMessage();
            msg.what = 46;
            handler.sendMessage(msg);
        }
    }

    /**
     * Hook for subclasses; called from the handler once both directory loads have reported.
     */
    protected void LoadDataOK()
    {
    }

    /**
     * Starts StudyLoad for a unit with its id as a string, the version info, the course info and
     * the unit's info from Dir_p; the result returns through onActivityResult with request code 1.
     */
    public void LoadStudyPage(int UnitID)
    {
        Log.i("load", UnitID + "");
        Intent intent = new Intent();
        intent.putExtra("Uid", String.valueOf(UnitID));
        intent.putExtra("verInfo", verInfo);
        List<String> UnitInfo = Dir_p.GetInfoFromID(UnitID).toArray();
        intent.putStringArrayListExtra("NowClass", (ArrayList<String>) NowClass);
        // The cast needs GetInfoFromID(...).toArray() to return an ArrayList at runtime, otherwise
        // it throws ClassCastException.
        intent.putStringArrayListExtra("UnitInfo", (ArrayList<String>) UnitInfo);

        intent.setClass(this, StudyLoad.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Hook for subclasses to adjust layout; called with true when the download bar is shown and
     * false when it is hidden.
     */
    protected void ReSize(boolean ifShow){

    }
    /**
     * Rebuilds all list marks: reload grades from disk, mark each unit VIP or not, then mark each
     * unit downloaded or not and post 61 (show bar) when any unit is missing or 62 (hide bar) when
     * none is, then refresh.
     */
    public void CheckUnitVipStatus()
    {
        i_chengji = new chengji(NowSdPath);
        CJ_array = i_chengji.getCJarray(Integer.parseInt(NowClass.get(0)));

        // 循环检测
        for (int i = 0; i < Dir_p.DirArray.size(); i++)
        {
            // 本单元是否VIP章节
            int tmpUID = Integer.parseInt(Dir_p.DirArray.get(i).kid);

            if (ifReg || !Dir_p.DirArray.get(i).kfree.equals("0"))
                setUnitDownIcon(tmpUID, icon_NOVIP,false); // 设置列表标志为非VIP
            else
            {
                setUnitDownIcon(tmpUID, icon_VIP, false); // 设置列表标志为VIP
            }
        }
        if (CheckUnitDownStatus())
            canshu.HandleMSG(handler, 61);
        else
            canshu.HandleMSG(handler, 62);
        UI_Reload();
    }

    /**
     * A unit counts as missing only when both its .abb and .xml paths come back empty. Example: 3
     * units where only the second has neither file gives j = 1, so true.
     */
    private boolean CheckUnitDownStatus()
    {
        int j = 0;
        for (int i = 0; i < Dir_p.DirArray.size(); i++)
        {
            // 本单元是否已下载
            int tmpUID = Integer.parseInt(Dir_p.DirArray.get(i).kid);
            String tmpPath = canshu.CheckFilePath("/" + NowCid + "/abb/" + tmpUID + "/" + tmpUID + ".abb", NowSdPath);
            String xmlPath = canshu.CheckFilePath("/" + NowCid + "/abb/" + tmpUID + "/" + tmpUID + ".xml", NowSdPath);
            if (tmpPath.equals("") && xmlPath.equals("")){
                j++;
                setUnitDownIcon(tmpUID, icon_DOWN, false); // 设置列表标志为未下载
            }else
                setUnitDownIcon(tmpUID, icon_NODOWN, false); // 设置列表标志为已下载
        }
        return j != 0;
    }

    // 用于更新单个课程的下载状态(均需要重写)
    protected void setUnitDownIcon(int uid, int iconStyle, boolean shuaxin){

    }

    // 用于更新整个界面状态
    protected void UI_Reload(){
        // Subclasses override UI_Reload to redraw; this base body only recomputes the total score
        // from the reloaded grades and the unit count.
        ZongFen = i_chengji.fenTongji(NowCid, Dir_p.DirArray.size()); // 成绩统计
    }

    /**
     * Inflates the bar once and adds it to Down_Bar, then on every call resets it to the idle
     * "download" state. Down_Bar is null in this class, so a subclass must assign it before
     * message 0 or 61 arrives.
     */
    @SuppressLint("InflateParams")
    private void LoadDown_bar()
    {
        if (Down_view == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dbasic_downbar, null);

            Down_view = (RelativeLayout) view.findViewById(R.id.Down_view);
            Down_text = (TextView) view.findViewById(R.id.Down_text);
            Down_btn = (TextView) view.findViewById(R.id.Down_btn);
            Down_jintxt = (TextView) view.findViewById(R.id.Down_jintext);
            Down_jindu = (ProgressBar) view.findViewById(R.id.Down_jindu);

            Down_btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Registered users start or pause the batch through message 63; others get the
                    // membership dialog.
                    if (ifReg)
                    {
                        canshu.HandleMSG(handler, 63);
                    }
                    else
                        ShowDlg_NeedReg();
                }
            });

            // Added hidden; the reset below makes it visible along with Down_Bar.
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
     * Hides the bar and its container when the bar has already been built.
     */
    private void DelDown_bar()
    {
        if (Down_view != null)
        {
            Down_view.setVisibility(View.GONE);
            Down_Bar.setVisibility(View.GONE);
        }
        else
            LoadDown_bar();

        ReSize(false);
    }

    /**
     * Toggles the batch run. Starting resets the progress views and begins at index 0 when no run
     * is active; a paused run keeps nowDownUnitID, so the next start begins again at that same
     * index.
     */
    private void StartDown_bar()
    {
        if (!nowDownState)
        {
            nowDownGoon = true;
            nowDownState = true;
            Down_btn.setText("暂停");
            Down_jindu.setVisibility(View.VISIBLE);
            Down_jintxt.setVisibility(View.VISIBLE);
            Down_text.setVisibility(View.GONE);
            Down_jindu.setMax(100);
            Down_jindu.setProgress(0);
            Down_jintxt.setText("准备下载...");

            if (nowDownUnitID == -1)
                nowDownUnitID = 0;

            DownNowUnit();
        }
        else
        {
            // Pausing only clears the flags and restores the idle views; a downfile task already
            // executing is not stopped here, and when it reports, DownNextUnit marks the unit but
            // does not advance.
            nowDownGoon = false;
            nowDownState = false;
            Down_btn.setText("下载");
            Down_jindu.setVisibility(View.GONE);
            Down_jintxt.setVisibility(View.GONE);
            Down_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts one downfile task for the unit at nowDownUnitID, reporting to the handler. Past the
     * end the run resets and shows the end dialog; e.g. with 3 units, indices 0, 1, 2 are
     * downloaded and index 3 finishes.
     */
    private void DownNowUnit()
    {
        if (nowDownUnitID < Dir_p.DirArray.size())
        {
            downfile tmpThread = new downfile(this, NowSdPath, 1, NowCid,
                    Integer.parseInt(Dir_p.DirArray.get(nowDownUnitID).kid), "", handler, verInfo);
            tmpThread.execute("");
        }
        else
        {
            nowDownUnitID = -1;
            nowDown_num = 1;
            UI_Reload();
            ShowEndDlg();
        }
    }

    /**
     * Called by the handler on messages 21 or 22; marks the finished unit with a refresh, then
     * moves to the next one only while nowDownGoon is true.
     */
    private void DownNextUnit()
    {
        int tmpUID = Integer.parseInt(Dir_p.DirArray.get(nowDownUnitID).kid);
        setUnitDownIcon(tmpUID, icon_NODOWN, true); // 设置列表标志为已下载

        if (nowDownGoon)
        {
            nowDownUnitID++;
            nowDown_num++;
            DownNowUnit();
        }
    }

    /**
     * Membership offer shown to unregistered users who press download; "好的" opens the pay page
     * with no title.
     */
    public void ShowDlg_NeedReg()
    {
        AlertDialog isExit = new AlertDialog.Builder(this).create();
        isExit.setTitle("离线学习");
        isExit.setMessage("VIP会员可以批量下载课程，不受网络限制离线学习。是否马上加入会员？");
        isExit.setButton("好的", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                CheckPayCard3(null);
            }
        });
        isExit.setButton2("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        isExit.setCancelable(false); // 按返回键无效
        isExit.show();
    }

    /**
     * Shown once by DownNowUnit when the run passes the last unit.
     */
    public void ShowEndDlg()
    {
        AlertDialog isExit = new AlertDialog.Builder(this).create();
        isExit.setTitle("下载完毕");
        isExit.setMessage("您可以离线学习本课程！");
        isExit.setButton("好的", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        isExit.setCancelable(false);
        isExit.show();
    }

    /**
     * Leaving the screen pauses a running batch the same way the pause button does; views exist
     * because nowDownState is only set after the bar is built.
     */
    @Override
    protected void onPause() // 暂停时停止批量下载
    {
        count = 1;
        super.onPause();
        if (nowDownState)
        {
            nowDownGoon = false;
            nowDownState = false;
            Down_btn.setText("下载");
            Down_jindu.setVisibility(View.GONE);
            Down_jintxt.setVisibility(View.GONE);
            Down_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single message hub for loaders, download tasks and this class. Values of 1000 and up carry
     * download progress as what − 1000 against a max of 100; e.g. 1045 shows 45%.
     */
    public Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (Thread.currentThread().isInterrupted()){
            }
            else
            {
                // Progress is drawn only during a batch run and while the counter is within the
                // unit count; progress values match no case in the switch below.
                if (nowDown_num <= Dir_p.DirArray.size() && nowDownUnitID != -1 && msg.what >= 1000)
                {
                    Down_jindu.setProgress(msg.what - 1000);
                    Down_jintxt.setText(nowDown_num + "/" + Dir_p.DirArray.size());
                }
                switch (msg.what)
                {
                    // Sent by initFinish.
                    case 0: // 刷新完成，显示下载状态
                        LoadDown_bar();
                        break;
                    // 21 and 22 advance the batch only while a run is active, so completion
                    // messages outside a run change nothing.
                    case 21: // 单元下载完成
                        if (nowDownUnitID >= 0)
                            DownNextUnit();
                        break;
                    case 22: // 课程下载完成
                        if (nowDownUnitID >= 0)
                            DownNextUnit();
                        break;
                    // Both load messages bump the same counter, so their arrival order does not
                    // matter.
                    case 41: // 加载目录信息
                        loadCount++;
                        if (loadCount >= 2)
                            LoadDataOK();
                        break;
                    case 46: // 加载两级目录
                        try
                        {
                            // Dir_p2 is null when dir2.p failed to load; parse failure leaves
                            // Dir2Json null but the load still counts.
                            if(Dir_p2 != null)
                                Dir2Json = new JSONObject(Dir_p2.JsonStr);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        loadCount++;
                        if (loadCount >= 2)
                            LoadDataOK();
                        break;
                    // 61 and 62 come from CheckUnitVipStatus; 63 comes from the bar's button.
                    case 61:
                        LoadDown_bar();
                        break;
                    case 62:
                        DelDown_bar();
                        break;
                    case 63:
                        StartDown_bar();
                        break;
                }
            }
        }
    };
    private int count = 1;

    /**
     * InitListener callback: shows the download bar through the handler rather than directly.
     */
    @Override
    public void initFinish()
    {
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.sendToTarget();
    }

    /**
     * OnIsShowListener callback: pauses a running batch exactly as onPause does.
     */
    @Override
    public void getState()
    {

        if (nowDownState)
        {
            nowDownGoon = false;
            nowDownState = false;
            Down_btn.setText("下载");
            Down_jindu.setVisibility(View.GONE);
            Down_jintxt.setVisibility(View.GONE);
            Down_text.setVisibility(View.VISIBLE);
        }

    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (learn_xmllist != null)
        {
            learn_xmllist.clear();
        }
    }


    /**
     * Shows the plan-picker popup at full width with a translucent dark background, dims the
     * activity window to 0.7 alpha while it is up and restores 1.0 on dismiss, then binds the
     * cards through initview.
     */
    private void InitLearingDialog()
    {
        View view = ((LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_learning,
                null);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 设置view
        LearningWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 获取焦点
        LearningWindow.setFocusable(true);
        // 设置背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        LearningWindow.setBackgroundDrawable(dw);
        // 动画效果的播放
        LearningWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        if (LearningWindow != null)
        {
            changeWindowAlfa(0.7f);
            LearningWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            LearningWindow.update();
        }
        LearningWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {

            @Override
            public void onDismiss()
            {
                // 弹窗消失让背景透明
                changeWindowAlfa(1f);
            }
        });
        initview(view);
    }

    /**
     * Changes the alpha of this activity's own window, not the popup's.
     */
    private void changeWindowAlfa(float apla)
    {
        // 设置背景透明效果
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = apla;
        getWindow().setAttributes(params);
    }

    /**
     * Binds the three plan cards. They are filled from learn_xmllist only when it holds exactly
     * three plans; each plan's finished-group count is computed, and the saved plan's index (or
     * card one by default) is highlighted with its progress.
     */
    public void initview(View dialog)
    {
        final CView Cricle_dialog_progress = (CView) dialog.findViewById(R.id.dialog_progress);
        final CView Cricle_twoDialog_progress = (CView) dialog
                .findViewById(R.id.two_dialog_progress);
        final CView Cricle_threeDialog_progress = (CView) dialog
                .findViewById(R.id.three_dialog_progress);

        final RelativeLayout one_layout = (RelativeLayout) dialog.findViewById(R.id.one_layout);
        final RelativeLayout two_layout = (RelativeLayout) dialog.findViewById(R.id.two_layout);
        final RelativeLayout three_layout = (RelativeLayout) dialog.findViewById(R.id.three_layout);

        final TextView oneDialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        final TextView twoDialog_title = (TextView) dialog.findViewById(R.id.two_dialog_title);
        final TextView threeDialog_title = (TextView) dialog.findViewById(R.id.three_dialog_title);

        final TextView oneDialog_info = (TextView) dialog.findViewById(R.id.dialog_learninfo);
        final TextView twoDialog_info = (TextView) dialog.findViewById(R.id.two_dialog_learninfo);
        final TextView threeDialog_info = (TextView) dialog
                .findViewById(R.id.three_dialog_learninfo);

        Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);

        Cricle_dialog_progress.setTextColor(Color.parseColor("#666666"));
        Cricle_dialog_progress.setRoundWidth(10);

        Cricle_twoDialog_progress.setTextColor(Color.parseColor("#666666"));
        Cricle_twoDialog_progress.setRoundWidth(10);

        Cricle_threeDialog_progress.setTextColor(Color.parseColor("#666666"));
        Cricle_threeDialog_progress.setRoundWidth(10);

        if (learn_xmllist != null && learn_xmllist.size() == 3)
        {
            One_onClick(one_layout, Cricle_dialog_progress, oneDialog_title, oneDialog_info,
                    two_layout, Cricle_twoDialog_progress, twoDialog_title, twoDialog_info,
                    three_layout, Cricle_threeDialog_progress, threeDialog_title, threeDialog_info);

            // Each card's circle gets the plan's course count, parsed from the config's string.
            Cricle_dialog_progress.setNum(Integer.parseInt(learn_xmllist.get(0).getCourseNum()));

            Cricle_twoDialog_progress
                    .setNum(Integer.parseInt(learn_xmllist.get(1).getCourseNum()));

            Cricle_threeDialog_progress
                    .setNum(Integer.parseInt(learn_xmllist.get(2).getCourseNum()));

            oneDialog_title.setText(learn_xmllist.get(0).getTheme());
            twoDialog_title.setText(learn_xmllist.get(1).getTheme());
            threeDialog_title.setText(learn_xmllist.get(2).getTheme());

            oneDialog_info.setText(learn_xmllist.get(0).getCourseNum() + "次学完，"
                    + learn_xmllist.get(0).getTime());
            twoDialog_info.setText(learn_xmllist.get(1).getCourseNum() + "次学完，"
                    + learn_xmllist.get(1).getTime());
            threeDialog_info.setText(learn_xmllist.get(2).getCourseNum() + "次学完，"
                    + learn_xmllist.get(2).getTime());
        }

        Log.i("DirBasicClass------>", "检查计划文件是否存在，若存在显示进度，不存在进度为0");
        // Decides between restoring the saved selection and defaulting to the first card.
        String is_hasPath = canshu.CheckFilePath(Path.getOnlylevelPath(NowCid), NowSdPath);
        Log.i("DirBasicClass------>", "拿到uid集合");

        // uid_list.get(i) is later shown as the progress of card i and passed to LearnUtils for
        // the selected plan.
        uid_list = new ArrayList<>();
        for (int i = 0; i < learn_xmllist.size(); i++)
        {
            Log.i("DirBasicClass------>", "正常进入uid程序------>");
            int countInfo = getCountInfo(learn_xmllist.get(i).getUid());
            Log.i("DirBasicClass------>", "当前" + i + "计划进度------>" + countInfo);
            uid_list.add(countInfo);
        }

        if (is_hasPath != "")
        {
            Log.i("DirBasicClass------>", "计划存在");
            String learnInfoStr = canshu.getStrFromFile(NowSdPath, Path.getOnlylevelPath(NowCid));
            Log.i("DirBasicClass------>", "读出上次储存的计划文件" + learnInfoStr);
            ReadLrean readLrean = gson.fromJson(learnInfoStr, ReadLrean.class);
            Log.i("DirBasicClass------>", "json转实体类成功：" + CJ_array.size());


            // getIndex is the check_index saved with the plan; the matching card is highlighted
            // and given that plan's progress.
            switch (readLrean.getIndex())
            {
                case 0:
                    One_onClick(one_layout, Cricle_dialog_progress, oneDialog_title, oneDialog_info,
                            two_layout, Cricle_twoDialog_progress, twoDialog_title, twoDialog_info,
                            three_layout, Cricle_threeDialog_progress, threeDialog_title,
                            threeDialog_info);
                    Cricle_dialog_progress.setProgress(uid_list.get(0));
                    break;
                case 1:
                    two_onClick(one_layout, Cricle_dialog_progress, oneDialog_title, oneDialog_info,
                            two_layout, Cricle_twoDialog_progress, twoDialog_title, twoDialog_info,
                            three_layout, Cricle_threeDialog_progress, threeDialog_title,
                            threeDialog_info);
                    Cricle_twoDialog_progress.setProgress(uid_list.get(1));
                    break;
                case 2:
                    Three_onClick(one_layout, Cricle_dialog_progress, oneDialog_title, oneDialog_info,
                            two_layout, Cricle_twoDialog_progress, twoDialog_title, twoDialog_info,
                            three_layout, Cricle_threeDialog_progress, threeDialog_title,
                            threeDialog_info);
                    Cricle_threeDialog_progress.setProgress(uid_list.get(2));
                    break;
            }
        } else
        {
            Log.i("DirBasicClass------>", "计划不存在，默认选中第一个，进度为0");
            One_onClick(one_layout, Cricle_dialog_progress, oneDialog_title, oneDialog_info,
                    two_layout, Cricle_twoDialog_progress, twoDialog_title, twoDialog_info,
                    three_layout, Cricle_threeDialog_progress, threeDialog_title, threeDialog_info);
        }

        one_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                One_onClick(one_layout, Cricle_dialog_progress, oneDialog_title, oneDialog_info,
                        two_layout, Cricle_twoDialog_progress, twoDialog_title, twoDialog_info,
                        three_layout, Cricle_threeDialog_progress, threeDialog_title,
                        threeDialog_info);
            }
        });

        two_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                two_onClick(one_layout, Cricle_dialog_progress, oneDialog_title, oneDialog_info,
                        two_layout, Cricle_twoDialog_progress, twoDialog_title, twoDialog_info,
                        three_layout, Cricle_threeDialog_progress, threeDialog_title,
                        threeDialog_info);
            }
        });

        three_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Three_onClick(one_layout, Cricle_dialog_progress, oneDialog_title, oneDialog_info,
                        two_layout, Cricle_twoDialog_progress, twoDialog_title, twoDialog_info,
                        three_layout, Cricle_threeDialog_progress, threeDialog_title,
                        threeDialog_info);
            }
        });

        // Writes the selected plan: copies the directory into a Dirpcopy, builds the plan text
        // with LearnUtils.WriteHashMap from the chosen config, grades and progress, and writes it
        // to the same path onCreate reads on the next launch.
        btn_sure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //写入选中的学习计划
                dirpcopy1 = new Dirpcopy();
                dirpcopy1.setDirArray(Dir_p.DirArray);
                Log.i("copy",""+dirpcopy1.getDirArray().size());
                String learninfo = LearnUtils.WriteHashMap(
                        learn_xmllist.get(check_index), //选中的计划
                        NowClass, //当前的课程信息
                        CJ_array, //进度列表
                        check_index, //选中的计划数
                        NowCid, //当前的课程id
                        NowSdPath, //SD的绝对路径
                        "/plan/all.plan", //计划路径
                        Dir_p.DirArray, //目录树
                        uid_list.get(check_index),
                        dirpcopy1,
                        verInfo);
                LearnUtils.createfile(NowSdPath, Path.getOnlylevelPath(NowCid), learninfo);
                is_haslearn = 1;

            }
        });

    }

    // 统计计划中已全部学完的单元组数
    private int getCountInfo(String Uid_array)
    {
        // Groups in the plan's uid string are separated by spaces and ids within a group by
        // commas; a group counts once every id in it has a grade record with value 1. An id with
        // no grade record ends that group but not the outer loop. Example: "5,6 7,8" with 5, 6, 7
        // finished and 8 absent gives 1.
        String[] uidStr = Uid_array.split(" ");
        int countInfo = 0;
        int is_finsh = 0;
        Log.i("------>", "uidStr" + uidStr[0]);
        List<String> uid_list = new ArrayList<>();
        for (int i = 0; i < CJ_array.size(); i++)
        {
            uid_list.add(String.valueOf(CJ_array.get(i).uid));
        }

        for (int i = 0; i < uidStr.length; i++)
        {
            String[] uid_inStr = uidStr[i].split(",");
            is_finsh = 0;
            for (int j = 0; j < uid_inStr.length; j++)
            {
                if (uid_list.contains(uid_inStr[j]))
                {
                    //如果有则判断值
                    for (int n = 0; n < CJ_array.size(); n++)
                    {
                        String uid = String.valueOf(CJ_array.get(n).uid);
                        if (uid.equals(uid_inStr[j]))
                        {
                            if (CJ_array.get(n).value == 1)
                            {
                                is_finsh++;
                            }
                        }
                    }
                    //如果此组是学完了  进度加1  不是不处理
                    if (is_finsh == uid_inStr.length)
                    {
                        // Reset so a group can only be counted once.
                        is_finsh = 0; //置为0继续循环
                        countInfo++;
                    }
                } else
                {
                    break;
                }
            }
        }
        return countInfo;
    }

    //------------------------点击事件--------------------
    private void Three_onClick(RelativeLayout one_layout, CView cricle_dialog_progress,
                               TextView oneDialog_title, TextView oneDialog_info,
                               RelativeLayout two_layout, CView cricle_twoDialog_progress,
                               TextView twoDialog_title, TextView twoDialog_info,
                               RelativeLayout three_layout, CView cricle_threeDialog_progress,
                               TextView threeDialog_title, TextView threeDialog_info)
    {
        // Highlights card three and greys the others; One_onClick and two_onClick do the same for
        // their own card. The last step sets the check_index btn_sure uses.
        one_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        two_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        three_layout.setBackgroundColor(Color.parseColor("#69dc5b"));

        cricle_dialog_progress.setCricle_color(Color.parseColor("#f6f6f6"));
        cricle_twoDialog_progress.setCricle_color(Color.parseColor("#f6f6f6"));
        cricle_threeDialog_progress.setCricle_color(Color.parseColor("#96e78d"));

        cricle_dialog_progress.setCricleProgressColor(Color.parseColor("#666666"));
        cricle_twoDialog_progress.setCricleProgressColor(Color.parseColor("#ffffff"));
        cricle_threeDialog_progress.setCricleProgressColor(Color.parseColor("#ffffff"));

        cricle_dialog_progress.setCri_Color(Color.parseColor("#f6f6f6"));
        cricle_twoDialog_progress.setCri_Color(Color.parseColor("#f6f6f6"));
        cricle_threeDialog_progress.setCri_Color(Color.parseColor("#96e78d"));

        cricle_dialog_progress.setTextColor(Color.parseColor("#666666"));
        cricle_twoDialog_progress.setTextColor(Color.parseColor("#666666"));
        cricle_threeDialog_progress.setTextColor(Color.parseColor("#ffffff"));

        oneDialog_title.setTextColor(Color.parseColor("#333333"));
        twoDialog_title.setTextColor(Color.parseColor("#333333"));
        threeDialog_title.setTextColor(Color.parseColor("#ffffff"));

        oneDialog_info.setTextColor(Color.parseColor("#999999"));
        twoDialog_info.setTextColor(Color.parseColor("#999999"));
        threeDialog_info.setTextColor(Color.parseColor("#ffffff"));

        // Card three maps to plan index 2, i.e. 3.plan.
        check_index = 2;
    }

    private void two_onClick(RelativeLayout one_layout, CView cricle_dialog_progress,
                             TextView oneDialog_title, TextView oneDialog_info,
                             RelativeLayout two_layout, CView cricle_twoDialog_progress,
                             TextView twoDialog_title, TextView twoDialog_info,
                             RelativeLayout three_layout, CView cricle_threeDialog_progress,
                             TextView threeDialog_title, TextView threeDialog_info)
    {
        // Highlights card two; sets check_index to 1.
        one_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        two_layout.setBackgroundColor(Color.parseColor("#69dc5b"));
        three_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        cricle_dialog_progress.setCricle_color(Color.parseColor("#f6f6f6"));
        cricle_twoDialog_progress.setCricle_color(Color.parseColor("#96e78d"));
        cricle_threeDialog_progress.setCricle_color(Color.parseColor("#f6f6f6"));

        cricle_dialog_progress.setCricleProgressColor(Color.parseColor("#666666"));
        cricle_twoDialog_progress.setCricleProgressColor(Color.parseColor("#ffffff"));
        cricle_threeDialog_progress.setCricleProgressColor(Color.parseColor("#666666"));

        cricle_dialog_progress.setCri_Color(Color.parseColor("#f6f6f6"));
        cricle_twoDialog_progress.setCri_Color(Color.parseColor("#96e78d"));
        cricle_threeDialog_progress.setCri_Color(Color.parseColor("#f6f6f6"));

        cricle_dialog_progress.setTextColor(Color.parseColor("#666666"));
        cricle_twoDialog_progress.setTextColor(Color.parseColor("#ffffff"));
        cricle_threeDialog_progress.setTextColor(Color.parseColor("#666666"));

        oneDialog_title.setTextColor(Color.parseColor("#333333"));
        twoDialog_title.setTextColor(Color.parseColor("#ffffff"));
        threeDialog_title.setTextColor(Color.parseColor("#333333"));

        oneDialog_info.setTextColor(Color.parseColor("#999999"));
        twoDialog_info.setTextColor(Color.parseColor("#ffffff"));
        threeDialog_info.setTextColor(Color.parseColor("#999999"));

        check_index = 1;
    }

    private void One_onClick(RelativeLayout one_layout, CView cricle_dialog_progress,
                             TextView oneDialog_title, TextView oneDialog_info,
                             RelativeLayout two_layout, CView cricle_twoDialog_progress,
                             TextView twoDialog_title, TextView twoDialog_info,
                             RelativeLayout three_layout, CView cricle_threeDialog_progress,
                             TextView threeDialog_title, TextView threeDialog_info)
    {
        // Highlights card one; also the default when no saved plan exists. Sets check_index to 0.
        one_layout.setBackgroundColor(Color.parseColor("#69dc5b"));
        two_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        three_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        cricle_dialog_progress.setCricle_color(Color.parseColor("#96e78d"));
        cricle_twoDialog_progress.setCricle_color(Color.parseColor("#f6f6f6"));
        cricle_threeDialog_progress.setCricle_color(Color.parseColor("#f6f6f6"));

        cricle_dialog_progress.setCricleProgressColor(Color.parseColor("#ffffff"));
        cricle_twoDialog_progress.setCricleProgressColor(Color.parseColor("#666666"));
        cricle_threeDialog_progress.setCricleProgressColor(Color.parseColor("#666666"));

        cricle_dialog_progress.setCri_Color(Color.parseColor("#96e78d"));
        cricle_twoDialog_progress.setCri_Color(Color.parseColor("#f6f6f6"));
        cricle_threeDialog_progress.setCri_Color(Color.parseColor("#f6f6f6"));

        cricle_dialog_progress.setTextColor(Color.parseColor("#ffffff"));
        cricle_twoDialog_progress.setTextColor(Color.parseColor("#666666"));
        cricle_threeDialog_progress.setTextColor(Color.parseColor("#666666"));

        oneDialog_title.setTextColor(Color.parseColor("#ffffff"));
        twoDialog_title.setTextColor(Color.parseColor("#333333"));
        threeDialog_title.setTextColor(Color.parseColor("#333333"));

        oneDialog_info.setTextColor(Color.parseColor("#ffffff"));
        twoDialog_info.setTextColor(Color.parseColor("#999999"));
        threeDialog_info.setTextColor(Color.parseColor("#999999"));

        check_index = 0;
    }

    /**
     * Reads one Java-serialized object from the file at path; returns null when the file cannot be
     * read or the class is unknown.
     */
    public static Object readObjectFromFile(String path)
    {
        Object temp = null;
        File file = new File(path);

        try
        {
            FileInputStream in = new FileInputStream(file);
            ObjectInputStream objIn = new ObjectInputStream(in);
            temp = objIn.readObject();
            objIn.close();
            System.out.println("read object success!");
        }
        catch (IOException e)
        {
            System.out.println("read object failed");
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * After the pay page closes, re-reads registration so newly paid users see every unit
     * unlocked.
     */
    @Override
    protected void PayClose()
    {
        super.PayClose();
        ifReg = canshu.checkifreg(String.valueOf(NowCid), NowSdPath);
        CheckUnitVipStatus();
    }

    /**
     * Opens the pay page for the current course; callers here pass a null title.
     */
    public void CheckPayCard3(String title)
    {
        LoadPayPage(NowClass, title);
    }
}
