package com.evranor.icebreaker.util;

/**
 * Each method tests a single bit of opValue: 2, 16, 32, 256, 2048, 4096 or 8192. E.g. 18 makes
 * freeWriteTask and openMiddleTask true.
 */
public class OpValueUtil {

	/**
	 * 心动感言
	 * @param opValue
	 * @return
	 */
	public static boolean freeWriteTask(int opValue) {
		return (opValue & 2) == 2;
	}
	
	/**
	 * 开启中级任务
	 * @param opValue
	 * @return
	 */
	public static boolean openMiddleTask(int opValue) {
		return (opValue & 16) == 16;
	}
	
	/**
	 * 开启高级任务
	 * @param opValue
	 * @return
	 */
	public static boolean openAdvancedTask(int opValue) {
		return (opValue & 32) == 32;
	}
	
	
	/**
	 * 解锁神技
	 * @param opValue
	 * @return
	 */
	public static boolean openGodTask(int opValue) {
		return (opValue & 256) == 256;
	}
	
	
	
	/**
	 * 聊天气泡（切换气泡style） 0-关闭 ，2048-开启
	 * @param opValue
	 * @return
	 */
	public static boolean chatImperssion(int opValue) {
		return (opValue & 2048) == 2048;
	}
	
	/**
	 * 表白（对话开头可以直接点击表白） 0-关闭，4096-开启
	 * @param opValue
	 * @return
	 */
	public static boolean biaobai(int opValue) {
		return (opValue & 4096) == 4096;
	}
	
	
	/**
	 * 切换toolbar样式，屏幕闪  0-关闭，8192-开启
	 * @param opValue
	 * @return
	 */
	public static boolean flash(int opValue ) {
		return (opValue & 8192) == 8192;
	}
	
}
