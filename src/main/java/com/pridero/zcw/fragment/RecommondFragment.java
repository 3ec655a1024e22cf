/*
 * Shows the recommendation page: a banner, a flowing set of tag labels and a list, filled from one
 * network response. onActivityCreated runs initView before initData because adapteData writes into
 * the banner, tagsView and lv_main that initView looks up. When the network is available, initData
 * sends a request. Its JSON result is parsed with Gson into a RecommondDataBean and handed to
 * adapteData, which fills each of the three sections from it. The banner's auto-play is started in
 * onStart and stopped in onStop.
 */
package com.pridero.zcw.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import com.pridero.p21.app;
import com.pridero.zcw.activity.ListeningMainCompatActivity;
import com.pridero.zcw.adapter.RecommondMainAdapter;
import com.pridero.zcw.domain.RecommondDataBean;
import com.pridero.zcw.domain.TagBean;
import com.pridero.zcw.ui.view.TestFlowLayout;
import com.pridero.zcw.utils.ConnectionDetector;
import com.pridero.zcw.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommondFragment extends Fragment {

    private Banner banner;
    private RelativeLayout rl_tags_parent;
    private ListView lv_main;
    /**
     * Backing list for the list adapter; it is refilled only when a response brings a non-empty
     * list, so a later empty list leaves the earlier items on screen.
     */
    private List<RecommondDataBean.RData.Rlisdata> mData = new ArrayList<>();
    private TestFlowLayout tagsView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lis_recommond, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Order matters: initData can lead to adapteData, which needs the views set in initView.
        initData();
    }

    private void initData() {
        //首先判断网络连接
        if (ConnectionDetector.isNetworkAvailable(getActivity())) {
            //走请求数据的流程呀
            Map<String, String> params = new HashMap<String, String>();
            // The only request parameter; no request is made at all when the network check fails.
            params.put("advlocal", "head");

            NetworkUtils
                    .getInstance()
                    .getNetwork("http://cp.listen.example/Listen/getlistenlist", params,
                            new NetworkUtils.OnCompleteListener() {
                                @Override
                                public void onComplete(String resultString) {
                                    // A null result, or one that arrives after the fragment has left
                                    // its activity, is ignored. Otherwise Gson maps the JSON onto
                                    // RecommondDataBean.
                                    if (resultString != null && getActivity() != null) {
                                        // 使用Gson类进行json解析
                                        Gson gson = new Gson();
                                        // 根据一个类将一个String类型的json解析成一个bean对象
                                        RecommondDataBean recommondDataBean;
                                        try {
                                            recommondDataBean = gson.fromJson(resultString, RecommondDataBean.class);
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                            // Malformed JSON is logged and nothing is shown; the
                                            // page keeps whatever it had.
                                            return;
                                        }
                                        adapteData(recommondDataBean);
                                    }
                                }
                            }
                    );
        }
    }

    private void adapteData(RecommondDataBean recommondDataBean) {
        // A null bean leaves every section unchanged.
        if (recommondDataBean != null) {
            //解析轮播图
            List<RecommondDataBean.RData.Radvs> advs = recommondDataBean.getData().getAdvs();
            if (advs != null && advs.size() != 0) {
                List<String> advsUrls = new ArrayList<String>();
                for (RecommondDataBean.RData.Radvs radvs : advs) {
                    // Each advpic value is treated as a path and joined to a fixed host to make
                    // the full image address.
                    advsUrls.add("http://cp.listen.example" + radvs.getAdvpic());
                }

                // The banner hands each string back as an Object, so displayImage casts it to
                // String before loading it with Universal Image Loader.
                banner.setImages(advsUrls).setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage((String) path, imageView, app.getUrlBitmapDisplayImageOptions(false, false, Bitmap.Config.RGB_565));
                    }
                }).start();

            }
            //解析tags
            String[] tgsArr = recommondDataBean.getData().getTgs().split(",");
            if (tgsArr != null && tgsArr.length != 0) {
                List<TagBean> tagList = new ArrayList<>();
                for (int i = 0; i < tgsArr.length; i++) {
                    TagBean tagBean = new TagBean();
                    // Tag ids are just list positions: "a,b" gives ids 0 and 1.
                    tagBean.setTagId(i);
                    tagBean.setTagName(tgsArr[i]);
                    tagList.add(tagBean);
                }

                for (int i = 0; i < tagList.size(); i++) {
                    TextView textView = new TextView(getActivity());
                    textView.setText(tagList.get(i).getTagName());
                    textView.setTextColor(Color.WHITE);
                    // Each tag gets its own GradientDrawable rather than sharing one instance.
                    GradientDrawable selectedTopBg = new GradientDrawable();
                    selectedTopBg.setColor(Color.argb(76, 255, 255, 178));
                    selectedTopBg.setCornerRadius(90);
                    textView.setBackgroundDrawable(selectedTopBg);
                    textView.setPadding(canshu.dip2px(getActivity(), 13), canshu.dip2px(getActivity(), 9), canshu.dip2px(getActivity(), 13), canshu.dip2px(getActivity(), 9));
                    //开始添加
                    tagsView.addView(textView);
                }
            }


            //解析更新列表
            List<RecommondDataBean.RData.Rlisdata> rlisdatas = recommondDataBean.getData().getLisdata();
            if (rlisdatas != null && rlisdatas.size() != 0) {
                // The old items are cleared and the new ones added, which keeps mData as the same
                // list object.
                mData.clear();
                mData.addAll(rlisdatas);
            }
            // A new adapter is made and set even when no items arrived, so the list then shows
            // mData's earlier contents.
            RecommondMainAdapter adapter = new RecommondMainAdapter(getActivity());
            adapter.setmData(mData);
            lv_main.setAdapter(adapter);
        }

    }

    private void initView() {
        //banner
        banner = (Banner) getView().findViewById(R.id.banner);
        //tag title
        TextView tv_tag_title = (TextView) getView().findViewById(R.id.tv_tag_title);
        LinearLayout.LayoutParams tagTitleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagTitleLp.setMargins(canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 15), 0, 0);
        tv_tag_title.setLayoutParams(tagTitleLp);
        //tags parent
        rl_tags_parent = (RelativeLayout) getView().findViewById(R.id.rl_tags_parent);
        rl_tags_parent.setPadding(canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 14));

        //tags
        tagsView=new TestFlowLayout(getActivity());
        RelativeLayout.LayoutParams tagsLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagsView.setLayoutParams(tagsLp);
        rl_tags_parent.addView(tagsView);
        //divider
        getView().findViewById(R.id.v_divider).setBackgroundColor(Color.argb(153, 255, 250, 178));

        //les title
        TextView tv_les_title = (TextView) getView().findViewById(R.id.tv_les_title);
        LinearLayout.LayoutParams lesTitleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lesTitleLp.setMargins(canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 15), 0, 0);
        tv_les_title.setLayoutParams(lesTitleLp);

        //les main
        lv_main = (ListView) getView().findViewById(R.id.lv_main);
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item position is not put into params, so every row opens with the same empty
                // map.
                HashMap<String, Object> params = new HashMap<>();
                ((ListeningMainCompatActivity) getActivity()).skipToLesDir(params);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only while the fragment is started and stops in onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }
}
