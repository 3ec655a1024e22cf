/*
 * Builds the "me" page. onCreateView wires both rows to the host activity and then calls
 * beginLoadView, which reads the user id and name from ProjectInfo into the labels. Each click
 * passes the current userID to the host, so beginLoadView must be called again whenever the login
 * state changes.
 */
package com.pridero.index.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.p21.R;

/**
 * “我的”页：显示登录状态和用户名，提供登录和设置入口。
 * 登录/设置交给宿主 HomePagesActivity，返回后由它调用 beginLoadView 刷新。
 */
public class MeFragment extends Fragment {
    private LinearLayout ll_me_user;
    private TextView tv_me_name;
    private TextView tv_me_login;
    private LinearLayout ll_me_setting;
    private String userID = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout params on the layout's root element are
        // not applied.
        View view = View.inflate(getActivity(), R.layout.fragment_me, null);
        ll_me_user = (LinearLayout) view.findViewById(R.id.ll_me_user);
        tv_me_name = (TextView) view.findViewById(R.id.tv_me_name);
        tv_me_login = (TextView) view.findViewById(R.id.tv_me_login);
        ll_me_setting = (LinearLayout) view.findViewById(R.id.ll_me_setting);

        // 未登录时去登录，已登录时进设置
        ll_me_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomePagesActivity) getActivity()).isLoginCallBack(userID);
            }
        });
        ll_me_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomePagesActivity) getActivity()).isSettingCallBack(userID);
            }
        });

        beginLoadView();
        return view;
    }

    /**
     * 重新读取用户id（/no_err）和用户名（/tu_err），刷新登录状态
     */
    public void beginLoadView() {
        // The views exist only after onCreateView, so a call made earlier does nothing and userID
        // keeps its last value.
        if (tv_me_name == null) {
            return;
        }
        // canshu 读不到时返回 ""，宿主用 == "" 判断是否登录，所以原样保存
        userID = ProjectInfo.getUserId();
        if (userID == "") {
            tv_me_name.setText("未登录");
            tv_me_login.setText("点击登录");
        } else {
            tv_me_name.setText(ProjectInfo.getUserName());
            tv_me_login.setText("已登录");
        }
    }
}
