/*
 * Thin wrappers that log an event and pass it to MobclickAgent.onEvent with a one-entry attribute
 * map.
 */
package xmt.baofeng.com.common.statistic;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import xmt.baofeng.com.common.utils.LogHelper;

public class UmengReport {


	/**
	 * @param eventID 事件id
	 * @param eventKey 事件名称
	 * @param eventValue 事件参数
	 */
	public static void reportEvent(Context context, String eventID, String eventKey, String eventValue) {
		// Each call sends exactly one key/value pair under the given event ID.
		Map<String, String> map = new HashMap<>();
		map.put(eventKey, eventValue);
		LogHelper.d("umeng", "report eventID = " + eventID + ",eventkey = " + eventKey + ",eventvalue = " + eventValue);
		MobclickAgent.onEvent(context, eventID, map);
	}

	/**
	 * @param eventValue 页面名称
	 */
	public static void reportPageEvent(Context context,  String eventValue) {
		Map<String, String> map = new HashMap<>();
		// Every page view uses event ID pageviewer_pv with the fixed key 页面pv, so pages differ
		// only by the value.
		map.put("页面pv", eventValue);
		LogHelper.d("umeng", "report eventID = " + "pageviewer_pv" + ",eventkey = " + "页面pv" + ",eventvalue = " + eventValue);
		MobclickAgent.onEvent(context, "pageviewer_pv", map);
	}
}
