/*
 * Hosts a listening screen whose content area switches between a main fragment and up to two
 * stacked secondary fragments (a lesson directory and a player), with a floating player bar along
 * the bottom. The navigation methods hide the current fragment, add the new one and record it in
 * fragmentStack, so the back key can remove it and show the fragment beneath. Playback runs in
 * MediaService. The activity starts and binds that service, then forwards play, pause, seek and
 * skip calls to its binder. State changes and progress come back through the Observer and progress
 * callbacks, and are passed on to whichever player fragments are found by their tags.
 */
package com.pridero.zcw.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.baseClass.BaseCompatActivity;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.domain.LisLesDetailItemBean;
import com.pridero.zcw.fragment.FloatPlayerFragment;
import com.pridero.zcw.fragment.LisLesDirFragment;
import com.pridero.zcw.fragment.LisLesPlayerFragment;
import com.pridero.zcw.fragment.ListeningMainFragment;
import com.pridero.zcw.service.MediaService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ListeningMainCompatActivity extends BaseCompatActivity
        implements Observer,
        MediaService.OnPlayProgressCallbackListener {
    private ListeningMainFragment listeningMainFragment;
    /**
     * Secondary fragments in the order they were opened; index 0 sits directly above the main
     * fragment. Its size drives both skipToPlayer and onBackPressed, which handle sizes one and
     * two.
     */
    private List<Fragment> fragmentStack=new ArrayList<>();
    private FloatPlayerFragment floatPlayerFragment;
    private FrameLayout fl_bottom;//底部悬浮播放器的一整块大的布局
    /**
     * Null until onServiceConnected runs; every forwarding method checks it and falls back to a
     * default value or does nothing.
     */
    private MediaService.MyBinder mService;//代理类，用于代理系统Service类
    /**
     * Index of the current track in the shared lists, -1 when none is known; set from
     * provideLessonList params and refreshed from the service in updateCurPlayPos.
     */
    private int position=-1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes before the
        // layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上沉浸状态栏
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_listening_main);
        initView();
        initData();
    }
    private void initData() {

    }
    private void initView() {

        //主布局
        int statusBarHeight = canshu.getStatusBarHeight(ListeningMainCompatActivity.this);
        RelativeLayout rl_status_bar= (RelativeLayout) findViewById(R.id.rl_status_bar);
        // The spacer takes the status bar height only when the bar is translucent; on older
        // versions the bar does not overlay the content, so the spacer collapses to zero height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上沉浸状态栏
            //*****手机实际分辨率比原有分辨率大，所以需要加一个状态栏高度，否则占不满一屏*****
            //通知栏高度 相当于顶部多了这么高一块灰色布局 rl_status_bar
            RelativeLayout.LayoutParams statBarLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    canshu.dip2px(ListeningMainCompatActivity.this, statusBarHeight));
            rl_status_bar.setLayoutParams(statBarLp);
        } else {
            RelativeLayout.LayoutParams statBarLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            rl_status_bar.setLayoutParams(statBarLp);
        }
        //背景图
        ImageView iv_bg= (ImageView) findViewById(R.id.iv_bg);
        ImageLoader.getInstance().displayImage("drawable://"+R.drawable.listening_bg,iv_bg, app.getCustomDisplayImageOptions(R.drawable.listening_bg));
        fl_bottom= (FrameLayout) findViewById(R.id.fl_bottom);
        // The bottom bar is fixed at 53 dp and pinned to the bottom of the parent layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(this, 53));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fl_bottom.setLayoutParams(params);
        listeningMainFragment = new ListeningMainFragment();
        floatPlayerFragment = new FloatPlayerFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_content_con, listeningMainFragment);//加主fragment
        // Both player fragments are tagged with their class names; update and
        // onPlayProgressCallback look them up by these tags, so changing a tag breaks the relay.
        fragmentTransaction.add(R.id.fl_bottom, floatPlayerFragment, FloatPlayerFragment.class.getName());//加悬浮播放器
        fragmentTransaction.commit();
    }
    /**
     * Hides rather than removes the main fragment, so its view state survives and onBackPressed
     * can show it again. Does nothing if initView has not yet created the main fragment.
     */
    public void skipToLesDir(HashMap params){
        //不移除之前的fragment 把他加入到fragmentStack里即可
        if(listeningMainFragment!=null){
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            LisLesDirFragment lisLesDirFragment = new LisLesDirFragment();
            fragmentStack.add(lisLesDirFragment);
            Bundle bundle=new Bundle();
            bundle.putSerializable("params",params);
            lisLesDirFragment.setArguments(bundle);
            fragmentTransaction.hide(listeningMainFragment).add(R.id.fl_content_con, lisLesDirFragment).commit();
        }
    }

    public void skipToPlayer(HashMap params){
        //悬浮播放器隐藏
        fl_bottom.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        LisLesPlayerFragment lisLesPlayerFragment = new LisLesPlayerFragment();
        fragmentStack.add(lisLesPlayerFragment);
        Bundle bundle=new Bundle();
        bundle.putSerializable("params",params);
        lisLesPlayerFragment.setArguments(bundle);
        // The list has just been appended to, so size 1 means the player sits above the main
        // fragment, and size 2 means it sits above the directory at index 0. For example, main,
        // then directory, then player gives size 2, and the directory is hidden.
        if(fragmentStack.size()==1){//第一个页面只需要把主布局隐藏即可
            fragmentTransaction.hide(listeningMainFragment).add(R.id.fl_content_con, lisLesPlayerFragment, LisLesPlayerFragment.class.getName()).commit();
        }
        if(fragmentStack.size()==2){//从第二个页面进入时，只需隐藏上一个二级页面
            fragmentTransaction.hide(fragmentStack.get(0)).add(R.id.fl_content_con, lisLesPlayerFragment, LisLesPlayerFragment.class.getName()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing pushed, back leaves the activity through the default handling.
        if(fragmentStack.size()==0) {
            super.onBackPressed();
        }else {
            fl_bottom.setVisibility(View.VISIBLE);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            // Pops the top fragment: it is removed both from the fragment manager and from the
            // list, and the fragment below it is shown again.
            if(fragmentStack.size()==1){
                fragmentTransaction.remove(fragmentStack.get(0)).show(listeningMainFragment).commit();
                fragmentStack.remove(0);
                return;
            }
            if(fragmentStack.size()==2){
                fragmentTransaction.remove(fragmentStack.get(1)).show(fragmentStack.get(0)).commit();
                fragmentStack.remove(1);
                return;
            }
            super.onBackPressed();
        }
    }
    public void provideLessonList(HashMap params) {
         // The value under position must be an Integer, because the cast unboxes it and a missing
         // key throws. The shared music list is cleared and refilled in place rather than
         // replaced.
         position = (int) params.get("position");
        ArrayList<String> mMusicList= (ArrayList<String>) params.get("mMusicList");
        app.mMusicList.clear();
        app.mMusicList.addAll(mMusicList);
    }

    /**
     * Starting the service before binding lets it keep running after unbindService in onDestroy.
     * On the first call mService is still null, so updateCurPlayPos does nothing here and the
     * position is refreshed when update receives state 9.
     */
    public void mStartService(){
        Intent intent=new Intent();
        intent.setClass(this,MediaService.class);
        intent.putExtra("musicList", app.mMusicList);
        intent.putExtra("position", position);
        startService(intent);
        bindService(intent,conn, Context.BIND_AUTO_CREATE);
        updateCurPlayPos();
    }

    public int getPlayState(){
        // 12 is returned when no service is bound. It is the same value for which update hides the
        // floating bar and onServiceConnected skips the progress push.
        return mService == null ? 12 : mService.getPlayState();
    }

    public void playAudio(){
        if(mService != null){
            mService.playPlayer();
        }
    }
    public void pauseAudio(){
        if(mService != null){
            mService.pausePlayer();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer and progress listener are detached before unbinding, so the binder stops
        // calling into this destroyed activity.
        if(mService!=null){
            mService.deleteObserver(this);
            mService.setOnPlayProgressCallbackListenerS(null);
        }
        unbindService(conn);
    }

    ServiceConnection conn=new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("myService","onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("myService","onServiceConnected");
            // The cast requires the service to run in this process and to return its MyBinder from
            // onBind.
            mService = (MediaService.MyBinder) service;
            mService.addObserver(ListeningMainCompatActivity.this);
            mService.setOnPlayProgressCallbackListenerS(ListeningMainCompatActivity.this);
            // Registers first and then asks the binder to notify observers with its current state,
            // so update can bring the fragments in line with a service that was already running.
            // Progress is pushed as well unless the state is 12.
            mService.notifyObservers(mService.getPlayState());
            if(mService.getPlayState()!=12) {
                onPlayProgressCallback(mService.getCurrentPosition(), mService.getDuration());
            }
        }
    };

    /**
     * 被观察对象的状态发生改变时会调用
     * 根据播放状态通知播放页和悬浮播放器更新显示
     * @param observable
     * @param data
     */
    @Override
    public void update(Observable observable, Object data) {
        Log.i("myService","update");
        // data must be a boxed Integer, or the cast throws; values other than 9 to 12 fall through
        // the switch and are ignored.
        int playType= (int) data;
        switch (playType) {
            case 9://切换音频
                // Refreshes the position and the shared lesson entry before either fragment is
                // told about the switch.
                updateCurPlayPos();
                LisLesPlayerFragment lisLesPlayerFragment = (LisLesPlayerFragment) this.getSupportFragmentManager().findFragmentByTag(LisLesPlayerFragment.class.getName());
                if(lisLesPlayerFragment!=null)lisLesPlayerFragment.notifyAudioSwitch();
                FloatPlayerFragment floatPlayerFragment= (FloatPlayerFragment) this.getSupportFragmentManager().findFragmentByTag(FloatPlayerFragment.class.getName());
                if(floatPlayerFragment!=null)floatPlayerFragment.notifyAudioSwitch();
                break;
            case 10://播放开始
                LisLesPlayerFragment lisLesPlayerFragment1 = (LisLesPlayerFragment) this.getSupportFragmentManager().findFragmentByTag(LisLesPlayerFragment.class.getName());
                if(lisLesPlayerFragment1!=null)lisLesPlayerFragment1.notifyAudioPlay();
                FloatPlayerFragment floatPlayerFragment1= (FloatPlayerFragment) this.getSupportFragmentManager().findFragmentByTag(FloatPlayerFragment.class.getName());
                if(floatPlayerFragment1!=null)floatPlayerFragment1.notifyAudioPlay();
                break;
            case 11:
                LisLesPlayerFragment lisLesPlayerFragment2 = (LisLesPlayerFragment) this.getSupportFragmentManager().findFragmentByTag(LisLesPlayerFragment.class.getName());
                if(lisLesPlayerFragment2!=null)lisLesPlayerFragment2.notifyAudioPause();
                FloatPlayerFragment floatPlayerFragment2= (FloatPlayerFragment) this.getSupportFragmentManager().findFragmentByTag(FloatPlayerFragment.class.getName());
                if(floatPlayerFragment2!=null)floatPlayerFragment2.notifyAudioPause();
                break;
            case 12:
                fl_bottom.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * The service's index is also used on app.mUserLesList, so that list must be filled in the
     * same order as the music list, as provideUserLessonList does; -1 skips the update.
     */
    private void updateCurPlayPos(){
        if(mService!=null){
            position = mService.getCurPlayPos();
            if(position!=-1)app.updateLessonList(app.mUserLesList.get(position));
        }
    }

    /**
     * 播放进度、总时长回调
     * @param currPos
     * @param totalTime
     */
    @Override
    public void onPlayProgressCallback(int currPos, int totalTime) {
        // Either fragment may be absent, for example after the player is popped by back, so each
        // lookup is null-checked and the other fragment still receives the values.
        LisLesPlayerFragment lisLesPlayerFragment = (LisLesPlayerFragment) this.getSupportFragmentManager().findFragmentByTag(LisLesPlayerFragment.class.getName());
        if(lisLesPlayerFragment!=null)lisLesPlayerFragment.notifyPlayProgressCallBack(currPos,totalTime);
        FloatPlayerFragment floatPlayerFragment= (FloatPlayerFragment) this.getSupportFragmentManager().findFragmentByTag(FloatPlayerFragment.class.getName());
        if(floatPlayerFragment!=null)floatPlayerFragment.notifyPlayProgressCallBack(currPos,totalTime);
        Log.i("onPlayProgressCallback2","lisLesPlayerFragment="+(lisLesPlayerFragment==null)+",floatPlayerFragment="+(floatPlayerFragment==null));
    }

    public void skipToTrackedProgress(int trackedTime) {
        if(mService!=null)mService.seekToTrackedProgress(trackedTime);
    }

    public void playSwitch(int tag) {
        if(mService!=null)mService.playNext(tag);
    }

    /**
     * 快进快退
     * @param bySecond
     */
    public void skipBySecond(int bySecond) {
        if(mService!=null)mService.skipBySecond(bySecond);
    }

    public int getDuration(){
        // Without a service the duration is Integer.MAX_VALUE and the position 0, so a caller
        // dividing position by duration gets 0 instead of dividing by zero.
        return mService==null?Integer.MAX_VALUE:mService.getDuration();
    }

    public int getCurPos(){
        return mService==null?0:mService.getCurrentPosition();
    }

    public int getCurPlayPos() {
        return mService==null?-1:mService.getCurPlayPos();
    }

    /**
     * 获取当前播放的那条音频的对应的Lesson信息
     * @return
     */
    public LisLesDetailItemBean getCurLesInfo() {
        int curPlayPos = getCurPlayPos();
        // Returns null when the service is unbound or reports -1; any other index must lie within
        // app.mUserLesList.
        return curPlayPos == -1 ? null : app.mUserLesList.get(curPlayPos);
    }

    /**
     * Both shared lists are refilled in place. A track's index in musicList must match its
     * lesson's index in userLessonList, so that getCurLesInfo and updateCurPlayPos pick the right
     * lesson.
     */
    public void provideUserLessonList(List<LisLesDetailItemBean> userLessonList, ArrayList<String> musicList) {
        app.mUserLesList.clear();
        app.mUserLesList.addAll(userLessonList);
        app.mMusicList.clear();
        app.mMusicList.addAll(musicList);
    }
}
