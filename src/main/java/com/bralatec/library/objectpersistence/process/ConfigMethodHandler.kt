/*
 * Turns string-keyed config operations into Bundles and carries them out again on the receiving
 * side. The companion builds each request Bundle with the config persistence key, a method tag and
 * that method's arguments. handle reads the same keys back and dispatches on the tag to the config
 * that ConfigManager returns for the key. Both sides share the private key constants, so a request
 * is only understood if it was built with the same keys. Only a get request produces a reply
 * Bundle; put, remove and commit return null.
 */
package com.bralatec.library.objectpersistence.process

import android.content.Context
import android.os.Bundle

import com.bralatec.library.objectpersistence.config.ConfigManager

class ConfigMethodHandler(
    private val context: Context
) : IMethodHandler {
    /**
     * Request builders; every Bundle they return carries the config key and a method tag that
     * handle's when block matches on.
     */
    companion object ConfigRequestFactory {
        private const val CONFIG_PERSISTENCE_KEY_KEY = "config_persistence_key"
        private const val METHOD_NAME_KEY = "method_name_key"
        private const val FIELD_NAME_KEY = "field_name_key"
        private const val FIELD_VALUE_KEY = "field_value_key"
        private const val COMMIT_SYNC_KEY = "commit_sync_key"
        /**
         * Method tags are stored under METHOD_NAME_KEY and must stay equal to the branches in
         * handle, or a request falls through with no effect.
         */
        private const val METHOD_PUT_STRING = "putString"
        private const val METHOD_GET_STRING = "getString"
        private const val METHOD_REMOVE = "remove"
        private const val METHOD_COMMIT = "commit"
        /**
         * Key under which handle stores the fetched string in the reply to a get request.
         */
        private const val RESULT_STRING_KEY = "result_string_key"

        /**
         * Builds a put request; commitSync is carried as a boolean and passed unchanged to the
         * config's putString.
         */
        fun createPutStringRequest(
            configPersistenceKey: String,
            filedName: String,
            filedValue: String,
            commitSync: Boolean
        ): Bundle {
            return Bundle().apply {
                putString(CONFIG_PERSISTENCE_KEY_KEY, configPersistenceKey)
                putString(METHOD_NAME_KEY, METHOD_PUT_STRING)
                putString(FIELD_NAME_KEY, filedName)
                putString(FIELD_VALUE_KEY, filedValue)
                putBoolean(COMMIT_SYNC_KEY, commitSync)
            }
        }

        fun createGetStringRequest(
            configPersistenceKey: String,
            filedName: String,
        ): Bundle {
            return Bundle().apply {
                putString(CONFIG_PERSISTENCE_KEY_KEY, configPersistenceKey)
                putString(METHOD_NAME_KEY, METHOD_GET_STRING)
                putString(FIELD_NAME_KEY, filedName)
            }
        }

        fun createRemoveRequest(
            configPersistenceKey: String,
            filedName: String,
            commitSync: Boolean
        ): Bundle {
            return Bundle().apply {
                putString(CONFIG_PERSISTENCE_KEY_KEY, configPersistenceKey)
                putString(METHOD_NAME_KEY, METHOD_REMOVE)
                putString(FIELD_NAME_KEY, filedName)
                putBoolean(COMMIT_SYNC_KEY, commitSync)
            }
        }

        /**
         * Builds a request that only names the config, so handle calls that config's commit with
         * the handler's own context.
         */
        fun createCommitRequest(
            configPersistenceKey: String,
        ): Bundle {
            return Bundle().apply {
                putString(CONFIG_PERSISTENCE_KEY_KEY, configPersistenceKey)
                putString(METHOD_NAME_KEY, METHOD_COMMIT)
            }
        }
    }

    private fun getConfigPersistenceKey(args: Bundle): String? {
        return args.getString(CONFIG_PERSISTENCE_KEY_KEY)
    }

    private fun getMethodName(args: Bundle): String? {
        return args.getString(METHOD_NAME_KEY)
    }

    /**
     * A request without a field name reads as the empty string rather than null, so the config
     * call still runs.
     */
    private fun getFieldName(args: Bundle): String {
        return args.getString(FIELD_NAME_KEY, "")
    }

    private fun getFieldValue(args: Bundle): String {
        return args.getString(FIELD_VALUE_KEY, "")
    }

    /**
     * An absent flag reads as false, as in get and commit requests, which never set it.
     */
    private fun getCommitSync(args: Bundle): Boolean {
        return args.getBoolean(COMMIT_SYNC_KEY)
    }

    /**
     * The method argument is not consulted; dispatch rests only on the tag inside arg. A null arg,
     * a missing config key or an unknown tag all return null with no config call.
     */
    override fun handle(method: String, arg: Bundle?): Bundle? {
        var result: Bundle? = null
        arg?.let {
            val configPersistenceKey = getConfigPersistenceKey(it)
            if (configPersistenceKey != null) {
                when (getMethodName(it)) {
                    METHOD_PUT_STRING -> {
                        // Each branch looks up the config by key through ConfigManager at the time
                        // of the request.
                        ConfigManager.getInstance(context)
                            .getConfig(configPersistenceKey)
                            .putString(getFieldName(it), getFieldValue(it), getCommitSync(it))
                    }

                    // Only this branch builds a reply; getString's result goes under
                    // RESULT_STRING_KEY, so a caller must read it back with that key.
                    METHOD_GET_STRING -> {
                        result = Bundle()
                        result?.putString(
                            RESULT_STRING_KEY,
                            ConfigManager.getInstance(context)
                                .getConfig(configPersistenceKey)
                                .getString(getFieldName(it))
                        )
                    }

                    METHOD_REMOVE -> {
                        ConfigManager.getInstance(context)
                            .getConfig(configPersistenceKey)
                            .remove(getFieldName(it), getCommitSync(it))
                    }

                    METHOD_COMMIT -> {
                        ConfigManager.getInstance(context)
                            .getConfig(configPersistenceKey)
                            .commit(context)
                    }

                }
            }
        }

        return result
    }
}
