package com.baidu.netdisk.dove

import java.util.concurrent.Callable

/**
 * 交给 dove 调度执行的任务: 在工作线程上执行 call.
 */
interface DoveTask<T> : Callable<T>
