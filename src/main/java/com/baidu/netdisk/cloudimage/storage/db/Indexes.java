package com.baidu.netdisk.cloudimage.storage.db;

/**
 * Indexes schema for Cloud Image database.
 */
public interface Indexes {
}
