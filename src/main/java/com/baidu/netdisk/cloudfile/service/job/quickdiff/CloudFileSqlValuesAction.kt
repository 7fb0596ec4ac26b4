/*
 * A ContentValuesScope callback that pairs the given SQL string with the key CLOUD_FILE_SQL.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import com.torsavio.kotlin.extension.ContentValuesScope

class CloudFileSqlValuesAction(private val sql: String): (ContentValuesScope) -> Unit  {

    override fun invoke(cv: ContentValuesScope) {
        with(cv) {
            "CLOUD_FILE_SQL" - sql
        }
    }


}
