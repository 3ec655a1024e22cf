/*
 * Binds a list of VocaBean entries into rows. Each row shows the English text in a bold serif font
 * from assets, a styled subtitle built from the entry's fanyi string, and a speaker icon. Tapping
 * a row resets the icon of the row tapped before and loads the icon through Glide. It then builds
 * an audio path from the entry's cid, uid and path plus the storage list, and plays that path
 * through a MediaPlayer. Two fields are shared across rows: temp_im holds the last tapped icon and
 * longPlayer the current player, and each new playback releases the previous player first. Entries
 * marked complete are dimmed to half opacity.
 */
package com.pridero.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.tools.FontsUtils;
import com.pridero.p21.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PreViewWord_adapter extends BaseAdapter {
    private List<VocaBean> data;
    private Context mContext;
    /**
     * Icon of the row most recently tapped, kept so the next tap or the end of playback can set it
     * back to laba1.
     */
    private  ImageView temp_im;
    /**
     * Current player; replaced on each playback and set to null when that player is released.
     */
    private MediaPlayer longPlayer;
    public PreViewWord_adapter(List<VocaBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so getView is never asked for a row.
        return data != null ? data.size() : 0;
    }

    @Override
    public VocaBean getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UIUtils.getXMLView(R.layout.itemlist_preview_word);

            holder.preword_english = (TextView) convertView.findViewById(R.id.preword_english);
            // The font is loaded from assets once per newly inflated row; recycled rows keep the
            // typeface already set.
            Typeface ty = Typeface.createFromAsset(mContext.getAssets(), "fonts/timesbd.ttf");
            holder.preword_english.setTypeface(ty);
            holder.preword_laba = (ImageView) convertView.findViewById(R.id.preword_laba);
            holder.preword_front_item = (LinearLayout) convertView.findViewById(R.id.preword_front_item);
            holder.preword_subtitle = (TextView) convertView.findViewById(R.id.preword_subtitle);

            convertView.setTag(holder);
        }  else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VocaBean myModel = getItem(position);

        holder.preword_english.setText(myModel.getEn());
        holder.preword_subtitle.setText(initShiyi(myModel.getFanyi()));

        // Final copy so the anonymous listener can reach this row's views; the listener is
        // replaced on every bind, so it always plays the entry currently shown.
        final ViewHolder holder1 = holder;
        holder.preword_front_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Put the previously tapped icon back before this row's icon becomes temp_im.
                if(temp_im!=null){
                    temp_im.setImageResource(R.drawable.laba1);
                }
                temp_im = holder1.preword_laba;
                Glide.with(mContext).load(R.drawable.laba1).into(holder1.preword_laba).onStart();
                String mp3Path = canshu.getFilePath(
                        SingleInstance.getInstance().getSdCardsList(),
                        "/"+myModel.getCid()+"/abb/" + myModel.getUid() + "/"+ myModel.getPath());
                if(mp3Path != ""){
                    audioPlayLong(mp3Path);
                }
            }
        });

        // Both branches set alpha because rows are recycled; without the else a row that once
        // showed a completed entry would stay dimmed.
        if(myModel.getisComplete() == true){
            holder.preword_front_item.setAlpha(0.5f);
        }else {
            holder.preword_front_item.setAlpha(1f);
        }

        return convertView;
    }
    private static class ViewHolder {
        TextView preword_english;
        ImageView preword_laba;
        TextView preword_subtitle;
        LinearLayout preword_front_item;
    }

    /**
     * Creates a new MediaPlayer on every call and prepares it synchronously. On IOException the
     * stack trace is printed, the player is released and nothing plays. Any earlier player is
     * released first. On completion, and only while temp_im is set, the
     * listener resets the icon, then stops and releases the player.
     */
    private void audioPlayLong(String file){
        // Releasing here frees the earlier player even while it is still playing, so only the
        // newest tap is heard.
        if (longPlayer != null) {
            longPlayer.release();
        }
        MediaPlayer LongPlay = new MediaPlayer();
        longPlayer = LongPlay;
        LongPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(temp_im != null){
                temp_im.setImageResource(R.drawable.laba1);
                    mp.stop();
                    mp.release();
                    // Clear the field only when it still refers to this player, so a newer player
                    // started in the meantime is not dropped.
                    if (longPlayer == mp) {
                        longPlayer = null;
                    }
                }

            }
        });
        File LongFile = new File(file);
        try {
            LongPlay.setDataSource(file);
            LongPlay.prepare();
            LongPlay.start();
        } catch (IOException e) {
            e.printStackTrace();
            LongPlay.release();
            longPlayer = null;
        }
    }

    /**
     * Splits the text on "//" and, for each non-empty piece, styles the leading run of ASCII
     * letters, spaces and dots with a fixed color, bold italic and the number typeface from
     * FontsUtils, then appends the piece followed by two spaces. For "n. 苹果//v. 吃" the prefixes
     * "n. " and "v. " (length 3 each) are styled. The argument must be non-null; an empty string
     * gives an empty builder.
     */
    private SpannableStringBuilder initShiyi(String shiyi){
        SpannableStringBuilder texts = new SpannableStringBuilder();
        if (shiyi.length() > 0) {
            String[] shiyiArr = shiyi.split("//");
            for (int i = 0;  i< shiyiArr.length; i++){
                String item = shiyiArr[i];
                if (item.length() > 0) {
                    // Stays 0 when every character passes checkZhiMu, so a piece made only of
                    // letters, spaces and dots gets empty spans and is shown unstyled; the same
                    // happens when the first character fails the check.
                    int wordlenth = 0;
                    for (int j = 0; j < item.length(); j++){
                        char c = item.charAt(j);
                        boolean type = checkZhiMu(c);
                        if (type == false){
                            wordlenth = j;
                            break;
                        }
                    }
                    SpannableString ss = new SpannableString(item);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#31251d")), 0, wordlenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, wordlenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(FontsUtils.getInstance(mContext).getMyNumTypefaceSpan(), 0, wordlenth, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Pieces are appended in split order; empty pieces from doubled separators
                    // were skipped above.
                    texts.append(ss);
                    texts.append("  ");

                }
            }
        }
        return texts;
    }
    /**
     * True only for ASCII a-z, A-Z, space and '.'; digits and every other character end the styled
     * prefix.
     */
    public boolean checkZhiMu(char item){
        if (((item >= 'a' && item <= 'z') || (item >= 'A' && item <= 'Z')) || item == ' ' ||item == '.'){
            return true;
        }
        return false;
    }


}
