/*
 * Package-private one-method callback for entering the list's second floor, with no arguments.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.view;

/**
 * 内容列表进入二楼接口
 */
interface FileListSecondFloorListener {

    void onEnterSecondFloor();
}
