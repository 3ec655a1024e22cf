/*
 * Parses a JSON response into one flat list of course rows for a sectioned list. The constructor
 * reads "business", turns "packageID" into PackageIDbean entries, then walks "data". Each group
 * adds a header row to datas, followed by one row per "details" item. In the same pass it fills
 * scrollviewmap and listmap, so a group and its rows can be looked up from each other.
 */
package com.pridero.index.bean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class HomePageBean {

	public String packageName;
	public ArrayList<PackageIDbean> packageid;
	public ArrayList<HomeBeanDetailsCourse> datas;

	
	int scrollIndex = 0;
	int listIndex = 0;
	/**
	 * scrollviewmap maps a group index to its header's position in datas, and listmap maps datas
	 * index plus one to the group index. For groups with 2 and 1 details, datas is [H,d,d,H,d],
	 * scrollviewmap is {0:0,1:3} and listmap is {1:0,2:0,3:0,4:1,5:1}.
	 */
	public HashMap scrollviewmap = new HashMap();
	public HashMap listmap = new HashMap();
	public class PackageIDbean{
		public String packageID;
		public boolean isShow;
		
	}
	
	public class HomeBeanDetailsCourse{
	
		public int imagetype;
		public String courseIcon;
		public String title1;
		public String title2;
		public String title3;
		public String courseID;
		public HomeBeanDetailsCourse(){ }
		/**
		 * Keys are read in order and a missing key skips the rest, so a row lacking "title2" keeps
		 * title3 and courseID null and imagetype 0.
		 */
		public HomeBeanDetailsCourse(JSONObject object){
			try {
				this.courseIcon = object.getString("courseIcon");
				this.title1 = object.getString("title1");
				this.title2 = object.getString("title2");
				this.title3 = object.getString("title3");
				this.courseID = object.getString("courseID");
				this.imagetype = object.getInt("type");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public HomePageBean(String json){
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonObject1 = jsonObject.getJSONObject("business");
			
			packageName = jsonObject1.getString("packageName");
			
			JSONArray array = jsonObject1.getJSONArray("packageID");
			packageid = new ArrayList<PackageIDbean>();
			for (int i = 0; i < array.length(); i++) {
				PackageIDbean idbean = new PackageIDbean();
				idbean.packageID = (String) array.get(i);
				if(i == 0){
					idbean.isShow = true;
				}else{
					idbean.isShow = false;
				}
				
				packageid.add(idbean);
			}
			
			JSONArray dataArr = jsonObject1.getJSONArray("data");
			datas = new ArrayList<HomePageBean.HomeBeanDetailsCourse>();
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject object = dataArr.getJSONObject(i);
				scrollviewmap.put(i, scrollIndex);
				HomeBeanDetailsCourse coures = new HomeBeanDetailsCourse();
				coures.courseIcon = object.getString("topIcon");
				// Header rows are marked by imagetype -100 and carry placeholder titles and
				// courseID "-1" instead of course data.
				coures.imagetype = -100;
				coures.title1 = "title1";
				coures.title2 = "title2";
				coures.title3 = "title3";
				coures.courseID = "-1";
				datas.add(coures);
				listIndex++;
				listmap.put(listIndex, i);
				scrollIndex++;
				
				JSONArray array2 = object.getJSONArray("details");
				for (int j = 0; j < array2.length(); j++) {
					listIndex++;
					scrollIndex++;
					listmap.put(listIndex, i);
					JSONObject object2 = array2.getJSONObject(j);
					HomeBeanDetailsCourse beanDetailsCourse = new HomeBeanDetailsCourse(object2);
					datas.add(beanDetailsCourse);
				}
				
			}
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	
}
