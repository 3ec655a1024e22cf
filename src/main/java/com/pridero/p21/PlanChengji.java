/*
 * Lists the courses from the kn.txt index whose progress is above zero, each shown as a
 * percentage. onCreate resolves the SD paths, and reloadList then builds DirData through getData
 * and binds it to the ListView with MyAdapter. MyAdapter reads DirData directly by position, so
 * DirData must be assigned before the adapter is set. Back leaves with result 41.
 */
package com.pridero.p21;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.global.baseClass.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanChengji extends BaseActivity {
    private ListView keList; 
	private List<String> NowSdPath=new ArrayList<String>();
    private chengji i_chengji;
    /**
     * Rows holding ItemTitle (the course name), ItemText (the formatted percentage) and ItemID;
     * MyAdapter reads it by list position.
     */
    private ArrayList<HashMap<String, Object>> DirData;
    @SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        setContentView(R.layout.activity_chengji);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
        	Window win = this.getWindow(); 
        	win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
        	}
        
        sdcard isd=new sdcard(PlanChengji.this);
        NowSdPath=isd.GetInitDir();
        
        reloadList();
    }
    
    private void reloadList(){
        // The old list is cleared before replacement, and a new adapter is set each time so the
        // ListView reads the new DirData.
        if(DirData!=null)DirData.clear();
        DirData = getData();		
		keList=(ListView)this.findViewById(R.id.list1);
        MyAdapter mAdapter=new MyAdapter(this); 
        keList.setAdapter(mAdapter);
        keList.refreshDrawableState();
    }
    
    @SuppressWarnings("resource")
	private ArrayList<HashMap<String, Object>> getData() {
        double tmpJindu;
        i_chengji=new chengji(NowSdPath);
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    	// The text is a JSON object whose "kn" array holds entries with id, count and name; bad
    	// JSON lands in the catch and the list built so far is returned.
    	String jstr=canshu.getStrFromFile(NowSdPath,"/home/db.tmp/kn.txt");
        JSONArray jsonArray;
		try {
			jsonArray = new JSONObject(jstr).getJSONArray("kn");
        for (int i = 0; i < jsonArray.length(); i++){
			JSONObject jsonpet = jsonArray.getJSONObject(i);
            HashMap<String, Object> map = new HashMap<String, Object>();
            String tmpID=jsonpet.getString("id");
            // Ids with a non-digit get 0 and are dropped. An empty id passes isNumeric2, but
            // parseInt then throws and the catch also gives 0, as do ids too large for an int.
            if(isNumeric2(tmpID))
            {
            	// getString throws JSONException when count is missing, which exits the loop; rows
            	// already built are still returned.
            	String tmpCount=jsonpet.getString("count");
            	try {
            		tmpJindu=i_chengji.fenTongji(Integer.parseInt(tmpID),Integer.parseInt(tmpCount));
            	} catch (NumberFormatException e) {
            		tmpJindu=0;
            	}
            	Log.d("url:",""+jsonpet.getString("name")+"---"+tmpJindu);
            }
            else
            	tmpJindu=0;
            if(tmpJindu>0)
            {
		        map.put("ItemTitle", jsonpet.getString("name"));
		        DecimalFormat   decimalFormat=new DecimalFormat("0.0");//保留1位小数,不足以0补足.
		        // The fraction is shown as a percent with one decimal: 0.4567 becomes "45.7%".
		        String   p=decimalFormat.format(tmpJindu*100);//format   返回的是字符串
		        map.put("ItemText", p+"%");
		        map.put("ItemID", tmpID);
		        listItem.add(map);
            }
        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return listItem;
    }
    
	private class MyAdapter extends BaseAdapter { 
        private LayoutInflater mInflater; 
        
        public MyAdapter(Context context) {     
            this.mInflater = LayoutInflater.from(context); 
        } 
        public int getCount() { 
            return DirData.size(); 
        } 
        public Object getItem(int arg0) { 
            return null; 
        } 
        public long getItemId(int arg0) { 
            return 0; 
        } 
        @SuppressLint("InflateParams") public View getView(int position, View convertView, ViewGroup parent) { 
            Log.v("MyListViewBase", "getView " + position + " " + convertView); 
            
            if (convertView == null) { 
            	 convertView = mInflater.inflate(R.layout.cjlist, null); 
            	 ViewHolder holder=new ViewHolder(); 
            	 holder.title=(TextView)convertView.findViewById(R.id.title); 
            	 holder.jindu=(TextView)convertView.findViewById(R.id.info); 
            	 convertView.setTag(holder);  
            } 
            // Recycled rows reuse the holder stored in their tag instead of looking the views up
            // again.
            ViewHolder holder=(ViewHolder)convertView.getTag(); 
            holder.title.setText(DirData.get(position).get("ItemTitle").toString()); 
            holder.jindu.setText(DirData.get(position).get("ItemText").toString()); 
            return convertView; 
        } 
    } 
    public final class ViewHolder{
    public TextView title;
    public TextView jindu; 
    } 
    public static boolean isNumeric2(String str){
		// Scans from the end and fails on any non-digit; the empty string returns true because the
		// loop never runs, and a sign such as "-3" fails.
		int i = str.length();
		while(--i >= 0){
			if (!Character.isDigit(str.charAt(i))){ 
			    return false; 
			} 
	    } 
		return true;  
	}
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back leaves with result 41; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        	{
        	  GoBack();
        	}
        return false;  
    }
    private void GoBack()
    {
	    Intent it = new Intent();
	    // The result Intent carries no target class, unlike the one DirLoad returns.
	    setResult(41, it); 
	    finish();
		overridePendingTransition(R.anim.infromleft,R.anim.outtoright);
    }
}
