/*
 * Migrates the info table by adding three columns, logging failures instead of rethrowing them.
 */
package com.baidu.netdisk.account.storage

import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.IVersion
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e

@Tag("Version4")
class UpgradeToVersion4 : IVersion {
    override fun upgrade(database: SQLiteDatabase) {
        d("widgetUrl upgradeToVerForth")
        // runCatching stops at the first failing ALTER, so the statements after it are skipped.
        // The error is logged twice, through e and through d.
        runCatching {
            database.run {
                execSQL("ALTER TABLE info ADD COLUMN widget_url TEXT")
                execSQL("ALTER TABLE info ADD COLUMN widget_id vINTEGER")
                execSQL("ALTER TABLE info ADD COLUMN user_label INTEGER")
            }
        }.onFailure {
            e(it)
            d("widgetUrl: $it")
        }
    }
}
