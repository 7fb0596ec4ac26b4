/*
 * One-method callback for a list refresh, with no arguments or result.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.view;

/**
 * 内容列表刷新接口
 */
public interface FileListRefreshListener {

    void onRefresh();
}
