package com.baidu.netdisk.recent.storage.db;

/**
 * An empty marker interface in the recent storage package; it declares no members.
 */
public interface Tables {
}
