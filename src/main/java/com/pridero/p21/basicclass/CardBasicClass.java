package com.pridero.p21.basicclass;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.List;

/**
 * 所有答题在Activity中管理，通过ShellMsg调用
 * 所有播放和分析类在Service中管理，通过PlayStart等调用
 */
abstract public class CardBasicClass extends Fragment{
	/**
	 * 用于激活Card动作
	 * @param S_Msg:激活了定时任务;激活了录音任务;激活了停止任务;
	 * 正确回答了，错误回答了；回答解析
	 *
	 */
	public abstract void ShellMsg(HashMap<String, Object> S_Msg);
	/**
	 * 播放开始
	 */
	public void PlayStart(){
		
	};
	/**
	 * 播放停止
	 */
	public void PlayStop(){
		
	};
	/**
	 * 播放暂停
	 */
	public void PlayPause(){
		
	};
	/**
	 * 录音任务达到某个百分比：返回百分比和当前时间
	 * @param baifenbi:百分比
	 * @param nowtime：当前时间
	 */
	public void PlayJindu(float baifenbi,float nowtime,float alltime){
		
	};
	/**
	 * 录音任务评分后回调函数
	 * @param S_Msg:ActionId,{defaulttext:"",defaultScore:"",usetime:""};
	 */
	public void recordPingFen(List<HashMap<String,String>> S_Msg,float ScoreZong){
		
	};
}
