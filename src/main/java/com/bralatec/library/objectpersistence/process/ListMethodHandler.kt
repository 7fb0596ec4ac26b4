/*
 * Carries string-list reads and writes across a Bundle boundary and runs them against
 * StringArrayRepository. The companion packs a method tag, a primary and a secondary key and an
 * encryption flag, plus either the values and an append flag or a reverse-order flag. handle
 * unpacks the same keys, calls putStrings or getStrings on the repository instance for the
 * context, and for a get wraps the list in a reply Bundle. Each request and its result are logged
 * through CallerLocator.callerLog.
 */
package com.bralatec.library.objectpersistence.process

import android.content.Context
import android.os.Bundle

import com.bralatec.library.objectpersistence.repository.StringArrayRepository
import com.bralatec.library.objectpersistence.utils.CallerLocator

class ListMethodHandler(private val context: Context) : IMethodHandler {
    /**
     * Request builders whose Bundles only this class's handle reads, since the key constants are
     * private.
     */
    companion object ListRequestFactory {
        private const val PRIMARY_KEY_KEY = "primary_key_key"
        private const val SECOND_KEY_KEY = "second_key_key"
        private const val METHOD_NAME_KEY = "method_name_key"
        private const val VALUE_KEY = "value_key"
        private const val IS_NEED_ENCRYPT_KEY = "is_need_encrypt_key"
        private const val IS_REVERSE_ORDER = "is_reverse_order"
        private const val IS_APPEND = "is_append"
        /**
         * handle's when block matches on these literal values, "get" and "put".
         */
        private const val METHOD_GET_STRING = "get"
        private const val METHOD_PUT_STRING = "put"
        private const val RESULT_STRING_LIST_KEY = "result_string_list_key"

        fun createGetRequest(
            rawPrimaryKey: String,
            secondKey: String,
            needEncrypt: Boolean,
            reverseOrder: Boolean
        ): Bundle {
            return Bundle().apply {
                putString(METHOD_NAME_KEY, METHOD_GET_STRING)
                putString(PRIMARY_KEY_KEY, rawPrimaryKey)
                putString(SECOND_KEY_KEY, secondKey)
                putBoolean(IS_NEED_ENCRYPT_KEY, needEncrypt)
                putBoolean(IS_REVERSE_ORDER, reverseOrder)
            }
        }

        fun createPutRequest(
            rawPrimaryKey: String,
            secondKey: String,
            values: List<String>,
            needEncrypt: Boolean,
            append: Boolean
        ): Bundle {
            return Bundle().apply {
                putString(METHOD_NAME_KEY, METHOD_PUT_STRING)
                putString(PRIMARY_KEY_KEY, rawPrimaryKey)
                putString(SECOND_KEY_KEY, secondKey)
                putBoolean(IS_NEED_ENCRYPT_KEY, needEncrypt)
                // putStringArrayList takes an ArrayList, so any other List is copied while an
                // ArrayList is stored as it is.
                putStringArrayList(VALUE_KEY, if (values is ArrayList<String>) values else ArrayList(values))
                putBoolean(IS_APPEND, append)
            }
        }
    }

    private fun getMethodName(args: Bundle): String? {
        return args.getString(METHOD_NAME_KEY)
    }

    /**
     * Missing keys read as empty strings instead of null, so the repository call still receives
     * non-null keys.
     */
    private fun getPrimaryKey(args: Bundle): String {
        return args.getString(PRIMARY_KEY_KEY, "")
    }

    private fun getSecondKey(args: Bundle): String {
        return args.getString(SECOND_KEY_KEY, "")
    }

    /**
     * A request without values gives an empty list instead of null.
     */
    private fun getValues(args: Bundle): List<String> {
        return args.getStringArrayList(VALUE_KEY) ?: emptyList<String>()
    }

    /**
     * Absent flags read as false, so a get request never carries append and a put never carries
     * reverse order.
     */
    private fun getNeedEncrypt(args: Bundle): Boolean {
        return args.getBoolean(IS_NEED_ENCRYPT_KEY)
    }

    private fun getReverseOrder(args: Bundle): Boolean {
        return args.getBoolean(IS_REVERSE_ORDER)
    }

    private fun getAppend(args: Bundle): Boolean {
        return args.getBoolean(IS_APPEND)
    }

    /**
     * The method argument appears only in the logs; the action is chosen by the tag inside arg. A
     * null arg yields a null tag, matches no branch and returns null.
     */
    override fun handle(method: String, arg: Bundle?): Bundle? {
        CallerLocator.callerLog {
            "request >>> method=$method, ${arg?.let { getMethodName(it) }}, arguments=$arg "
        }
        var result: Bundle? = null
        when (arg?.let { getMethodName(it) }) {
            METHOD_PUT_STRING -> {
                // arg!! cannot throw here, because a non-null tag is only read from a non-null
                // arg.
                StringArrayRepository.factory.getInstance(context).putStrings(
                    getPrimaryKey(arg!!),
                    getSecondKey(arg),
                    getValues(arg),
                    getNeedEncrypt(arg),
                    getAppend(arg)
                )
            }

            METHOD_GET_STRING -> {
                val precacheRaw =
                    StringArrayRepository.factory.getInstance(context).getStrings(
                        getPrimaryKey(arg!!),
                        getSecondKey(arg),
                        getNeedEncrypt(arg),
                        getReverseOrder(arg)
                    )
                // The repository may return null; it is replaced by an empty list, so the reply
                // always holds an ArrayList under RESULT_STRING_LIST_KEY.
                result = Bundle()
                result!!.putStringArrayList(RESULT_STRING_LIST_KEY, ArrayList(precacheRaw ?: emptyList<String>()))
                // Each element is logged with "@#" after it so element boundaries and blank
                // strings stay visible; for example, [a, b] logs as "a@#, b@#".
                CallerLocator.callerLog {
                    "METHOD_GET_STRING method=$method, arguments=$arg, \n resultRaw=${
                        precacheRaw?.joinToString(
                            transform = { "$it@#" }
                        )
                    }, \n bundle=$result"
                }

                CallerLocator.callerLog {
                    "METHOD_GET_STRING method=$method, arguments=$arg, \n bundle=$result"
                }
            }

        }

        // Put requests and unmatched tags reach here with result still null, so only get requests
        // yield a reply.
        CallerLocator.callerLog {
            "result <<< method=$method, arguments=$arg, result=$result"
        }
        return result
    }
}
