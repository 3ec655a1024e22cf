/*
 * Lists course entries parsed into a BuyedCoursebean as a grouped ListView of section headers and
 * course rows, with a fixed header above the list tracking the topmost group. onCreate binds the
 * views and requests the XML from HttpRequestCenter, and both callbacks launch an
 * AuditStateAsyncTask. That task parses the XML in doingTask, then in postTask either shows the
 * no-data view or publishes the bean to datasource and installs Myadapter. The adapter and the
 * scroll listener both read datasource, which remains null until a result with detail rows
 * arrives.
 */
package com.pridero.index.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.global.baseClass.BaseActivity;
import com.example.mylibrary.Tool.HttpRequestCenter;
import com.pridero.global.tools.MyAsyncTasks;
import com.pridero.global.tools.UIUtils;
import com.pridero.index.bean.BuyedCoursebean;
import com.pridero.p21.R;

public class BuyedCourseActivity extends BaseActivity {

    private RelativeLayout nodataView;
    private RelativeLayout hasdataView;
    private ListView listview;
    private LinearLayout buyed_rl_header;
    private TextView buyedheadtitle,buyedheadcount;
    /**
     * Shared parsed data. It is assigned only by postTask when detailbean is non-empty and is null
     * before that.
     */
    private BuyedCoursebean datasource;
    private Myadapter myadapter;
    /**
     * Type codes for the two row layouts. They must lie in 0 to getViewTypeCount() minus one,
     * which here is 0 and 1.
     */
    private final int TYPE_header = 0;
    private final int TYPE_item = 1;
    private ImageView meback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyedcourse);
        nodataView = (RelativeLayout) findViewById(R.id.buyed_nodataview);
        hasdataView = (RelativeLayout) findViewById(R.id.buyed_hasdataview);
        buyed_rl_header = (LinearLayout) findViewById(R.id.buyed_rl_headtext);
        buyedheadtitle = (TextView) findViewById(R.id.buyed_header_title);
        buyedheadcount = (TextView) findViewById(R.id.buyed_header_count);
        meback = (ImageView) findViewById(R.id.me_course_back);
        listview = (ListView) findViewById(R.id.buyed_course_list);

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                try {
                    // i is the first visible row. The value found under i + 1 in titlemap is
                    // treated as a one-based group index, so the header reads temptitle and
                    // countmap at that value minus one. For example, a value of 3 selects entry 2
                    // of each. A null datasource before loading, or a key absent from titlemap,
                    // throws and is caught below.
                    int temp = (int) datasource.titlemap.get(i+1);
                    String text = datasource.temptitle.get(temp-1);
                    buyedheadtitle.setText(text);
                    buyedheadcount.setText("("+datasource.countmap.get(temp-1)+"课程)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        meback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Success parses the returned XML. Failure parses an empty string, so the screen still
        // reaches postTask either way.
        HttpRequestCenter.getPayXml(new HttpRequestCenter.httpCenterCallBack() {
            @Override
            public void successCallback(String xml) {
                new AuditStateAsyncTask(xml).execute();
            }

            public void failureCallback(String errInfo) {
                new AuditStateAsyncTask("").execute();

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back. Returning false for every key code marks the event as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * Creates a 44dp grey section header whose child 0 is the title and child 1 the count. getView
     * casts children by these positions, so their order must not change.
     */
    public LinearLayout createheaderLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(44)));
        layout.setBackgroundColor(Color.parseColor("#eaeaec"));
        layout.setOrientation(LinearLayout.HORIZONTAL);

        TextView textView = new TextView(this);
        textView.setId(R.id.buyed_header_item_title);
        layout.addView(textView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = UIUtils.dp2px(18);
        textView.setTextSize(15);
        textView.setTextColor(Color.parseColor("#222222"));
        textView.setLayoutParams(layoutParams);

        TextView textView1 = new TextView(this);
        textView.setId(R.id.buyed_header_item_count);
        layout.addView(textView1);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layoutParams1.leftMargin = UIUtils.dp2px(4);
        textView1.setTextSize(12);
        textView1.setTextColor(Color.parseColor("#616161"));
        textView1.setLayoutParams(layoutParams1);
        return layout;
    }

    /**
     * Creates a 44dp white course row with the title at child 0, a right-aligned arrow, and a 1dp
     * bottom divider inset 18dp on the left.
     */
    public RelativeLayout createitemLayout() {
        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(44)));
        layout.setBackgroundColor(Color.parseColor("#ffffff"));

        TextView textView = new TextView(this);
        layout.addView(textView);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayoutParams.leftMargin = UIUtils.dp2px(18);
        textView.setTextSize(15);
        textView.setTextColor(Color.parseColor("#616161"));
        textView.setLayoutParams(relativeLayoutParams);

        ImageView arrow = new ImageView(this);
        // The arrow is added but set to GONE, so rows here show no arrow; it still sits at child
        // index 1, leaving the title at index 0.
        arrow.setVisibility(View.GONE);
        layout.addView(arrow);
        RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(UIUtils.dp2px(15), UIUtils.dp2px(15));
        relativeLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayoutParams1.rightMargin = UIUtils.dp2px(18);
        relativeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrow.setLayoutParams(relativeLayoutParams1);
        arrow.setImageResource(R.drawable.me_next);

        ImageView line = new ImageView(this);
        layout.addView(line);
        RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(1));
        relativeLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayoutParams2.leftMargin = UIUtils.dp2px(18);
        relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setBackgroundColor(Color.parseColor("#e0dfe2"));
        line.setLayoutParams(relativeLayoutParams2);
        return layout;
    }

    /**
     * Serves one row per entry of datasource.detailbean. It is only constructed after postTask has
     * set datasource, since getCount, getItemViewType and getView read it.
     */
    class Myadapter extends BaseAdapter{

        @Override
        public int getCount() {
            return datasource.detailbean.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            // The string "0" in type marks a section header; every other value is a course row,
            // and a null type throws.
            BuyedCoursebean.KndetailBean kndetailBean = datasource.detailbean.get(position);
            return kndetailBean.type.equals("0") ? TYPE_header : TYPE_item;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewGroup view = null;
            BuyedCoursebean.KndetailBean kndetailBean = datasource.detailbean.get(i);

            Typeheader typeheader = null;
            Typeitem typeitem = null;
            int type = getItemViewType(i);
            if (null == view) {
                switch (type){
                    // Creates the layout for the row type and saves its text views in a holder set
                    // as the tag.
                    case TYPE_header:
                        view = createheaderLayout();
                        typeheader = new Typeheader();
                        typeheader.title = (TextView) view.getChildAt(0);
                        typeheader.count = (TextView) view.getChildAt(1);
                        view.setTag(typeheader);
                        break;
                    case TYPE_item:
                        view = createitemLayout();
                        typeitem = new Typeitem();
                        typeitem.title = (TextView) view.getChildAt(0);
                        view.setTag(typeitem);
                        break;
                    default:
                        break;
                }
            }else{
                switch (type) {
                    case TYPE_header:
                        typeheader = (Typeheader) view.getTag();
                        break;
                    case TYPE_item:
                        typeitem = (Typeitem) view.getTag();
                        break;
                    default:
                        break;
                }
            }



            // Section headers get the name plus "(N课程)" with the entry's count; course rows get
            // only the name.
            switch (type){
                case TYPE_header:
                    typeheader.title.setText(kndetailBean.name);
                    typeheader.count.setText("("+kndetailBean.count+"课程)");
                    break;
                case TYPE_item:
                    typeitem.title.setText(kndetailBean.name);
                    break;
                default:
                    break;
            }
            return view;
        }
    }

    /**
     * Parses the XML into a BuyedCoursebean using the MyAsyncTasks hooks; preTask is empty.
     */
    class AuditStateAsyncTask extends MyAsyncTasks<BuyedCoursebean> {
        String payXml;
        BuyedCoursebean buyedCoursebean;
        public AuditStateAsyncTask(String payXml) {
            this.payXml = payXml;
        }

        @Override
        public void preTask() {

        }

        @Override
        public BuyedCoursebean doingTask() {
            // The parsed bean is stored in a field as well as returned; postTask uses the returned
            // value.
            buyedCoursebean = new BuyedCoursebean(payXml);
            return buyedCoursebean;
        }

        @Override
        public void postTask(BuyedCoursebean result) {
            // An empty detail list swaps in the no-data view and returns early, leaving datasource
            // null and no adapter set.
            if (result.detailbean.size() == 0){
                nodataView.setVisibility(View.VISIBLE);
                hasdataView.setVisibility(View.GONE);
                return;
            }
            // Assigned before setAdapter because the list queries getCount as soon as the adapter
            // is attached.
            datasource = result;
            // Seeds the fixed header with group 0 so it shows text before the first scroll.
            String text = datasource.temptitle.get(0);
            buyedheadtitle.setText(text);
            buyedheadcount.setText("("+datasource.countmap.get(0)+"课程)");
            buyed_rl_header.setVisibility(View.VISIBLE);
            myadapter = new Myadapter();
            listview.setAdapter(myadapter);
        }
    }

    /**
     * Row holders: the header keeps its title and count views, the course row only its title.
     */
    static class Typeheader {
        TextView title,count;
    }
    static class Typeitem {
        TextView title;
    }
}
