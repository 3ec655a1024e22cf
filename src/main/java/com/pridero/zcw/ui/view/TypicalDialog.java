/*
 * Builds a confirm/cancel dialog from the d3_dialog layout. Each constructor stores the context
 * and then calls initView, which inflates the layout, caches its four text views and sizes the
 * window. The public setters then write text, colours and click listeners straight onto those
 * cached views.
 */
package com.pridero.zcw.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridero.p21.R;

/**
 * @Description 一个典型的Dialog，包含标题、内容、确定、取消
 */
public class TypicalDialog extends Dialog {
    /**
     * Kept so initView can inflate the layout and read display metrics. Each constructor assigns
     * it before calling initView.
     */
    private Context mContext;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_confirm;
    private TextView tv_cancel;

    public TypicalDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TypicalDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    protected TypicalDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    /**
     * The setters rely on the view fields found here, so the layout must contain all four ids.
     */
    private void initView() {
        View parentView = LayoutInflater.from(mContext).inflate(R.layout.d3_dialog, null);
        setContentView(parentView);

        tv_title = parentView.findViewById(R.id.tv_title);
        tv_content = parentView.findViewById(R.id.tv_content);
        tv_confirm = parentView.findViewById(R.id.tv_confirm);
        tv_cancel = parentView.findViewById(R.id.tv_cancel);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();  //获取屏幕设备信息
        // The cast truncates. For example, a 1081-pixel-wide screen gives 864.8, which becomes
        // 864.
        params.width = (int) (dm.widthPixels * 0.8); // dialog的宽度为屏幕宽度的80%
        window.setAttributes(params);
    }

    /**
     * This overloads Dialog's setTitle(CharSequence) rather than overriding it. A CharSequence
     * argument that is not a String sets the window title, not tv_title.
     */
    public void setTitle(String s) {
        tv_title.setText(s);
    }

    public void setContent(String s) {
        tv_content.setText(s);
    }

    public void setConfirmText(String s) {
        tv_confirm.setText(s);
    }

    /**
     * Only the given listener runs on a click. The dialog stays open unless the listener dismisses
     * it.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        tv_confirm.setOnClickListener(listener);
    }

    public void setCancelText(String s) {
        tv_cancel.setText(s);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        tv_cancel.setOnClickListener(listener);
    }

    public void setTitleColor(int color) {
        tv_title.setTextColor(color);
    }

    public void setContentColor(int color) {
        tv_content.setTextColor(color);
    }

    public void setConfirmColor(int color) {
        tv_confirm.setTextColor(color);
    }

    public void setCancelColor(int color) {
        tv_cancel.setTextColor(color);
    }
}
