/*
 * Renders lesson entries as rows, each with a round letter badge and a name. Rows are inflated
 * once, with their layout parameters, and the holder is stored in the tag. Each bind draws a new
 * oval badge, coloured by position from a four-colour cycle, and sets the key letter and name from
 * the item.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.dcLessDataBean;

public class dcLessListAdapter extends MyBaseAdapter<dcLessDataBean.dcLessBean>{

    /**
     * Badge colours repeat every four rows.
     */
    private String [] mColors = {"#f68d91","#a2daf3","#b1d87d","#ffdd99"};

    public dcLessListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is either built from a fresh inflate or read back from the recycled view's
        // tag.
        final ViewHolder holder;
        if(convertView==null){
            convertView = View.inflate(mContext, R.layout.dc_less_item,null);
            holder = new ViewHolder(convertView);
            //设置控件间的隔阂
            LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp1.setMargins(0,canshu.dip2px(mContext,14),0,0);
            holder.ll_content.setLayoutParams(llp1);
            //设置type字母控件的margin
            LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(canshu.dip2px(mContext,50), canshu.dip2px(mContext,50));
            llp2.setMargins(0,0,canshu.dip2px(mContext,9),0);
            holder.tv_type.setLayoutParams(llp2);

            convertView.setTag(holder);
            //设置分割控件的margin
            LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2);
            llp3.setMargins(canshu.dip2px(mContext,59),canshu.dip2px(mContext,11),0,0);
            holder.v_divider.setLayoutParams(llp3);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        dcLessDataBean.dcLessBean dcLessBean = getItem(position);
        holder.tv_name.setText(dcLessBean.getName());
        // A new drawable is built per bind because its fill colour depends on the row position.
        GradientDrawable gdBg = new GradientDrawable();
        gdBg.setShape(GradientDrawable.OVAL);
        gdBg.setStroke(3,Color.BLACK);
        // For example, position 5 gives 5%4 = 1, which is "#a2daf3".
        gdBg.setColor(Color.parseColor(mColors[position%(mColors.length)]));
        holder.tv_type.setBackgroundDrawable(gdBg);
        holder.tv_type.setText(dcLessBean.getKey());
        return convertView;
    }
    class ViewHolder{

        LinearLayout ll_content;
        TextView tv_type;
        TextView tv_name;
        View v_divider;

        /**
         * Looks up the four views once, when the row is inflated.
         */
        public ViewHolder(View view){
            ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            v_divider = (View) view.findViewById(R.id.v_divider);
        }
    }
}
