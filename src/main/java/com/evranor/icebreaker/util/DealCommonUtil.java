/*
 * Reacts to an optional server payload held as a Gson LinkedTreeMap, which is ignored when empty
 * or of another type. Experience is handled first: a gain shows a toast and an upgrade may open a
 * dialog. Intimacy and gay values are then packed into a RelationData and posted on EventBus.
 */
package com.evranor.icebreaker.util;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.evranor.icebreaker.alert.manager.FragmentDlgManager;
import com.evranor.icebreaker.remote.data.assist.GayData;
import com.evranor.icebreaker.remote.data.assist.IntimacyData;
import com.evranor.icebreaker.remote.data.assist.RelationData;
import com.evranor.icebreaker.remote.data.level.ExpLevelData;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class DealCommonUtil {

	public static void deal(Object data) {
		if(data == null) {
			return;
		}
		LinkedTreeMap<String, Object> map = null;
		try {
			// A ClassCastException from a non-map payload is swallowed and leaves map null, so the
			// method returns quietly.
			map = (LinkedTreeMap<String, Object>) data;
		} catch (Exception e) {
		}
		if(map == null || map.size() == 0) {
			return;
		}
		
		addExp(map);
		
		addIntimacy(map);
		
	}
	
	private static void addIntimacy(Map<String, Object> map) {
		Object val = map.get("ourIntimacy");
		Object gayVal = map.get("gayValue");
		Object intimacy = map.get("intimacyData");
		Object gayObj = map.get("gayData");
		
		// Either a full intimacyData object, or a bare ourIntimacy number together with a cid, is
		// enough to continue.
		if(val != null || intimacy != null) {
			Gson gson = new Gson();
			IntimacyData intimacyData = null;
			if(intimacy != null) {
				// Round-tripping the nested map through JSON binds it to the typed class.
				intimacyData = gson.fromJson(gson.toJson(intimacy), IntimacyData.class);
			} else {
				intimacyData = new IntimacyData();
				intimacyData.cid = (String) map.get("cid");
				if(StringUtil.isEmpty(intimacyData.cid)) {
					return;
				}
				try {
					// Gson stores JSON numbers in maps as Double, hence the conversion, so 12.0
					// becomes 12. A non-numeric value abandons the whole update.
					intimacyData.intimacy = Double.valueOf(String.valueOf(val)).intValue();
				} catch (Exception e) {
					return;
				}
			}
			
			GayData gayData = null;
			if(gayObj != null) {
				gayData = gson.fromJson(gson.toJson(gayObj), GayData.class);
			} else if(gayVal != null) {
				gayData = new GayData();
				gayData.cid = (String) map.get("cid");
				// Unlike the intimacy parse, a non-numeric gayValue here is not caught and throws
				// out of deal.
				gayData.gayValue = Double.valueOf(String.valueOf(gayVal)).intValue();
			}
			
			RelationData relationData = new RelationData();
			relationData.gayData = gayData;
			relationData.intimacyData = intimacyData;
			// Posted only for a positive intimacy; gayData may still be null.
			if(intimacyData.intimacy != null && intimacyData.intimacy > 0) {
				EventBus.getDefault().post(relationData);
			}
		}
	}
	
	private static void addExp(Map<String, Object> map) {
		try {
			
			Object obj = map.get("expLevel");
			
			if(obj != null) {
				Gson gson = new Gson();
				// The value's string form is parsed as JSON; any parse or dialog failure is
				// swallowed by the outer catch.
				String json = String.valueOf(obj);
				ExpLevelData expData = gson.fromJson(json, ExpLevelData.class);
				
				if(expData != null) {
					if(expData.addExp > 0) {
						CustomedToast.info("经验值+" + expData.addExp);
					}
					// A non-null upgrade opens the level-up dialog with the whole parsed data.
					if(expData.upgrade != null) {
						FragmentDlgManager.getInstance().showUpgradeFrgmt(expData);
					}
				}
		
			}
			
		} catch (Exception e) {
		}
	}
	
	
	
}
