/*
 * Shares one SqlPair whose two SQL strings are both null.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

object SqlPairHolder {
    val defaultSqlPair = SqlPair()
}
