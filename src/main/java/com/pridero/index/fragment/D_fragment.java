/*
 * Shows two image buttons: one opens the listening screen and the other opens DirLoad for a fixed
 * course id. xUtils injects the layout in onCreateView and, through @Event, binds both clicks to
 * getEvent. The version string from newInstance is kept in a static field and passed only to
 * DirLoad.
 */
package com.pridero.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridero.p21.DirLoad;
import com.pridero.p21.R;
import com.pridero.zcw.activity.ListeningMainCompatActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 实用
 */
@ContentView(R.layout.index_fragment_d)
public class D_fragment extends Fragment {

    @ViewInject(R.id.f4_img)
    private ImageView f4_img;

    /**
     * Static, so the most recent newInstance call sets the value sent by every instance.
     */
    private static String VerInfo = "";

    public static D_fragment newInstance(String verInfo) {
        VerInfo = verInfo;
        D_fragment newFragment = new D_fragment();
        Bundle bundle = new Bundle();
        bundle.putString("verInfo", verInfo);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = x.view().inject(this,inflater, container);
        return view;
    }

    /**
     * Dispatches by view id: f4_img opens course 816 in DirLoad, and f1_img opens
     * ListeningMainCompatActivity.
     */
    @Event({R.id.f1_img, R.id.f4_img})
    private void  getEvent(View v){
        switch (v.getId()){
            case R.id.f4_img:
                OpenDirWin("816");
                break;
            case  R.id.f1_img:
                OpenLisWin("");
                break;
        }
    }

    /**
     * Starts the listening screen with request code 11 and no extras, using the same slide-in
     * transition as DirLoad.
     */
    private void OpenLisWin(String s) {
        Intent intent =new Intent();
        intent.setClass(getActivity(), ListeningMainCompatActivity.class);
        startActivityForResult(intent,11);
        getActivity().overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }

    private void OpenDirWin(String cid) {
        Intent intent = new Intent();
        intent.putExtra("Cid", cid);
        intent.putExtra("verInfo", VerInfo);
        intent.setClass(getActivity(),DirLoad.class);
        startActivityForResult(intent,11);
        getActivity().overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }


}
