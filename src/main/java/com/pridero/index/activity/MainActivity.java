/*
 * Hosts the app's home screen: appTag picks which home fragment class to load, and here it is
 * fixed at 1, so SrcFragment is shown. The fragment is created by reflection, given verInfo as its
 * "verInfo" argument, and added to the fl_main container. The base class's download hook is
 * overridden with a downfile task that receives a main-thread handler.
 */
package com.pridero.index.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.pridero.global.baseClass.BaseHomeCompatActivity;
import com.pridero.p21.R;
import com.pridero.p21.downfile;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.index_activity_main)
public class MainActivity extends BaseHomeCompatActivity {

    public int appTag = 1;   //0:Q词典  ；1：始点论  ；2：商务


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingTarLinearLayoutStyle();
    }

    @Override
    protected void downloadFile() {
        downfile down = new downfile(
                this, NowSdPath, 1 , 0, 0, "", handler, verInfo);
        down.execute("");
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //更新UI，必须是在主线程, 需要判断子线程是否被中断
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                }
            }
        }
    };


    @Override
    protected void loadHomePage() {
        Fragment fragment = null;
        try {
            String fragmentName = null;

            // Only tags 0 to 2 name a class. The chosen class needs a public no-argument
            // constructor, because newInstance calls it.
            switch (appTag) {
                case 0:
                    fragmentName = "com.pridero.home.fragment.QVocFragment";
                    break;

                case 1:
                    fragmentName = "com.pridero.home.fragment.SrcFragment";
                    break;

                case 2:
                    fragmentName = "com.pridero.home.fragment.CommercialEnFragment";
                    break;
            }
            fragment = (Fragment) Class.forName(fragmentName).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("verInfo", verInfo);
        fragment.setArguments(bundle);   //通过Bundle在Activity向Fragment传递数据
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main, fragment).commit();   //加载页面的fragment
    }

}
