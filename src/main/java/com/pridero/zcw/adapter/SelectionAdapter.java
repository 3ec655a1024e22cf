/*
 * Drives a single-answer vocabulary choice list: each row shows a word or its getCn text and
 * starts in the normal colours from the c1_config. The first tap on any row records its position,
 * redraws the list and reports the chosen entry to the listener; later taps are ignored. On redraw
 * the chosen row switches to the yes or no style by comparing its word with the entry given to
 * setRightSelection. setConfig must be called before the first bind, and colour strings go through
 * Color.parseColor, which throws on text it cannot parse.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.VocabularyBean;
import com.pridero.zcw.domain.c1_config;

public class SelectionAdapter extends MyBaseAdapter<VocabularyBean> implements View.OnClickListener {

    /**
     * Once true it stays true for this adapter, locking the answer at seletedPosition.
     */
    private boolean isSelected = false;
    private int seletedPosition;
    private OnSelectedListener onSelectedListener;
    private VocabularyBean inspectedVocabulary;
    /**
     * 1 shows the word, 2 the getCn text; any other value leaves the text view as inflated.
     */
    private int volcabulary_execise_type = 1;
    private c1_config c1_config;
    private Bitmap bitmapYes, bitmapNo;
    private Typeface typeface;

    public SelectionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is kept, so each bind looks up its views again and builds new drawables.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.dc_item_layout, null);
        }
        LinearLayout ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
        GradientDrawable nomalBg = new GradientDrawable();
        // The normal style is applied on every bind before any answer style, so a recycled row
        // starts from normal colours.
        nomalBg.setColor(Color.parseColor(c1_config.getBoxBackgroundColor()));
        nomalBg.setStroke(1, Color.parseColor(c1_config.getBoxEdgeColor()));
        nomalBg.setCornerRadius(canshu.dip2px(mContext, 5));
        ll_parent.setBackgroundDrawable(nomalBg);

        TextView tv_selection = (TextView) convertView.findViewById(R.id.tv_selection);
        tv_selection.setTypeface(typeface);
        tv_selection.setLineSpacing(0, 1.2f);
        GradientDrawable nomalCycleBg = new GradientDrawable();
        nomalCycleBg.setShape(GradientDrawable.OVAL);
        nomalCycleBg.setColor(Color.parseColor(c1_config.getThemeColor()));
        // A 12 by 12 circle in the theme colour marks each option, with its bounds set to that
        // size.
        nomalCycleBg.setSize(canshu.dip2px(mContext, 12), canshu.dip2px(mContext, 12));
        nomalCycleBg.setBounds(0, 0, nomalCycleBg.getMinimumWidth(), nomalCycleBg.getMinimumHeight());
        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        LayoutParams iconLp = new LayoutParams(canshu.dip2px(mContext, 12), canshu.dip2px(mContext, 12));
        iconLp.setMargins(0, canshu.dip2px(mContext, 5), canshu.dip2px(mContext, 5), 0);
        iv_icon.setLayoutParams(iconLp);
        iv_icon.setImageDrawable(nomalCycleBg);
        ImageView iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
        LayoutParams ivLp = new LayoutParams(canshu.dip2px(mContext, 20), canshu.dip2px(mContext, 20));
        iv_right.setLayoutParams(ivLp);
        //设置内容
        VocabularyBean item = getItem(position);
        switch (volcabulary_execise_type) {
            case 1:
                tv_selection.setText(item.getWord());
                break;
            case 2:
                tv_selection.setText(item.getCn());
                break;

            default:
                break;
        }
        //设置事件

        ll_parent.setTag(position);
        // The row's position travels in the tag so the shared onClick knows which option was hit.
        ll_parent.setOnClickListener(this);

        //设置样式
        if (isSelected) {
            // Only the chosen row changes; for example if its word is "cat" and the right entry's
            // word is also "cat" it gets the yes background, bitmapYes and the yes title colour,
            // otherwise the no set. inspectedVocabulary must be set before a tap or this
            // comparison throws.
            if (position == seletedPosition) {// 如果是之前选择的位置
                if (item.getWord().equals(inspectedVocabulary.getWord())) {
                    GradientDrawable yesBg = new GradientDrawable();
                    yesBg.setColor(Color.parseColor(c1_config.getYesViewColor()));
                    yesBg.setStroke(1, Color.parseColor(c1_config.getYesViewEdgeColor()));
                    yesBg.setCornerRadius(canshu.dip2px(mContext, 5));
                    ll_parent.setBackgroundDrawable(yesBg);
                    GradientDrawable yesCycleBg = new GradientDrawable();
                    yesCycleBg.setShape(GradientDrawable.OVAL);
                    yesCycleBg.setColor(Color.WHITE);
                    yesCycleBg.setSize(canshu.dip2px(mContext, 12), canshu.dip2px(mContext, 12));
                    yesCycleBg.setBounds(0, 0, yesCycleBg.getMinimumWidth(), yesCycleBg.getMinimumHeight());
                    iv_right.setImageBitmap(bitmapYes);
                    tv_selection.setTextColor(Color.parseColor(c1_config.getYesTitleColor()));
                    iv_icon.setImageDrawable(yesCycleBg);
                } else {
                    GradientDrawable noBg = new GradientDrawable();
                    noBg.setColor(Color.parseColor(c1_config.getNoViewColor()));
                    noBg.setStroke(1, Color.parseColor(c1_config.getNoViewEdgeColor()));
                    noBg.setCornerRadius(canshu.dip2px(mContext, 5));
                    ll_parent.setBackgroundDrawable(noBg);
                    GradientDrawable noCycleBg = new GradientDrawable();
                    noCycleBg.setShape(GradientDrawable.OVAL);
                    noCycleBg.setColor(Color.WHITE);
                    noCycleBg.setSize(canshu.dip2px(mContext, 12), canshu.dip2px(mContext, 12));
                    noCycleBg.setBounds(0, 0, noCycleBg.getMinimumWidth(), noCycleBg.getMinimumHeight());
                    iv_right.setImageBitmap(bitmapNo);
                    tv_selection.setTextColor(Color.parseColor(c1_config.getNoTitleColor()));
                    iv_icon.setImageDrawable(noCycleBg);
                }
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (!isSelected) {
            isSelected = true;
            // The tag holds the boxed int position set in getView.
            seletedPosition = (Integer) v.getTag();
            // The list is redrawn first so the answer style shows, then the listener receives the
            // chosen entry.
            notifyDataSetChanged();
            if (onSelectedListener != null) {
                onSelectedListener.OnSelected(getItem(seletedPosition));
            }
        }
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Needed before the first tap, since the selected row is compared against it.
     */
    public void setRightSelection(VocabularyBean inspectedVocabulary) {
        this.inspectedVocabulary = inspectedVocabulary;
    }

    public void setVolcabularyType(int volcabulary_execise_type) {
        this.volcabulary_execise_type = volcabulary_execise_type;
    }

    /**
     * Needed before the first bind, since every bind reads its colours from it.
     */
    public void setConfig(com.pridero.zcw.domain.c1_config c1_config) {
        this.c1_config = c1_config;
    }

    /**
     * Shown beside a right answer; setBitmapNo supplies the image for a wrong one.
     */
    public void setBitmapYes(Bitmap bitmapYes) {
        this.bitmapYes = bitmapYes;
    }

    public void setBitmapNo(Bitmap bitmapNo) {
        this.bitmapNo = bitmapNo;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public interface OnSelectedListener {
        void OnSelected(VocabularyBean vocabulary);
    }
}
