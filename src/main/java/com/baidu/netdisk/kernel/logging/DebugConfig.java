/*
 * Holds a public static debug flag plus package-private string constants for a content scheme,
 * authority, paths and a logcat command, shared within this package.
 */
package com.baidu.netdisk.kernel.logging;

/**
 * 离线版调试配置文件所使用的名词定义
 *
 */
public class DebugConfig {
	public static Boolean debugEnabled = false;

	public static boolean isDebug() {
		return debugEnabled;
	}
	static String TAG = "OfflineDebugMessenger";
	static String contentScheme = "content";
	static String crashHandlerAuthority = "com.baidu.netdisk.crashhandler";
	static String contentPathPrefix = "content";
	static String messagePath = "message";
	static String logPath = "log";
	static String logcatCommand = "logcat -d";
}
