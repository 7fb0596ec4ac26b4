/*
 * Classifies an incoming request sequence number against the last one seen.
 */
package com.baidu.netdisk.projection

/**
 * Projection 请求序号判定
 */
fun decide(
    current: Long,
    incoming: Long
): ProjectionSequenceDecision {
    if (incoming <= current) {
        return ProjectionSequenceDecision.DUPLICATE
    }
    // For example, with current 5, an incoming 5 or lower is DUPLICATE, 6 is NEXT, and 7 or higher
    // is GAP.
    if (incoming == current + 1) {
        return ProjectionSequenceDecision.NEXT
    }
    return ProjectionSequenceDecision.GAP
}
