/*
 * Extends the Intent-handler contract with a setter through which a JobExecutor is handed in.
 */
package com.baidu.netdisk.kernel.service;

import com.baidu.netdisk.executor.job.JobExecutor;

/**
 * 由后台服务注入任务执行器的处理器.
 */
public interface IInjectSchedulerService extends ISchedulerService {

    void setScheduler(JobExecutor scheduler);
}
