/*
 * A small floating player bar that shows the current lesson title and a circular play icon. All
 * playback work goes through the hosting ListeningMainCompatActivity, so the host must be of that
 * type or the casts fail. Tapping the panel opens the full player with the current position and a
 * copy of app.mMusicList. Tapping the icon toggles play or pause according to getPlayState. The
 * activity drives this view back through the notify methods, which update the icon, its progress
 * ring and the title.
 */
package com.pridero.zcw.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.activity.ListeningMainCompatActivity;
import com.pridero.zcw.domain.LisLesDetailItemBean;
import com.pridero.zcw.ui.view.AroundCircleView;

import java.util.ArrayList;
import java.util.HashMap;

public class FloatPlayerFragment extends Fragment implements View.OnClickListener{

    private TextView tv_les_title;
    private AroundCircleView acv_icon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_float_player,null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The title comes from the shared app.mlisLesDetailItemBean. If it is null, the title text
        // is left as inflated.
        if(app.mlisLesDetailItemBean!=null){
            LisLesDetailItemBean lisLesDetailItemBean = app.mlisLesDetailItemBean;
            if(lisLesDetailItemBean!=null){
                String lisLesTitle = lisLesDetailItemBean.getLisLesTitle();
                // Only the part after the last "/" is shown. "a/b/c.mp3" displays as "c.mp3". A
                // title with no "/" gives lastIndexOf -1, so substring(0) keeps it whole.
                int lastIndex = lisLesTitle.lastIndexOf("/");
                tv_les_title.setText(lisLesTitle.substring(lastIndex+1));
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        getView().findViewById(R.id.ll_play_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap params = new HashMap();
                // position indexes app.mUserLesList below, so the activity's current position must
                // lie within that list.
                int position = ((ListeningMainCompatActivity) getActivity()).getCurPlayPos();
                params.put("position", position);
                ArrayList<String> mMusicList = new ArrayList<String>();
                // A new list is filled from app.mMusicList, so the params carry their own list
                // object rather than the shared one.
                mMusicList.addAll(app.mMusicList);
                params.put("mMusicList", mMusicList);
                params.put("lesTitle",app.mUserLesList.get(position).getLisLesTitle());
                ((ListeningMainCompatActivity) getActivity()).skipToPlayer(params);
            }
        });

        tv_les_title = (TextView) getView().findViewById(R.id.tv_les_title);

        acv_icon = (AroundCircleView) getView().findViewById(R.id.acv_icon);
        LinearLayout.LayoutParams playIconLp = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 35));
        acv_icon.setLayoutParams(playIconLp);

        // The click listener is set before mStartService is called, and acv_icon is sized to 35 by
        // 35 through canshu.dip2px.
        acv_icon.setOnClickListener(this);

        ((ListeningMainCompatActivity) getActivity()).mStartService();
    }

    /**
     * 播放进度回调
     * @param currPos :当前位置
     * @param totalTime ：总时间
     */
    public void notifyPlayProgressCallBack(int currPos, int totalTime){
        // Progress is a whole percentage, found by float division and then truncated. For example,
        // currPos 30000 and totalTime 120000 give 0.25 × 100 = 25. The null check lets callbacks
        // arrive before initView has run.
        int progress = (int) (100 * (currPos / (float) totalTime));
        if(acv_icon!=null){
            acv_icon.setProgress(progress);
        }
    }

    @Override
    public void onClick(View v) {
        int playState = ((ListeningMainCompatActivity) getActivity()).getPlayState();
        // Only states 10, 11 and 12 are handled: 10 pauses, 11 plays and 12 shows a toast. Any
        // other value does nothing.
        switch (playState){
            case 10:
                ((ListeningMainCompatActivity) getActivity()).pauseAudio();
                break;
            case 11:
                ((ListeningMainCompatActivity) getActivity()).playAudio();
                break;
            case 12:
                Toast.makeText(getActivity(),"play_error",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 暂停音乐回调
     */
    public void notifyAudioPause() {
        // Unlike the progress callback, this has no null check, so it relies on initView having
        // already set acv_icon.
        acv_icon.setImageResource(R.drawable.lis_les_float_player_play3);
    }

    /**
     * 播放音乐回调
     */
    public void notifyAudioPlay() {
        acv_icon.setImageResource(R.drawable.lis_les_float_player_pause4);
    }

    /**
     * 切换歌曲回调通知
     */
    public void notifyAudioSwitch() {
        // The icon is switched to pause first, then the title is read from the activity's current
        // lesson. It is cut after the last "/" the same way initData does it.
        notifyAudioPlay();
        LisLesDetailItemBean curLesInfo = ((ListeningMainCompatActivity) getActivity()).getCurLesInfo();
        String lesTitle = curLesInfo.getLisLesTitle();
        int lastIndex = lesTitle.lastIndexOf("/");
        tv_les_title.setText(lesTitle.substring(lastIndex+1));
    }
}
