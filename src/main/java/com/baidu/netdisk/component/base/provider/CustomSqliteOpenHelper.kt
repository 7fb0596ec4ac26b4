/*
 * Lazily opens an FTS-capable SQLite database through the org.sqlite bindings. The first
 * getReadableDatabase or getWritableDatabase call runs the synchronized open(), which checks the
 * FTS switch, loads the native library once per process and builds the inner Helper. Subclasses
 * supply table creation and per-version upgrade steps, which Helper calls back into. Failures are
 * logged and reported through DatabaseErrorReporter. Most are then rethrown, but open() turns a
 * disabled or failed start into a false result, so the getters return null.
 */
package com.baidu.netdisk.component.base.provider

import android.content.Context
import com.baidu.netdisk.ExceptionReporter
import com.baidu.netdisk.cloudfile.storage.db.searchfts.DatabaseErrorReporter
import com.baidu.netdisk.common.db.base.SearchFtsConfig
import com.baidu.netdisk.component.config.StatisticsReporter
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.db.IUpgradableCustom
import com.baidu.netdisk.kernel.BaseApplication
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.w
import com.torsavio.kotlin.extension.fp.Either
import org.sqlite.database.sqlite.SQLiteDatabase
import org.sqlite.database.sqlite.SQLiteOpenHelper

@Tag("CustomSQLiteOpenHelper")
abstract class CustomSqliteOpenHelper(private val context: Context?, private val name: String?, private val version: Int) {
    /**
     * Stays null until open() succeeds. Volatile lets the unsynchronized getters see the value set
     * inside the synchronized open(). close() does not clear it, so later calls reuse the same
     * helper.
     */
    @Volatile
    private var helper: SQLiteOpenHelper? = null

    /**
     * Declared inner so its callbacks can reach the outer abstract onCreateDatabase and
     * getUpgradableCustom.
     */
    inner class Helper(
        private val context: Context, private val path: String, private val version: Int
    ) : SQLiteOpenHelper(context, path, null, version) {
        override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
            // A failure here is logged and rethrown, so the open fails.
            runCatching {
                onCreateDatabase(sqLiteDatabase)

            }.onFailure {
                it.e()
                throw it
            }
        }

        /**
         * Runs one step per version from oldVersion + 1 to newVersion; for example, 3 to 5 applies
         * step 4 and then step 5. Null steps are skipped, and a null upgradable returns without
         * touching the schema. A failing step stops the loop, and rethrowing it fails the open.
         */
        override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            val upgrade = getUpgradableCustom() ?: return
            (oldVersion + 1..newVersion).forEach {
                runCatching {
                    upgrade.getVersionCustom(it)?.upgrade(sqLiteDatabase)
                }.onFailure { e ->
                    e.e()
                    DatabaseErrorReporter.reportDatabaseError(
                        e,
                        isFtsModuleError = true,
                        sourceTag = "database",
                        operation = "update",
                        null
                    )
                    throw e
                }
            }
        }

        /**
         * Only logs a warning. No schema change is made for a downgrade.
         */
        override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            "数据库降级:$oldVersion,$newVersion".w()
        }


        /**
         * A failure to enable write-ahead logging is reported but swallowed, so the database stays
         * usable in its current journal mode.
         */
        override fun onOpen(db: SQLiteDatabase?) {
            super.onOpen(db)
            runCatching {
                db?.enableWriteAheadLogging()
            }.onFailure { e ->
                e.e()
                DatabaseErrorReporter.reportDatabaseError(
                    e,
                    isFtsModuleError = true,
                    sourceTag = "database",
                    operation = "onOpen",
                    null
                )
                ExceptionReporter().reportError("onOpen", e)
            }
        }

    }

    protected abstract fun onCreateDatabase(database: SQLiteDatabase)

    protected abstract fun getUpgradableCustom(): IUpgradableCustom?

    private fun createHelper(context: Context?, name: String?, dbVersion: Int): SQLiteOpenHelper? {
        if (context == null) {
            return null
        }
        val file = context.getDatabasePath(name)

        return Helper(context, file.path, dbVersion)
    }

    /**
     * Returns null when open() is false. Errors from opening are reported and then rethrown to the
     * caller.
     */
    fun getReadableDatabase(): SQLiteDatabase? {
        if (!open()) {
            return null
        }
        return runCatching {
            helper?.readableDatabase
        }.onFailure {
            it.e()
            DatabaseErrorReporter.reportDatabaseError(
                it,
                isFtsModuleError = true,
                sourceTag = "database",
                operation = "getReadableDatabase",
                null
            )

        }.getOrThrow()
    }

    fun getWritableDatabase(): SQLiteDatabase? {
        if (!open()) {
            return null
        }
        return runCatching {
            helper?.writableDatabase
        }.onFailure {
            it.e()
            // Writes false under key_database_local2 on failure, as open() also does when the
            // native library fails to load.
            ConfigStore.getInstance().putBoolean("key_database_local2", false)
            DatabaseErrorReporter.reportDatabaseError(
                it,
                isFtsModuleError = true,
                sourceTag = "database",
                operation = "getWritableDatabase",
                null
            )
        }.getOrThrow()
    }

    /**
     * On success, wraps whatever helper?.close() returns (null if no helper exists) in success.
     * Failures are rethrown rather than returned as an Either value.
     */
    fun close(): Either<Throwable, *> {
        return runCatching {
            helper?.close()
        }.onFailure {
            it.e()
            DatabaseErrorReporter.reportDatabaseError(
                it,
                isFtsModuleError = true,
                sourceTag = "database",
                operation = "close",
                null
            )
        }.getOrThrow().let { success(it) }
    }

    /**
     * Synchronized so concurrent first calls create only one helper and load the library only
     * once.
     */
    @Synchronized
    private fun open(): Boolean {
        if (helper != null) {
            return true
        }

        // When FTS is disabled, returns before any loading and reports no statistic.
        if (SearchFtsConfig.checkFtsEnabled().not()) {
            return false
        }

        // SqliteLoadState is shared by all instances, so only the first successful load runs
        // loadLibrary.
        if (SqliteLoadState.isLoaded().not()) {
            val loadState = runCatching {
                System.loadLibrary("sqliteX")
                SqliteLoadState.setLoaded(true)

            }.onFailure {
                it.e()
                ConfigStore.getInstance().putBoolean("key_database_local2", false)
                DatabaseErrorReporter.reportDatabaseError(
                    it,
                    isFtsModuleError = true,
                    sourceTag = "so",
                    operation = "loadLibrary",
                    null
                )
                ExceptionReporter().reportError("custem_sqlite", it)
            }

            // The loaded flag stays false here, so the next open() call tries loading again.
            if (loadState.isFailure) {
                return false
            }
            "sqlite so loaded".d()
        }


        // Falls back to BaseApplication.mContext when no context was given. A thrown error leaves
        // helper null.
        helper = runCatching {
            createHelper(context ?: BaseApplication.mContext, name, version)
        }.onFailure {
            it.e()
            DatabaseErrorReporter.reportDatabaseError(
                it,
                isFtsModuleError = true,
                sourceTag = "so",
                operation = "load",
                null
            )
        }.getOrNull()

        val initSuccess = helper != null
        // Reached on each attempt that gets past the checks. Once helper is set, later calls
        // return early, so "1" is reported at most once per instance.
        StatisticsReporter.reportEvent(
            "SEARCH_FTS_INIT", if (initSuccess) "1" else "0"
        )

        return initSuccess
    }
}
