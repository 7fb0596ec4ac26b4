/*
 * Contract for scheduling diffs: run one, give the next delay, and reset.
 */
package com.baidu.netdisk.cloudimage.common;

import com.baidu.netdisk.base.service.JobServiceRequest;

public interface IDiffFrequency {
    void runDiff(JobServiceRequest request, boolean isPush) throws Exception;

    long getDiffDelay(boolean isPush);

    void reset();
}
