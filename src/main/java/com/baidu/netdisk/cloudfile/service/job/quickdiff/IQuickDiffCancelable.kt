package com.baidu.netdisk.cloudfile.service.job.quickdiff

/**
 * 标记接口：代表本身任意耗时的操作都可取消
 */
interface IQuickDiffCancelable
