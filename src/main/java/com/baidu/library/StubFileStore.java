/*
 * Tracks registered remote paths in an in-memory map; every other operation returns a fixed value
 * and stores nothing.
 */
package com.baidu.library;

import java.util.HashMap;
import java.util.Map;

public class StubFileStore {

	private Map<String, String> pathRegistry = new HashMap<String, String>();

	/**
	 * Returns -1 when the remote path is newly added and 0 when it was already present; localPath
	 * is not stored.
	 */
	public int registerPath(String localPath, String remotePath) {
		
		if (pathRegistry.containsKey(remotePath)) {
			return 0;
		}
		
		pathRegistry.put(remotePath, "path");
		
		return -1;
	}

	/**
	 * Reports the whole chunk as written; a null data array throws.
	 */
	public int writeChunk(String account, String remotePath, long timestamp, long offset, byte[] data) {
		return data.length;
	}


	public int closeFile(String account, String remotePath)
	{
		return 0;
	}
	
	public String readChunk(String account, String remotePath, long offsetStart, long offsetEnd)
	{
		return "";
	};

	public int syncFile(String account, String remotePath, String localPath,
			long timestamp) {
		return 0;
	}

	public int setAttribute(String account, String remotePath, String key,
			String value) {
		return 0;
	}

	public int removePath(String remotePath) {
		return 0;
	};
}
