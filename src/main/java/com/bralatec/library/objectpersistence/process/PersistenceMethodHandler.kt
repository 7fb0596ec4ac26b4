/*
 * Serves get and put requests that arrive as Bundles, picks the action from the method name stored
 * inside the Bundle, runs it on StringRepository and packs the status code and any string into a
 * reply Bundle. BundleRequestFactory writes requests with the same key strings the private readers
 * use, so both sides must change together. Each request and its reply are logged through
 * CallerLocator. A null Bundle or an unknown method name yields a null reply.
 */
package com.bralatec.library.objectpersistence.process

import android.content.Context
import android.os.Bundle
import com.bralatec.library.objectpersistence.repository.StringRepository
import com.bralatec.library.objectpersistence.utils.CallerLocator

class PersistenceMethodHandler(private val context: Context) : IMethodHandler {

    companion object {
        /**
         * Shared by StringRepository to build the request Bundles it sends when it runs outside
         * the main process.
         */
        val requestFactory = BundleRequestFactory()
    }

    /**
     * 读取bundle中的方法名
     */
    private fun Bundle.readMethodName(): String? = getString("method_name_key")

    /**
     * 读取bundle中的key
     */
    private fun Bundle.readKey(): String = getString("key_key", "")

    /**
     * 读取bundle中的value
     */
    private fun Bundle.readValue(): String = getString("value_key", "")

    /**
     * 读取bundle中是否需要加解密
     */
    private fun Bundle.readNeedEncrypt(): Boolean = getBoolean("is_need_encrypt_key")

    /**
     * The method argument is only logged; dispatch goes by the name read from the Bundle.
     */
    override fun handle(method: String, bundle: Bundle?): Bundle? {
        CallerLocator.callerLog {
            "request >>> method=$method, arg_method=${bundle?.readMethodName()}, arguments=$bundle"
        }
        // Stays null unless one of the two named branches runs.
        var result: Bundle? = null

        // 分发方法
        if (bundle != null) {
            when (bundle.readMethodName()) {
                "get" -> {
                    // The repository comes from its singleton factory on each call, so all
                    // requests share one instance and its cache.
                    val (code, str) = StringRepository.factory.getInstance(context)
                        .getString(bundle.readKey(), bundle.readNeedEncrypt())
                    result = Bundle().apply {
                        // The code and the nullable string are copied unchanged from getString.
                        putInt("result_int_key", code)
                        putString("result_string_key", str)
                    }
                }
                "put" -> {
                    val code = StringRepository.factory.getInstance(context)
                        .putString(bundle.readKey(), bundle.readValue(), bundle.readNeedEncrypt())
                    result = Bundle().apply {
                        // A put reply carries only the status code and no string.
                        putInt("result_int_key", code)
                    }
                }
                else -> null
            }
        }

        CallerLocator.callerLog {
            "result <<< method=$method, arguments=$bundle, result=$result"
        }
        return result
    }

    /**
     * 构建Bundle请求工厂类
     */
    class BundleRequestFactory {

        /**
         * Key names here must match readMethodName, readKey and readNeedEncrypt in the handler.
         */
        fun createGetBundle(key: String, needEncrypt: Boolean): Bundle {
            return Bundle().apply {
                putString("method_name_key", "get")
                putString("key_key", key)
                putBoolean("is_need_encrypt_key", needEncrypt)
            }
        }

        fun createPutBundle(key: String, value : String, needEncrypt: Boolean): Bundle {
            return Bundle().apply {
                putString("method_name_key", "put")
                putString("key_key", key)
                putString("value_key", value)
                putBoolean("is_need_encrypt_key", needEncrypt)
            }
        }
    }
}
