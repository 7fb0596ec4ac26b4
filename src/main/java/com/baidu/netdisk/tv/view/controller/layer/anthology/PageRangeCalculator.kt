package com.baidu.netdisk.tv.view.controller.layer.anthology

/**
 * 选集按每组 10 集划分，计算第 pageNum 集所在分组的范围。
 *
 * 返回值 = 起始集数 * 100 + 结束集数，结束集数不超过 total。
 *
 * 例如：pageNum=1, total=24 → 返回 1 * 100 + 10 = 110（对应标签 "1-10"）
 *       pageNum=23, total=24 → 返回 21 * 100 + 24 = 2124（对应标签 "21-24"）
 */
fun computePageRange(pageNum: Int, total: Int): Int {
    // Multiples of 10 belong to the group ending at them, e.g. pageNum=20 gives index 1 (11-20),
    // not 2.
    val pageIndex = if (pageNum % 10 == 0) {
        pageNum / 10 - 1
    } else {
        pageNum / 10
    }
    val end = (pageIndex + 1) * 10
    // Clamp the last group to total, e.g. total=24 ends the third group at 24 instead of 30.
    val safeEnd = if (end > total) total else end
    return (pageIndex * 10 + 1) * 100 + safeEnd
}
