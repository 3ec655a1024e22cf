/*
 * Lists the audio files found in a fixed music folder on external storage, under a header with an
 * icon, a title and a description. onActivityCreated builds the views, then scans the folder and
 * turns each file path into a lesson bean. It shows the beans through LisLesDetailAdapter and
 * passes both the beans and the path list to the host activity with provideUserLessonList. A
 * tapped row sends its index, the path list and the title to skipToPlayer. Because the header
 * takes list position 0, row positions are shifted by one against mData and mMusicList.
 */
package com.pridero.zcw.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.activity.ListeningMainCompatActivity;
import com.pridero.zcw.adapter.LisLesDetailAdapter;
import com.pridero.zcw.domain.LisLesDetailItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LisLesDirFragment extends Fragment {

    private ListView lv_les;
    private ImageView iv_les_icon;
    /**
     * The path is worked out once, when the fragment is constructed, from the external storage
     * root followed by two fixed folder names.
     */
    public  String musicPath = Environment.getExternalStorageDirectory() .getAbsolutePath()
            // 音乐文件目录：KuwoMusic/music
            + File.separator + "KuwoMusic" + File.separator + "music";
    private  ArrayList<String> mMusicList = new ArrayList<String>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lis_les_dir,null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView adds the header view before initData sets the adapter, an order that older
        // ListView versions require.
        initView();
        initData();
    }

    private List<LisLesDetailItemBean> mData = new ArrayList<LisLesDetailItemBean>();

    /**
     * 初始化数据
     */
    private void initData() {
        List<String> musicList = getMusicList();
        // The list is cleared before it is refilled, so each scan replaces the old paths rather
        // than adding to them.
        mMusicList.clear();
        mMusicList.addAll(musicList);

        ImageLoader.getInstance().displayImage("http://ww4.sinaimg.cn/large/006uZZy8jw1faic1xjab4j30ci08cjrv.jpg",
                iv_les_icon);

        LisLesDetailAdapter adapter = new LisLesDetailAdapter(getActivity());
         // Each bean's title is the file's full path, so titles look like ".../music/x.mp3";
         // FloatPlayerFragment later trims them after the last "/". Every bean gets the same fixed
         // time string.
         for (int i = 0; i < mMusicList.size(); i++) {
            LisLesDetailItemBean itemBean = new LisLesDetailItemBean();
            itemBean.setLisLesTitle(mMusicList.get(i));
            itemBean.setTime("2016-07-21");
            mData.add(itemBean);
        }
        adapter.setmData(mData);
        // mData and mMusicList are filled in the same order, so index i of each describes the same
        // file.
        lv_les.setAdapter(adapter);
        ((ListeningMainCompatActivity)getActivity()).provideUserLessonList(mData,mMusicList);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        RelativeLayout rl_title = (RelativeLayout) getView().findViewById(R.id.rl_title);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 35));
        rl_title.setLayoutParams(titleLp);

        ImageView iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 20));
        backLp.setMargins(canshu.dip2px(getActivity(),14),0,0,0);
        iv_back.setLayoutParams(backLp);

        // The header is inflated on its own and gets fixed padding and sizes (74 for the icon)
        // through canshu.dip2px.
        View headerView = View.inflate(getActivity(), R.layout.lis_les_header, null);
        headerView.findViewById(R.id.ll_lis_les_header).setPadding(canshu.dip2px(getActivity(),14),canshu.dip2px(getActivity(),23),canshu.dip2px(getActivity(),14),canshu.dip2px(getActivity(),23));
        iv_les_icon = (ImageView) headerView.findViewById(R.id.iv_les_icon);
        LinearLayout.LayoutParams lesIconLp = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 74), canshu.dip2px(getActivity(), 74));
        lesIconLp.setMargins(0,0,canshu.dip2px(getActivity(),12),0);
        iv_les_icon.setLayoutParams(lesIconLp);

        TextView tv_les_title = (TextView) headerView.findViewById(R.id.tv_les_title);
        TextView tv_les_desc = (TextView) headerView.findViewById(R.id.tv_les_desc);
        LinearLayout.LayoutParams lesDescLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lesDescLp.setMargins(0,canshu.dip2px(getActivity(),12),0,0);
        tv_les_desc.setLayoutParams(lesDescLp);

        lv_les = (ListView) getView().findViewById(R.id.lv_les);
        // From here on, row positions start at 1, with 0 being the header.
        lv_les.addHeaderView(headerView);
        lv_les.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the header (position 0) is ignored.
                if (position != 0) {
                    HashMap params = new HashMap();
                    // Tapping the first file row gives position 1, which maps to index 0 in
                    // mMusicList and mData. This list object is passed itself, not a copy.
                    params.put("position", position - 1);
                    params.put("mMusicList", mMusicList);
                    params.put("lesTitle",mData.get(position-1).getLisLesTitle());
                    ((ListeningMainCompatActivity) getActivity()).skipToPlayer(params);
                }
            }
        });
    }

    /**
     * 获取音乐集合
     */
    public  List<String> getMusicList() {
        List<String> musicList = new ArrayList<String>();
        List<String> musicListName = new ArrayList<String>();
        File mfile = new File(musicPath);
        // If the folder is missing or is not a directory, the method returns an empty list.
        if (mfile.exists() && mfile.isDirectory()) {
            File file[] = mfile.listFiles();
            // listFiles may return null, for example on an I/O error, and the loop then ends at
            // once. Every entry, including subfolders, is added in whatever order listFiles
            // returns.
            for (int i = 0; file != null && i < file.length; i++) {
                File f = file[i];
                musicListName.add(file[i].getName());
                musicList.add(f.getPath());

            }
        }
        // Full paths are returned, not bare file names.
        return musicList;

    }
}
