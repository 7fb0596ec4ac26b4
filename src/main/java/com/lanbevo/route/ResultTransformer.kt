/*
 * Converts route results to the caller's target type. typed fixes the type. transform passes nulls
 * and instances of that class through, and otherwise rebuilds the value from its Gson JSON tree.
 */
package com.lanbevo.route

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Turns a route result into the caller's type by its JSON form, for values whose class on the
 * caller's side is another one of the same shape (see RValue).
 */
class ResultTransformer(private val gson: Gson = Gson()) {

    fun typed(type: Type): TypedTransformer = TypedTransformer(gson, type)
}

class TypedTransformer internal constructor(private val gson: Gson, private val type: Type) {

    fun transform(value: Any?): Any? {
        if (value == null) return null
        // Only a plain Class can be checked with isInstance, so a generic Type always goes through
        // the JSON tree.
        if (type is Class<*> && type.isInstance(value)) return value
        return gson.fromJson(gson.toJsonTree(value), type)
    }

    /**
     * The transformer for the value held by a LiveData result: the same target type.
     */
    fun live(): TypedTransformer? = this
}

/**
 * The current value of a LiveData result, turned by [transformer].
 */
fun liveValue(liveData: LiveData<*>, transformer: TypedTransformer): Any? =
    transformer.transform(liveData.value)
