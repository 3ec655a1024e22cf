/*
 * Lists four course entries built from bundled asset images and opens DirLoad for the entry that
 * is tapped. xUtils injects the layout and views in onCreateView. onActivityCreated then decodes
 * the images, builds the entries and sets the click handler, in that order, because the entries
 * index into the decoded list. The version string given to newInstance is kept in a static field
 * and passed along when DirLoad starts.
 */
package com.pridero.index.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pridero.index.adapter.FB_adapter;
import com.pridero.index.bean.FB;
import com.pridero.p21.DirLoad;
import com.pridero.p21.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.index_fragment_b)
public class B_fragment extends Fragment {
    @ViewInject(R.id.fb_img)
    private ImageView fb_img;
    @ViewInject(R.id.lear)
    private LinearLayout linearLayout;
    @ViewInject(R.id.fb_listview)
    private ListView fb_listview;

    private FB_adapter fb_adapter;
    private List<FB> fbList;
    private List<Bitmap> bitmaps;
    private Bitmap bitmap;
    /**
     * Static, so the most recent newInstance call sets the value that every instance's OpenDirWin
     * sends.
     */
    private static String VerInfo = "";
    private String[] bitmapspath;


    public static B_fragment newInstance(String verInfo) {
        VerInfo = verInfo;
        B_fragment newFragment = new B_fragment();
        Bundle bundle = new Bundle();
        bundle.putString("verInfo", verInfo);
        newFragment.setArguments(bundle);
        return newFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named by @ContentView and fills the @ViewInject fields; those fields
        // are null until this runs.
        View view = x.view().inject(this, inflater, container);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initbitmap();//初始化图标
        initdata();//初始化数据

        fb_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the cid from the adapter's list at the position of the tapped row.
                String cid = fb_adapter.getFb_list().get(position).getCid();
                OpenDirWin(cid);
            }
        });

    }

    /**
     * Starts DirLoad with request code 11, passing the course id as Cid along with the shared
     * version string, then slides the new screen in from the right.
     */
    private void OpenDirWin(String cid) {
        Intent intent = new Intent();
        intent.putExtra("Cid", cid);
        intent.putExtra("verInfo", VerInfo);
        intent.setClass(getActivity(), DirLoad.class);
        startActivityForResult(intent, 11);
        getActivity().overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }

    private void initbitmap() {
        bitmaps = new ArrayList<>();
        try {
            // The order of this listing decides which image lands at which index in bitmaps, and
            // initdata relies on those indices.
            bitmapspath = getResources().getAssets().list("home/images/srcapp/index/xingainian");
            Log.i("", "bitmapB" + bitmapspath.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < bitmapspath.length; i++) {
            Bitmap bitmap=null;
            try {
                 // A file that fails to open leaves null in its slot, so the indices stay aligned
                 // with the listing.
                 bitmap = BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/xingainian/" + bitmapspath[i]));
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmaps.add(bitmap);
        }
    }

    private void initdata() {
        fbList = new ArrayList<>();
        // Builds exactly four entries. Entry i uses image i as its circle background and image 4
        // as a shared start image, so the folder must hold at least five files.
        for (int i = 0; i < 4; i++) {
            FB fb = new FB();
            fb.setBitmap_circle(bitmaps.get(i));//圆形背景
            fb.setBitmap_start(bitmaps.get(4));
            // Each index gets a fixed course id, 801 to 804, and its own label text.
            switch (i) {
                case 0:
                    fb.setCid("801");
                    fb.setTxt("新概念英语第一册");
                    break;
                case 1:
                    fb.setCid("802");
                    fb.setTxt("新概念英语第二册");
                    break;
                case 2:
                    fb.setCid("803");
                    fb.setTxt("新概念英语第三册");
                    break;
                case 3:
                    fb.setCid("804");
                    fb.setTxt("新概念英语第四册");
                    break;
            }
            fbList.add(fb);
        }
        fb_adapter = new FB_adapter(fbList);
        fb_listview.setAdapter(fb_adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
