package com.baidu.netdisk.prioritydialog.logic

import com.baidu.netdisk.prioritydialog.model.PriorityDialogInfo

/**
 * 弹窗接口
 */
interface IPriorityDialog {

    /** 存入要弹出的弹窗；jumpQueue 为 false 时先清空已存的弹窗 */
    fun insertDialogs(dialogInfo: ArrayList<PriorityDialogInfo>, jumpQueue: Boolean)

    /** 删除与该弹窗同类型的弹窗 */
    fun deleteDialog(dialogInfo: PriorityDialogInfo)
}
