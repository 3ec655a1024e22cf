/*
 * A spelling card that shows the target word's English text and progress, then compares the typed
 * text with that word when the judge button is tapped. The outcome goes to the hosting
 * BaseStudyActivity via CardMsg. The app's auto-perform hook reports a correct answer without any
 * typing. initView must run before initData, since initData writes into the views that initView
 * looks up.
 */
package com.pridero.p21.cardmods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Model.VocaBean;
import com.pridero.p21.R;
import com.pridero.p21.app;

import java.util.HashMap;

public class c16_mod extends CardBasicClass implements View.OnClickListener, app.OnAutoPerformListener {

    /**
     * Target word read from the "vocaBean" argument; it supplies the shown text, the expected
     * answer and the reported id.
     */
    private VocaBean vocaBean;
    private float prog;
    private TextView tv_en, tv_prog;
    private EditText et_word;
    private ProgressBar pb_prog;

    @Override
    public void ShellMsg(HashMap<String, Object> info) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.c16_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up first so that initData can fill tv_en, pb_prog and tv_prog.
        initView();
        initData();
    }

    private void playSound(){
        // Builds the audio path from the current unit id and the word's path, in the same
        // "abb/<uid>/<path>" form as the other cards.
        String path = vocaBean.getPath();
        int nowUid = ((BaseStudyActivity) getActivity()).NowUid;
        ((BaseStudyActivity) getActivity()).longPlayFile("abb/" + nowUid + "/" + path, false, 0f, ((float) Integer.MAX_VALUE));
        ((BaseStudyActivity) getActivity()).LongPlay_play();
    }

    private void initData() {
        Bundle arguments = getArguments();
        vocaBean = (VocaBean) arguments.getSerializable("vocaBean");
        tv_en.setText(vocaBean.getEn());
        prog = arguments.getFloat("prog");
        // prog is scaled by 100 and truncated to an int, so 0.375 shows as 37 on the bar and as
        // "37%".
        pb_prog.setProgress((int) (prog * 100));
        tv_prog.setText((int) (prog * 100) + "%");

        app.startAutoPerform(c16_mod.this);
    }

    private void initView() {
        tv_en = (TextView) getView().findViewById(R.id.tv_en);
        et_word = (EditText) getView().findViewById(R.id.et_word);
        getView().findViewById(R.id.btn_judge).setOnClickListener(this);
        pb_prog = (ProgressBar) getView().findViewById(R.id.pb_prog);
        tv_prog = (TextView) getView().findViewById(R.id.tv_prog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_judge :
                // Leading and trailing spaces are trimmed and case is ignored, so " Apple "
                // matches "apple". Inner spaces or other spelling differences make the answer
                // wrong.
                boolean result = et_word.getText().toString().trim().equalsIgnoreCase(vocaBean.getEn());
                HashMap<String, Object> info = new HashMap<>();
                info.put("opr", 7);
                info.put("id", vocaBean.getId());
                info.put("result", result);//传对错结果
                // Type 5 tells the host that this answer came from this card.
                info.put("type", 5);//用于区分是哪一个页面传来的判断
                ((BaseStudyActivity) getActivity()).CardMsg(info);
                break;
        }
    }

    @Override
    public void onAutoPerform() {
        // Reports a correct answer without reading the input. Unlike the button path, this report
        // carries no "type" key.
        boolean result = true;
        HashMap<String, Object> info = new HashMap<>();
        info.put("opr", 7);
        info.put("id", vocaBean.getId());
        info.put("result", result);//传对错结果
        ((BaseStudyActivity) getActivity()).CardMsg(info);
    }
}
