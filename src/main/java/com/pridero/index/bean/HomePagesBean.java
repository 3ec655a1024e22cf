/*
 * Parses a JSON response into page settings plus one flat list of cells for a sectioned list. The
 * constructor reads colors, arrow icons, classID and package IDs from "business", then walks
 * "data". Each group adds a header HomeBeantype, followed by one HomeBeantype per "details" item;
 * that item's cellList holds the courses from its "insideData". scrollviewmap and listmap are
 * filled in the same pass so groups and positions can be looked up from each other.
 */
package com.pridero.index.bean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class HomePagesBean {
	
	public String packageName;
	public String classID;
	public String topBackgroundColor;
	public String bottomBackgroundColor;
	public String topArrowIcon;
	public String midArrowIcon;
	public ArrayList<String> packageID;
	public ArrayList<HomeBeantype> data;
	
	int scrollIndex = 0;
	int listIndex = 0;
	/**
	 * scrollviewmap maps a group index to its header's position in data, and listmap maps data
	 * index plus one to the group index. For groups with 1 and 2 details, data is [H,c,H,c,c],
	 * scrollviewmap is {0:0,1:2} and listmap is {1:0,2:0,3:1,4:1,5:1}.
	 */
	public HashMap scrollviewmap = new HashMap();
	public HashMap listmap = new HashMap();
	
	public class HomeBeantype{
		public String cellType;
		public String topIcon;
		public ArrayList<HomeBeanDetailsCourse> cellList;
	}
	
	public class HomeBeanDetailsCourse{
	
		public String imagetype;
		public String courseIcon;
		public String title1;
		public String title2;
		public String title3;
		public String courseID;
		
		/**
		 * Keys are read in order and the first missing one skips the rest, so without "type" both
		 * imagetype and title3 stay null.
		 */
		public HomeBeanDetailsCourse(JSONObject object){
			try {
				this.courseIcon = object.getString("courseIcon");
				this.title1 = object.getString("title1");
				this.title2 = object.getString("title2");
				this.courseID = object.getString("courseID");
				this.imagetype = object.getString("type");
				this.title3 = object.getString("title3");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	

	public HomePagesBean(String json){
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonObject1 = jsonObject.getJSONObject("business");
			
			packageName = jsonObject1.getString("packageName");
			classID = jsonObject1.getString("classID");
			topBackgroundColor = jsonObject1.getString("topBackgroundColor");
			bottomBackgroundColor = jsonObject1.getString("bottomBackgroundColor");
			topArrowIcon = jsonObject1.getString("topArrowIcon");
			midArrowIcon = jsonObject1.getString("midArrowIcon");
			
			JSONArray array = jsonObject1.getJSONArray("packageID");
			packageID = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				packageID.add(array.getString(i));
			}
			
			data = new ArrayList<HomeBeantype>();
			JSONArray dataArr = jsonObject1.getJSONArray("data");
			for (int i = 0; i < dataArr.length(); i++) {
				scrollviewmap.put(i, scrollIndex);
				JSONObject object = dataArr.getJSONObject(i);
				HomeBeantype homeBeantype = new HomeBeantype();
				
				// Header entries carry only cellType "-100" and topIcon; their cellList stays
				// null.
				homeBeantype.cellType = "-100";
				homeBeantype.topIcon = object.getString("topIcon");
				data.add(homeBeantype);
				listIndex++;
				listmap.put(listIndex, i);
				scrollIndex++;
				
				JSONArray array2 = object.getJSONArray("details");
				for (int j = 0; j < array2.length(); j++) {
					listIndex++;
					scrollIndex++;
					listmap.put(listIndex, i);
					JSONObject object2 = array2.getJSONObject(j);
					HomeBeantype beantype = new HomeBeantype();
					beantype.cellType = object2.getString("cellType");
					JSONArray array3 = object2.getJSONArray("insideData");
					beantype.cellList = new ArrayList<HomePagesBean.HomeBeanDetailsCourse>();
					for (int k = 0; k < array3.length(); k++) {
						JSONObject object3 = array3.getJSONObject(k);
						HomeBeanDetailsCourse beanDetailsCourse = new HomeBeanDetailsCourse(object3);
						beantype.cellList.add(beanDetailsCourse);
					}
					data.add(beantype);
				}
				
			}
			
			
			
		} catch (JSONException e) {
			// A JSONException ends parsing at that point: fields not yet reached keep their
			// defaults, and data may end with a partly read group.
			e.printStackTrace();
		}
		
	}

}
