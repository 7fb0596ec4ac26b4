/*
 * Names setting keys, each with a fixed integer code, and maps codes back to keys through a table
 * built once when the enum class loads.
 */
package com.baidu.library;

import java.util.HashMap;

public enum  Key {

	USER_ID(0),
	MAX_CDN_DOWNLOAD_SPEED(1),
	MAX_TOTAL_DOWNLOAD_SPEED(2),
	VIP_TRY(3),
	DEVICE_MAC_ADDRESS(4),
	USER_COOKIE(5),
	SDK_VERSION(6),
	APP_DATA_PATH(7),
	VIP_TRY_TOKEN(8),
	USER_AGENT(9),
	BDUSS(10),
	DEVICE_ID(11),
	NETWORK_TYPE(12),
	DEBUG_LOG_PATH(13),
	APP_INFO(14),
	DEBUG_MODE(15),
	APP_DOWNLOAD_PATH(16),
	MEMBERSHIP_TYPE(17),
	HTTP_SERVER_PORT(18),
	MAZU_ENABLE(19),
	SHENGKA_PARAM(20),
	EXTRA_URL_PARAMS(21),
	WIFI_FREQ(22),
	WIFI_SIGNAL_LEVEL(23),
	MOBILE_CONNECT_TYPE(24),
	VIP_TRY_TIME(25),
	SLOW_SPEED_REASON(26),
	USER_FEEDBACK_REPORT(27),
	REPORT_IMMEDIATELY(28),
	REPORT_IS_TRIGGERED(29),
	REPORT_ALL(30),
	NETWORKCHECK_IP_QUERY(31),
	TASK_DATA_PACKAGE(32),
	USE_SANDBOX(33),
	VIDEO_PRELOAD_INFO(34),
	CLEAR_PRELOAD_INFO(35),
	DETECT_USER_BANDWIDTH(36),
	GET_USER_BANDWIDTH(37),
	    NEW_VIDEO_PRELOAD_INFO(39),

    APP_VERSION(60),
    CHANNEL(99),

	UNRESOLVED(100),
	;
	public int value;

	Key (int value) {
		this.value = value;
	}

	/**
	 * Filled from values() in the static block; if two constants shared a code, only the later one
	 * would stay in the table.
	 */
	private static final HashMap<Integer, Key> MAP = new HashMap<>();
	static {
		try {
			for (Key val: values()) {
				MAP.put(val.value, val);
			}
		} catch (Exception e) {
			// A failure here is only logged, so class loading still succeeds with MAP possibly
			// partly filled.
			Logger2.log(String.format("error intialize Key:%s;%s", Key.class, e.getMessage()));
		}
	}

	/**
	 * Returns null for any code without a constant, such as 38 or anything from 40 to 59.
	 */
	public static Key fromInteger(int x) {
		return MAP.get(x);
	}
}
