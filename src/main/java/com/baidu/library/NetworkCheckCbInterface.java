package com.baidu.library;

/**
 * Receives network-check errors tagged with a Key and text, plus resolved DNS domains.
 */
public interface NetworkCheckCbInterface {
	public void onNetworkCheckError(ErrorCode error, Key key, String info);
	public void onDnsResult(String domain);
}
