/*
 * Shows a vocabulary-library list read from a JSON file and returns the chosen entry to the
 * calling screen. onCreate sets the window flags, then initView wires the views, initData parses
 * the file into mData, and adapterData binds mData to the ListView. That order matters because
 * adapterData needs both the ListView and the filled list. A row tap sends the entry's id back
 * under "nextLesId" with result code 39, while the back button and the back key close the screen
 * without setting a result.
 */
package com.pridero.zcw.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.baseClass.BaseActivity;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.dcLessListAdapter;
import com.pridero.zcw.domain.dcLessDataBean;
import com.pridero.zcw.utils.FileUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 词库列表展示页
 */

public class VocaLibActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView lv_voca_lib;
    private List<dcLessDataBean.dcLessBean> mData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the framework rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_voca_lib);
        initView();
        initData();
        adapterData();
    }
    private void adapterData() {
        dcLessListAdapter adapter = new dcLessListAdapter(this);
        adapter.setmData(mData);
        lv_voca_lib.setAdapter(adapter);
    }
    private void initData() {
        // The starting Intent must carry a "cInfo" bundle holding a serializable "NowSdPath"
        // string list; without it this line throws.
        List<String> NowSdPath = (List<String>) getIntent().getBundleExtra("cInfo").getSerializable("NowSdPath");//获取内置sd路径
        // The relative directory "/home/dblist" and the candidate storage paths go to
        // canshu.CheckFilePath, and dc.db is then read from the directory it returns.
        String cPath = canshu.CheckFilePath("/home/dblist",NowSdPath);//获取资源所在路径
        String jsonStr = FileUtils.getStringByPath(cPath+"/dc.db");
        Log.i("nextLesId",jsonStr);
        Gson gson = new Gson();
        // The file holds JSON, and its getKn list is appended to mData before adapterData runs.
        dcLessDataBean dcListData = gson.fromJson(jsonStr, dcLessDataBean.class);
        List<dcLessDataBean.dcLessBean> dcList = dcListData.getKn();
        mData.addAll(dcList);
        for (dcLessDataBean.dcLessBean dc:mData){
            Log.i("nextLesId",dc.getId());
        }
    }

    private void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        RelativeLayout.LayoutParams backRl = new RelativeLayout.LayoutParams(
                canshu.dip2px(this,40),canshu.dip2px(this,40));
        backRl.setMargins(0,0,0,canshu.dip2px(this,12));
        iv_back.setLayoutParams(backRl);

        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        // -1 is MATCH_PARENT, so the title bar spans the full width at a fixed height.
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(-1,
                canshu.dip2px(this,83));
        rl_title.setLayoutParams(titleLp);

        lv_voca_lib = (ListView) findViewById(R.id.lv_voca_lib);
        lv_voca_lib.setPadding(canshu.dip2px(this,28),0,canshu.dip2px(this,28),0);
        lv_voca_lib.setOnItemClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mData directly because the adapter was built from mData.
        String nextLesId = mData.get(position).getId();
        Intent data = new Intent();
        data.putExtra("nextLesId",nextLesId);
        // A caller that started this screen for a result reads "nextLesId" from this Intent when
        // the result code is 39.
        setResult(39,data);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called right after finish so that the closing transition uses these two animations
        // instead of the default one.
        overridePendingTransition(R.anim.infromtop, R.anim.outtobottom);
    }
}
