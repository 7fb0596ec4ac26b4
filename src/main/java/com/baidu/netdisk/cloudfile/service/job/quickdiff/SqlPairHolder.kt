package com.baidu.netdisk.cloudfile.service.job.quickdiff

/**
 * Shared empty pair with both statements null.
 */
val defaultSqlPair = SqlPair()
