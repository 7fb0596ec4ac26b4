/*
 * Sends requests to the library's content provider and reads typed results from the Bundle it
 * returns.
 */
package com.bralatec.library.objectpersistence.process

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bralatec.library.objectpersistence.utils.CallerLocator

/**
 * Each reader has a fallback for a missing key: 0, an empty string or an empty list.
 */
val Bundle.resultInt: Int
    get() {
        return getInt("result_int_key")
    }

val Bundle.resultString: String
    get() {
        return getString("result_string_key", "")
    }

val Bundle.resultStringList: List<String>
    get() {
        return getStringArrayList("result_string_list_key") ?: emptyList()
    }


fun buildAuthorityUri(context: Context): String {
    return "content://${context.packageName}.object.persistence"
}

/**
 * The class name goes in the arg slot, where the provider uses it to choose a handler, and the
 * authority is the package name followed by .object.persistence.
 */
fun callProvider(context: Context, clazz: Class<*>, method: String, arguments: Bundle?): Bundle? {
    CallerLocator.callerLog { "clazz=${clazz.name} method=$method arguments=$arguments" }
    val uri = Uri.parse(buildAuthorityUri(context))
    return context.contentResolver.call(uri, method, clazz.name, arguments)
}
