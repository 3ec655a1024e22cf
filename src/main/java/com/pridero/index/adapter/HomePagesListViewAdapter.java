/*
 * Renders a home page list whose rows come from HomePagesBean.data, with each row's cellType
 * string choosing one of four layouts: a header image, a single course entry, a grid of courses
 * three per row, or one centred course. getView builds the chosen layout mostly from scratch on
 * each call; only header image views are kept, in a map keyed by position. Images load through
 * UIUtils.setImage with tao_id, and background colours come from bottomBackgroundColor. Every
 * course tap casts the context to HomePagesActivity and calls OpenDirWin with the course ID, so
 * the adapter must be built with that activity as its context.
 */
package com.pridero.index.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.global.tools.UIUtils;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.index.bean.HomePagesBean;
import com.pridero.index.cview.RoundHeaderImage;
import com.pridero.p21.R;

import java.util.HashMap;

public class HomePagesListViewAdapter  extends BaseAdapter{
    public HomePagesBean dataSource;
    public Context context;
    LayoutInflater inflater;
    /**
     * Passed to every UIUtils.setImage call alongside the image reference.
     */
    String tao_id;
    private final int TYPE_image=-100;
    private final int TYPE_list=0;
    private final int TYPE_grid=1;
    private final int TYPE_center=2;
    /**
     * Raw map from row position (a boxed Integer) to the inflated header image view. Nothing here
     * removes entries, so a position keeps the first header view built for it even after
     * dataSource changes.
     */
    HashMap map = new HashMap();
    public HomePagesListViewAdapter(Context con, HomePagesBean data, String taoid) {
        context = con;
        dataSource = data;
        this.tao_id=taoid;
    }
    @Override
    public int getCount() {
        return dataSource.data.size();
    }
    /**
     * Returns the position itself rather than the row bean.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Only the exact strings "-100", "0", "1" and "2" are recognised; any other cellType falls
     * through to 0 and is drawn as a single course entry, and a null cellType throws on equals.
     */
    @Override
    public int getItemViewType(int position) {
        HomePagesBean.HomeBeantype bean = dataSource.data.get(position);
        if (bean.cellType.equals("-100")){
            return TYPE_image;
        }else if(bean.cellType.equals("0")){
            return TYPE_list;
        }else if (bean.cellType.equals("1")){
            return TYPE_grid;
        }else if (bean.cellType.equals("2")){
            return TYPE_center;
        }
        return 0;
    }
    /**
     * Four layouts, matching the four cellType values handled in getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HomePagesBean.HomeBeantype bean = dataSource.data.get(position);
        // Each holder flag starts at 0 and is never changed, so every call below creates a new
        // holder.
        FirstTypeViewHolder holder1 = null;
        int firstTypeFlag = 0;

        ThreeTypeViewHolder holder3 = null;
        int threeTypeFlag = 0;

        FourTypeViewHolder holder4 = null;
        int fourTypeFlag = 0;

        int type = getItemViewType(position);

        inflater = LayoutInflater.from(context);
        switch (type) {
            case TYPE_image:
                // the image header view is cached per position
                if(map.get(position)!=null){
                    convertView = (View) map.get(position);
                    break;
                }
                convertView = inflater.inflate(R.layout.typezero_imageview,parent,false);
                ZeroTypeViewHolder holder0 = new ZeroTypeViewHolder();
                holder0.imageview = (ImageView) convertView.findViewById(R.id.home_item_im);
                LinearLayout.LayoutParams laylistParams;
                laylistParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder0.imageview.setLayoutParams(laylistParams);
                // The image fills the width with CENTER_INSIDE scaling, so the whole bitmap stays
                // visible.
                holder0.imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                convertView.setTag(holder0);
                UIUtils.setImage(bean.topIcon,tao_id,holder0.imageview);
                map.put(position, convertView);
                break;
            case TYPE_list:
                // Only the first entry of cellList is shown in this layout; an empty cellList
                // throws here.
                final HomePagesBean.HomeBeanDetailsCourse course = bean.cellList.get(0);
                if (firstTypeFlag==0){
                    holder1 = new FirstTypeViewHolder();
                }
                convertView = UIUtils.getXMLView(R.layout.homepage_list_item);
                holder1.courseText = (TextView) convertView.findViewById(R.id.homelist_item_couesename);
                holder1.detailText = (TextView) convertView.findViewById(R.id.homelist_item_detail);
                holder1.headerImage = (RoundHeaderImage) convertView.findViewById(R.id.homelist_item_icon);
                holder1.content = (LinearLayout) convertView.findViewById(R.id.content);
                holder1.homelist_item=(LinearLayout)convertView.findViewById(R.id.homelist_item);
                // bottomBackgroundColor must be a string that Color.parseColor accepts, such as
                // "#RRGGBB", or parseColor throws IllegalArgumentException.
                holder1.homelist_item.setBackgroundColor(Color.parseColor(dataSource.bottomBackgroundColor));
                holder1.cellImage=(ImageView)convertView.findViewById(R.id.cell_indicator);
                UIUtils.setImage(dataSource.midArrowIcon,tao_id,holder1.cellImage);
                // The course icon is a 74 dp square, centred vertically.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dp2px(74), UIUtils.dp2px(74));
                params.gravity = Gravity.CENTER_VERTICAL;
                holder1.headerImage.setLayoutParams(params);
                holder1.courseText.setText(course.title2);
                holder1.detailText.setText(course.title3);
                UIUtils.setImage(course.courseIcon,tao_id, holder1.headerImage);
                holder1.headerImage.setType(course.imagetype);
                // course is captured as final, so the click opens the course shown in this row.
                holder1.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePagesActivity con = (HomePagesActivity) context;
                        con.OpenDirWin(course.courseID);
                    }
                });
                break;
            case TYPE_grid:
                if (threeTypeFlag==0){
                    holder3 = new ThreeTypeViewHolder();
                }

                // A new view is inflated on each call, so the loop below never appends cells to a
                // row that already has them.
                convertView = inflater.inflate(R.layout.typetwo_grideview,parent,false);
                convertView.setBackgroundColor(context.getResources().getColor(R.color.homepage_item_bac));
                holder3.layoutcontent = (LinearLayout) convertView.findViewById(R.id.rl_home_content);
                holder3.content = (LinearLayout) convertView.findViewById(R.id.grid_home_content);
                holder3.content.setBackgroundColor(Color.parseColor(dataSource.bottomBackgroundColor));
                convertView.setTag(holder3);
                LinearLayout linearLayout = null;
                ViewGroup.LayoutParams paramsthree;
                LinearLayout layout;
                RoundHeaderImage imageView;
                LinearLayout.LayoutParams paras;
                TextView textView;
                ViewGroup.LayoutParams params1;
                int sw = UIUtils.getScreenW();
                UIUtils.getScreenH();
                // three items per row
                for (int i=0;i<bean.cellList.size();i++){
                    final HomePagesBean.HomeBeanDetailsCourse coursethree = bean.cellList.get(i);
                    if (i%3==0){
                        paramsthree = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearLayout = new LinearLayout(context);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setLayoutParams(paramsthree);
                        holder3.layoutcontent.addView(linearLayout);
                    }
                    layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    imageView = new RoundHeaderImage(context);
                    UIUtils.setImage(coursethree.courseIcon,tao_id, imageView);
                    int height =0,width =0;
                    // The bitmap size is read only if setImage has already given the view a
                    // drawable, which must be a BitmapDrawable for the cast; otherwise width and
                    // height stay 0.
                    if (imageView.getDrawable()!=null) {
                        Drawable draeable = imageView.getDrawable();
                        Bitmap b = ((BitmapDrawable) draeable).getBitmap();
                        height = b.getHeight();
                        width = b.getWidth();
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomePagesActivity con = (HomePagesActivity) context;
                            con.OpenDirWin(coursethree.courseID);
                        }
                    });
                    // imagetype "0" gets an 80 dp square; other types use half the bitmap's pixel
                    // size as the dp value, so a 200x120 bitmap gives dp2px(100) by dp2px(60).
                    if (coursethree.imagetype.equals("0")) {
                        paras = new LinearLayout.LayoutParams(
                                UIUtils.dp2px(80), UIUtils
                                .dp2px(80));
                    } else {
                        paras = new LinearLayout.LayoutParams(
                                UIUtils.dp2px(width/2), UIUtils
                                .dp2px(height/2));
                    }
                    paras.gravity = Gravity.CENTER_HORIZONTAL;
                    paras.topMargin = UIUtils.dp2px(21);
                    imageView.setType(coursethree.imagetype);
                    imageView.setLayoutParams(paras);
                    layout.addView(imageView);
                    linearLayout.addView(layout);
                    // The title label is added under the image only when title2 is non-empty.
                    if (coursethree.title2.length()>0){
                        textView = new TextView(context);
                        textView.setText(coursethree.title2);
                        layout.addView(textView);
                        textView.setTextSize(13);
                        textView.setTextColor(Color.parseColor("#4d4d4d"));
                        LinearLayout.LayoutParams paras2 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        paras2.topMargin = UIUtils.dp2px(0);
                        paras2.gravity = Gravity.CENTER_HORIZONTAL;
                        textView.setGravity(Gravity.CENTER_HORIZONTAL
                                | Gravity.CENTER_VERTICAL);
                        textView.setLayoutParams(paras2);
                    }
                    // Each cell takes a third of the screen width, so three cells fill a row.
                    params1 = new LinearLayout.LayoutParams(sw / 3,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout.setLayoutParams(params1);
                }
                // measure(0,0) uses unspecified specs and so returns the height the generated rows
                // want; the content box is then set to exactly that height plus 21 dp.
                holder3.layoutcontent.measure(0,0);
                int heights = holder3.layoutcontent.getMeasuredHeight()+UIUtils.dp2px(21);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heights);
                holder3.content.setLayoutParams(param);
                break;
            case TYPE_center:
                if (fourTypeFlag==0){
                    holder4 = new FourTypeViewHolder();
                }
                convertView = inflater.inflate(R.layout.typethree_itemcenter,parent,false);
                // The whole row is clickable and opens the first course in cellList.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePagesBean.HomeBeanDetailsCourse course = bean.cellList.get(0);
                        HomePagesActivity con = (HomePagesActivity) context;
                        con.OpenDirWin(course.courseID);
                    }
                });
                holder4.content = (LinearLayout) convertView.findViewById(R.id.grid_content);
                holder4.content.setBackgroundColor(Color.parseColor(dataSource.bottomBackgroundColor));
                holder4.imageView = (RoundHeaderImage) convertView.findViewById(R.id.home_oneitem_image);
                holder4.textView = (TextView) convertView.findViewById(R.id.home_oneitem_detail);
                convertView.setTag(holder4);
                HomePagesBean.HomeBeanDetailsCourse coursecenter = bean.cellList.get(0);
                holder4.textView.setText(coursecenter.title2);
                UIUtils.setImage(coursecenter.courseIcon,tao_id, holder4.imageView);
                break;
        }
        return convertView;
    }
    /**
     * Sizes a grid content box at 122 dp per row of three. Sizes 1 to 3 give one row, and so does
     * an empty list. A size of 7 gives 7/3 = 2 rows plus 1 for the remainder, so the height is
     * dp2px(122)*3.
     */
    public void inittwoparams3(ThreeTypeViewHolder holder,HomePagesBean.HomeBeantype bean){
        if (bean.cellList.size()<=3){
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UIUtils.dp2px(122));
            holder.content.setLayoutParams(linearParams);
        }else {
            int i;
            if (bean.cellList.size()%3==0){
                i = bean.cellList.size()/3;
            }else {
                i=bean.cellList.size()/3+1;
            }
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UIUtils.dp2px(122)*i);
            holder.content.setLayoutParams(linearParams);
        }
    }
    /**
     * Sizes the list content at 99 dp per cell, so 2 cells give dp2px(99)*2.
     */
    public void inittwoparams(FirstTypeViewHolder holder, HomePagesBean.HomeBeantype bean){
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UIUtils.dp2px(99)*bean.cellList.size());
        holder.content.setLayoutParams(linearParams);
    }
    /**
     * Holder for the header image row, stored in the view's tag.
     */
    static class ZeroTypeViewHolder{
        ImageView imageview;
    }
    static class FourTypeViewHolder{
        LinearLayout content;
        RoundHeaderImage imageView;
        TextView textView;
    }

    /**
     * layoutcontent receives the generated rows; content is the outer box whose height is set
     * after measuring.
     */
    static class ThreeTypeViewHolder{
        LinearLayout content;
        GridView grideView;
        LinearLayout layoutcontent;

    }
    /**
     * homelist_item takes the background colour, cellImage the arrow icon and headerImage the
     * course icon.
     */
    static class FirstTypeViewHolder{
        LinearLayout content,homelist_item;
        TextView courseText;
        TextView detailText;
        RoundHeaderImage headerImage;
        ImageView cellImage;
    }
}
