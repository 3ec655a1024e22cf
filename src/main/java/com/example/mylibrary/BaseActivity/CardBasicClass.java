/*
 * Fragment base for study cards: the playback and scoring hooks do nothing by default, and each
 * subclass must write only ShellMsg.
 */
package com.example.mylibrary.BaseActivity;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.List;

//加载类基类
public abstract class CardBasicClass extends Fragment
{
	public void PlayStart()
	{
		
	}
	
	public void PlayStop()
    {
    	//停止学习
    	
    }
    
    public void PlayPause()
    {
    	//暂停学习
    	
    }
    
    public void PlayJindu(float baifenbi,float nowtime,float alltime)
    {
    	//当前播放进度
    }
    
    public void recordPingFen(List<HashMap<String, String>> listdata, float ZhunQueRate)
    {
    	//保存评分
    }
	
	/**
	 * Abstract, so every concrete card must handle these map messages itself.
	 */
	public abstract void ShellMsg(HashMap<String, Object> hashmap);
}
