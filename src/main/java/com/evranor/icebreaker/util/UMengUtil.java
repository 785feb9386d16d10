/*
 * Reads UMeng online config values by key, turning a missing value into an empty string so callers
 * never get null. The other methods derive filter words, urls and parsed rule objects from those
 * strings.
 */
package com.evranor.icebreaker.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.IceApplication;
import com.evranor.icebreaker.model.data.UMengAppRule;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 友盟在线参数: 举报理由, 过滤词, 客服地址, 规则说明等由后台配置
 */
public class UMengUtil {

	/**
	 * 在线参数的值, 未配置时为""
	 */
	public static String getValue(String key) {
		String value = OnlineConfigAgent.getInstance().getConfigParams(IceApplication.getContext(), key);
		return value == null ? "" : value;
	}

	/**
	 * 消息过滤词, 在线参数filter以逗号分隔; 空词不算
	 */
	public static String[] getFilter() {
		List<String> words = new ArrayList<String>();
		// E.g. "a, ,b" yields a and b; an unset key splits to one blank entry, so the result is an
		// empty array.
		for (String word : getValue("filter").split(",")) {
			if (word.trim().length() > 0) {
				words.add(word.trim());
			}
		}
		return words.toArray(new String[words.size()]);
	}

	/**
	 * 官方微信群二维码图片地址
	 */
	public static String getWechatGroup() {
		return getValue("wechat_group");
	}

	/**
	 * 表情的图片地址: 已是地址的原样返回, 编号按在线参数emoji_url拼成"前缀+编号.gif"
	 */
	public static String parseEmojiUrl(String code) {
		if (code == null || code.contains("://")) {
			return code;
		}
		String prefix = getValue("emoji_url");
		if (prefix.length() == 0) {
			return code;
		}
		// E.g. code "smile" becomes the prefix followed by "smile.gif".
		return prefix + code + ".gif";
	}

	/**
	 * 应用规则说明, 在线参数app_rule(JSON数组)
	 */
	public static List<UMengAppRule> queryAppRule() {
		return parseRules(getValue("app_rule"));
	}

	/**
	 * 排行榜规则说明, 在线参数ranking_rule(JSON数组)
	 */
	public static List<UMengAppRule> queryRankingRule() {
		return parseRules(getValue("ranking_rule"));
	}

	private static List<UMengAppRule> parseRules(String json) {
		if (json.length() == 0) {
			// Returns null, not an empty list, when the key is unset; malformed JSON makes Gson
			// throw JsonSyntaxException.
			return null;
		}
		// The anonymous TypeToken subclass keeps the generic element type for Gson.
		return new Gson().fromJson(json, new TypeToken<List<UMengAppRule>>() {
		}.getType());
	}
}
