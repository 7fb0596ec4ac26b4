package com.baidu.netdisk.projection

/**
 * Projection 请求序号消重结果
 */
enum class ProjectionSequenceDecision {
    /** 重复或过期请求 */
    DUPLICATE,

    /** 正常顺序 */
    NEXT,

    /** 出现序号缺口 */
    GAP
}
