/*
 * Forwards a named analytics event to MobclickAgent. Type 0 sends onEvent, passing the key map
 * only when it is non-null; type 1 sends onEventValue with the map and an int value; any other
 * type sends nothing.
 */
package com.pridero.global.tools;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UMStatistic {
    
    /**
     * 目前只提供两种：onEvent(可带map), onEventValue(带map和int值)
     */
	public static void postUMEvent(Context context, int eventType, String eventId, HashMap eventKeyMap, int eventValue) {
   	           switch(eventType){
   	           case 0:
   	        	  if (eventKeyMap == null) {
   	        		  MobclickAgent.onEvent(context, eventId);
				} else {
					MobclickAgent.onEvent(context, eventId, eventKeyMap);
				}
   	      	    break;
   	           case 1:
   	        	   MobclickAgent.onEventValue(context, eventId, eventKeyMap, eventValue);
   	      	    break;
   	          default:    	           
   	           }
	}
    
}
