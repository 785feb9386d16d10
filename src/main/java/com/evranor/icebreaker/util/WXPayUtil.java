/*
 * Builds the random nonce and MD5 signature for a WXPay request from the charge data and the app
 * id property. The signature covers the nonce and timestamp passed in, so the request must carry
 * those same values.
 */
package com.evranor.icebreaker.util;

import com.evranor.icebreaker.remote.data.order.ChargeData;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 微信支付请求的参数和签名
 */
public class WXPayUtil {

	/**
	 * 微信开放平台的应用id, 由设置icebreaker.wxAppId给出
	 */
	public static final String APP_ID = System.getProperty("icebreaker.wxAppId", "");

	/**
	 * 微信支付固定的package值
	 */
	public static final String PACKAGE_VALUE = "Sign=WXPay";

	/**
	 * 62 letters and digits; SecureRandom draws each nonce character uniformly from them.
	 */
	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private static final SecureRandom random = new SecureRandom();

	/**
	 * 32位随机串
	 */
	public static String createNceStr() {
		StringBuilder builder = new StringBuilder(32);
		for (int i = 0; i < 32; i++) {
			builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return builder.toString();
	}

	/**
	 * 按参数名字典序拼接, 末尾加key(服务端下发的appKey), MD5后转大写
	 */
	public static String createSIGN(ChargeData data, String nonceStr, Long timeStamp) {
		StringBuilder builder = new StringBuilder();
		// Fields appear in alphabetical order of name, with key appended last.
		builder.append("appid=").append(APP_ID);
		builder.append("&noncestr=").append(nonceStr);
		builder.append("&package=").append(PACKAGE_VALUE);
		builder.append("&partnerid=").append(data.partnerId);
		builder.append("&prepayid=").append(data.prepayId);
		builder.append("&timestamp=").append(timeStamp);
		builder.append("&key=").append(data.appKey);
		// The hex digest stays lower case until this toUpperCase.
		return md5(builder.toString()).toUpperCase();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking gives 0 to 255, so each byte becomes exactly two hex digits, e.g. byte
				// -1 gives ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
