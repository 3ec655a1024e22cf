/*
 * Shows a two-button dialog from a fixed layout, sized to 80 percent of the screen width, and
 * forwards each button tap to an optional listener. Every constructor runs init, which wires both
 * buttons to onClick; the dialog does not dismiss itself, so any closing is up to the listeners.
 */
package com.pridero.zcw.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pridero.p21.R;

public class ExerciseCompleteDialog extends Dialog implements View.OnClickListener {

    private OnCancelButtonClickListener onCancelButtonClickListener;
    private OnConfirmButtonClickListener onConfirmButtonClickListener;

    public ExerciseCompleteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public ExerciseCompleteDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public ExerciseCompleteDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View parent = View.inflate(context, R.layout.k1_dialog_execise_complete, null);
        setContentView(parent);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Width is a share of the display, e.g. a 1080-pixel-wide screen gives 864; the height is
        // left unchanged.
        lp.width = (int) (d.widthPixels * 0.8);
        lp.alpha = 1.0f;      //设置本身透明度
        // The changed params take effect only once written back with setAttributes.
        dialogWindow.setAttributes(lp);

        // Both ids must exist in the inflated layout, otherwise setOnClickListener is called on
        // null.
        View cancel = parent.findViewById(R.id.tv_cancel);
        View confirm = parent.findViewById(R.id.tv_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are routed by view id; with no listener set for that button the tap does nothing.
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (onConfirmButtonClickListener != null)
                    onConfirmButtonClickListener.onConfirmButtonClick();
                break;
            case R.id.tv_cancel:
                if (onCancelButtonClickListener != null)
                    onCancelButtonClickListener.onCancelButtonClick();
                break;
        }
    }

    public void setOnCancelButtonClickListener(OnCancelButtonClickListener onCancelButtonClickListener) {
        this.onCancelButtonClickListener = onCancelButtonClickListener;
    }


    public void setOnConfirmButtonClickListener(OnConfirmButtonClickListener onConfirmButtonClickListener) {
        this.onConfirmButtonClickListener = onConfirmButtonClickListener;
    }

    public interface OnConfirmButtonClickListener {
        void onConfirmButtonClick();
    }

    public interface OnCancelButtonClickListener {
        void onCancelButtonClick();
    }
}
