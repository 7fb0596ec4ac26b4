/*
 * Extends the dialog record with an annotated insert time, so a stored entry carries when it was
 * inserted.
 */
package com.baidu.netdisk.prioritydialog.model

import com.torsavio.autodata.Column

/**
 * 数据库记录体
 *
 * @property insertTime 数据库记录插入时间
 */
class PriorityDialogDatabaseInfo(
    type: Int,
    content: String,
    priority: Int,
    @Column val insertTime: Long
) : PriorityDialogInfo(type, content, priority) {
    override fun toString(): String {
        // Priority is left out of this text, as in the parent's toString.
        return "type = $type, content = $content, insertTime = $insertTime"
    }
}
