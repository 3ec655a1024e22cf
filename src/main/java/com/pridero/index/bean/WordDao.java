/*
 * Keeps a list of collected words as a JSON array in memory, mirrored to abbFile, with each word's
 * mp3, png and txt files copied beside it under filePath. The constructor loads the file once.
 * add, delete and update change the in-memory array and rewrite the whole file through
 * FileUtils.overrideFile. find, isExistCollectWord, getCount and findAll only read the array.
 * Entries are matched by their "fid" string, and nothing here prevents two entries with the same
 * fid.
 */
package com.pridero.index.bean;

import android.annotation.SuppressLint;
import android.content.Context;

import com.example.mylibrary.Model.VocaBean;
import com.pridero.global.tools.FileUtils;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordDao {

	/**
	 * Starts empty and stays empty when the directory is new, the file is absent, or its content
	 * fails to parse, since the assignment below is skipped on a JSONException.
	 */
	JSONArray jsonArray = new JSONArray();
	
	/**
	 * Both paths are resolved from the card list in SingleInstance as the object is built, before
	 * the constructor body runs.
	 */
	String filePath = canshu.getFilePath(SingleInstance.getInstance().getSdCardsList(), "/9000/abb/1");
	String abbFile = canshu.getFilePath(SingleInstance.getInstance().getSdCardsList(),"/9000/abb/1/1.abb");
	public WordDao(Context context) {
		
		File dir = new File(filePath);
		File abbF = new File(abbFile);
		if(!dir.exists()){
			dir.mkdirs();
		}else{
			if(abbF.exists()){
				 String content;
				try {
					content = FileUtils.readfromFile(abbFile);
					jsonArray = new JSONArray(content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				 
			}
			
		}
	}

	
	//添加 集合
	public void add(VocaBean bean){
		
		try {
			// Each of the three companion files is copied only if it exists at the source path
			// built from the bean's cid, uid and fid; missing ones are skipped without notice.
			String yinPath_old = canshu.getFilePath(SingleInstance.getInstance().getSdCardsList(), "/"+bean.getCid()+"/abb/"+bean.getUid()+"/"+bean.getFid()+".mp3");
			String yinPath_new = filePath+"/"+bean.getFid()+".mp3";
			File yin = new File(yinPath_old);
			if(yin.exists()){
				FileUtils.copyFile(yinPath_old, yinPath_new);
			}
			
			
			String cardPath_old = canshu.getFilePath(SingleInstance.getInstance().getSdCardsList(), "/"+bean.getCid()+"/abb/"+bean.getUid()+"/"+bean.getFid()+".png");
			String cardPath_new = filePath+"/"+bean.getFid()+".png";
			File card = new File(cardPath_old);
			if(card.exists()){
				FileUtils.copyFile(cardPath_old, cardPath_new);
			}
			
			
			String detailPath_old = canshu.getFilePath(SingleInstance.getInstance().getSdCardsList(), "/"+bean.getCid()+"/abb/"+bean.getUid()+"/"+bean.getFid()+".txt");
			String detailPath_new = filePath+"/"+bean.getFid()+".txt";
			File detail = new File(detailPath_old);
			if(detail.exists()){
				FileUtils.copyFile(detailPath_old, detailPath_new);
			}
			
			// "remstr" and "ye" are always written empty; the other keys come from the bean and
			// match what find and findAll read back.
			JSONObject object = new JSONObject();
			object.put("remstr", "");
			object.put("fid", bean.getFid());
			object.put("w", bean.getEn());
			object.put("y", bean.getVocMark());
			object.put("ye", "");
			object.put("j", bean.getFanyi());
			object.put("rem", bean.getMem_type());
			object.put("type", bean.getCardType());

			// Appended without a duplicate check, so adding a fid that is already stored leaves
			// two entries; isExistCollectWord can be tested beforehand.
			jsonArray.put(object);
			String jsonText = jsonArray.toString();
			FileUtils.overrideFile(abbFile, jsonText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	//删除 一个
	@SuppressLint("NewApi")
	public void delete(String fid){
		
		try {
			// Only the first entry with a matching fid is removed; the file is rewritten and the
			// companion files are deleted even when no entry matched.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String fidStr = object.getString("fid");
				if(fidStr.equals(fid)){
					jsonArray.remove(i);
					break;
				}
			}
		
			String jsonText = jsonArray.toString();
			FileUtils.overrideFile(abbFile, jsonText);
			String yinPath_new = filePath+"/"+fid+".mp3";
			File yin = new File(yinPath_new);
			if(yin.exists()){
				yin.delete();
			}
			
			String cardPath_new = filePath+"/"+fid+".png";
			File card = new File(cardPath_new);
			if(card.exists()){
				card.delete();
			}
			
			String detailPath_new = filePath+"/"+fid+".txt";
			File detail = new File(detailPath_new);
			if(detail.exists()){
				detail.delete();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	//更新 一个
	public void update(VocaBean bean){
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String fidStr = object.getString("fid");
				
				
				// getJSONObject returns the stored object, so these puts change jsonArray itself.
				// The file is rewritten only when a match is found, so an unknown fid changes
				// nothing.
				if(fidStr.equals(bean.getFid())){
					object.put("remstr", "");
					object.put("fid", bean.getFid());
					object.put("w", bean.getEn());
					object.put("y", bean.getVocMark());
					object.put("ye", "");
					object.put("j", bean.getFanyi());
					object.put("rem", bean.getMem_type());
					object.put("type", bean.getCardType());
					String jsonText = jsonArray.toString();
					FileUtils.overrideFile(abbFile, jsonText);
					break;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	//查询 一个
	public VocaBean find(String fids){
		VocaBean vocaBean = null;
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String fidStr = object.getString("fid");
				if(fidStr.equals(fids)){
					vocaBean = new VocaBean();
					vocaBean.setId(String.valueOf(i));
					// cn gets every "//" replaced by a space, while fanyi keeps the stored text
					// unchanged.
					vocaBean.setCn(object.getString("j").replace("//" , " "));
					vocaBean.setFanyi(object.getString("j"));
					vocaBean.setVocMark(object.getString("y"));
					vocaBean.setCardType(object.getString("type").replace("\r", ""));
					// path is set only when CheckFilePath does not return an empty string for the
					// copied mp3.
					if(!canshu.CheckFilePath("/9000/abb/1/"+ object.getString("fid") + ".mp3", SingleInstance.getInstance().getSdCardsList()).equals("")){
						vocaBean.setPath(object.getString("fid") + ".mp3");
					}
					vocaBean.setFid(object.getString("fid"));
					vocaBean.setEn(object.getString("w"));
					vocaBean.setMem_type(object.getString("rem"));
					vocaBean.setCid("9000");
					vocaBean.setUid("1");
					vocaBean.setType(0);
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null when no entry matches, or when a JSONException occurs before the match is built.
		return vocaBean;
		
	}
	

	/**
	 * 判断收藏单词表中是否已经存在该单词
	 */
	public boolean  isExistCollectWord(String fids){
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String fidStr = object.getString("fid");
				if(fidStr.equals(fids)){
					return true;
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;

	}
	

	
	public int getCount(){
		return jsonArray.length();
	}
	
	//查询 全部
		public ArrayList<VocaBean> findAll(){
			ArrayList<VocaBean> list = new ArrayList<VocaBean>();
			try {
				// Walks the array backwards so the most recently added word comes first; with
				// three entries the ids come out as "2", "1", "0", each being the entry's stored
				// index.
				for (int i = jsonArray.length() - 1; i >= 0; i--) {
					JSONObject object = jsonArray.getJSONObject(i);
					VocaBean vocaBean = new VocaBean();
					vocaBean.setId(String.valueOf(i));
					vocaBean.setCn(object.getString("j").replace("//" , " "));
					vocaBean.setFanyi(object.getString("j"));
					vocaBean.setVocMark(object.getString("y"));
					vocaBean.setCardType(object.getString("type").replace("\r", ""));
					if(!canshu.CheckFilePath("/9000/abb/1/"+ object.getString("fid") + ".mp3", SingleInstance.getInstance().getSdCardsList()).equals("")){
						vocaBean.setPath(object.getString("fid") + ".mp3");
					}
					vocaBean.setFid(object.getString("fid"));
					vocaBean.setEn(object.getString("w"));
					vocaBean.setMem_type(object.getString("rem"));
					vocaBean.setCid("9000");
					vocaBean.setUid("1");
					vocaBean.setType(0);
					list.add(vocaBean);
				}
			} catch (JSONException e) {
				// A JSONException ends the walk, and the beans built so far are returned.
				e.printStackTrace();
			}
			return list;
		}
}
