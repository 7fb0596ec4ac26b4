package com.baidu.netdisk.compute.stats

/**
 *  描述：运算统计信息 <br>
 */
interface IComputeStats {

}
