package com.baidu.netdisk.prioritydialog.logic

/**
 * 弹窗接口
 */
interface IPriorityDialog {
}
