/*
 * Lists two course groups, each with a grid of four sections, and opens DirLoad for the section
 * that is tapped. After xUtils injects the views, onActivityCreated decodes the asset images and
 * then builds the groups, whose sections take images by fixed index. FC_adapter receives this
 * fragment as its OnGridViewItemLisener. Grid taps come back through OniItemListener, which starts
 * DirLoad with the section's id and the version string held in the static VerInfo.
 */
package com.pridero.index.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pridero.index.adapter.FC_adapter;
import com.pridero.index.bean.FC;
import com.pridero.index.bean.FC_IN;
import com.pridero.inteface.OnGridViewItemLisener;
import com.pridero.p21.DirLoad;
import com.pridero.p21.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.index_fragment_c)
public class C_fragment extends Fragment implements OnGridViewItemLisener{

    @ViewInject(R.id.fc_img)
    private ImageView fc_img;
    @ViewInject(R.id.fc_listview)
    private ListView fc_listview;
    private List<FC> fcList;
    private FC_adapter fc_adapter;
    private List<FC_IN> fc_inList;
    private List<Bitmap> bitmaps;
    private String[] bitmapspath;
    /**
     * Holds the image decoded most recently by initbitmap; onDestroy recycles this one bitmap.
     */
    private Bitmap bitmap;
    /**
     * Static, so the most recent newInstance call sets the value that every instance sends to
     * DirLoad.
     */
    private static String VerInfo = "";


    public static C_fragment newInstance(String verInfo) {
        VerInfo = verInfo;
        C_fragment newFragment = new C_fragment();
        Bundle bundle = new Bundle();
        bundle.putString("verInfo", verInfo);
        newFragment.setArguments(bundle);
        return newFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = x.view().inject(this, inflater, container);
       return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initbitmap();//初始化gridview的图片
        inidata();//初始化Listview数据
        //监听事件在fc_adapter中接口监听

    }

    /**
     * Builds two groups of four sections: group 0 uses images 0 to 3 and group 1 uses images 4 to
     * 7, so the asset folder must list at least eight files.
     */
    private void inidata() {
        fcList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            FC fc = new FC();
            if (i == 0) {
                fc.setBig_text("雅 思 基 础 课 程");
                fc.setSmall_text("目标6分");
            } else {
                fc.setBig_text("雅 思 高 分 课 程");
                fc.setSmall_text("目标9分");
            }
            // Each group gets a new list, so the two groups never share sections.
            List<FC_IN> fc_inList = new ArrayList<>();
            for (int j = 0; j < 4; j++) {
                FC_IN fc_in = new FC_IN();
                if (i == 0) {
                    switch (j) {
                    case 0:
                        fc_in.setFc_txt("听力");
                        // Section ids are fixed per group and skill. Group 0 maps listening,
                        // speaking, reading and writing to 403, 404, 402 and 401, and group 1 maps
                        // them to 405, 407, 408 and 406.
                        fc_in.setCid("403");
                        fc_in.setBitmap_cricle(bitmaps.get(0));
                        break;
                    case 1:
                        fc_in.setFc_txt("口语");
                        fc_in.setCid("404");
                        fc_in.setBitmap_cricle(bitmaps.get(1));
                        break;
                    case 2:
                        fc_in.setFc_txt("阅读");
                        fc_in.setCid("402");
                        fc_in.setBitmap_cricle(bitmaps.get(2));
                        break;
                    case 3:
                        fc_in.setFc_txt("写作");
                        fc_in.setCid("401");
                        fc_in.setBitmap_cricle(bitmaps.get(3));
                        break;
                    }
                }else {
                    switch (j){
                        case 0:
                           fc_in.setFc_txt("听力");
                            fc_in.setCid("405");
                            fc_in.setBitmap_cricle(bitmaps.get(4));
                            break;
                        case 1:
                            fc_in.setFc_txt("口语");
                            fc_in.setCid("407");
                            fc_in.setBitmap_cricle(bitmaps.get(5));
                            break;
                        case 2:
                            fc_in.setFc_txt("阅读");
                            fc_in.setCid("408");
                            fc_in.setBitmap_cricle(bitmaps.get(6));
                            break;
                        case 3:
                            fc_in.setFc_txt("写作");
                            fc_in.setCid("406");
                            fc_in.setBitmap_cricle(bitmaps.get(7));
                            break;
                    }
                }
                fc_inList.add(fc_in);
                // Set on every pass with the same list object, so after the loop the group holds
                // all four sections.
                fc.setFc_inList(fc_inList);
            }
            fcList.add(fc);
        }
               // Passing this lets the adapter report grid taps back through OniItemListener.
               fc_adapter = new FC_adapter(fcList,this);
                fc_listview.setAdapter(fc_adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
    private void initbitmap() {
           bitmaps = new ArrayList<>();
        try {
            // The order of this listing fixes which image each index in bitmaps receives, and
            // inidata reads them by index.
            bitmapspath = getResources().getAssets().list("home/images/srcapp/index/yasi");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i <bitmapspath.length; i++) {
            try {
                // The result goes into the field, so when the loop ends the field keeps the image
                // of the last file listed.
                bitmap = BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/yasi/"+bitmapspath[i]));
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmaps.add(bitmap);
        }
    }

    /**
     * Starts DirLoad with request code 11, passing the section id as Cid along with the shared
     * version string, and slides the screen in from the right.
     */
    private void OpenDirWin(String cid) {
        Intent intent = new Intent();
        intent.putExtra("Cid", cid);
        intent.putExtra("verInfo", VerInfo);
        intent.setClass(getActivity(), DirLoad.class);
        startActivityForResult(intent, 11);
        getActivity().overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }

    /**
     * Gridview的点击接口回调
     */
    @Override
    public void OniItemListener(AdapterView<?> parent, View view, int position, long id, List<FC_IN> fc_ins) {
        // position indexes the list of the grid that was tapped, which the adapter supplies, so
        // the id comes from that group's sections.
        OpenDirWin(fc_ins.get(position).getCid());
    }
}
