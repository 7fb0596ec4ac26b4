/*
 * Decodes one JSON string once into every class listed in ModuleRegistry.moduleClasses, in
 * registry order, and wraps the results. Only the first decoded object is kept, as part0.
 */
package com.torsavio.amis.config2

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.torsavio.amis.config.ModuleRegistry

class AmisResponse(
    @SerializedName("main_config_response_part0")
    val part0: AmisResponseData?
) {
    /**
     * Only index 0 is read. If the list is empty or that element is not an AmisResponseData, part0
     * becomes null.
     */
    constructor(parts: List<Any>) : this(
        parts.getOrNull(0) as? AmisResponseData
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AmisResponse) return false

        if (part0 != other.part0) return false

        return true
    }

    override fun hashCode(): Int {
        return part0?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "MainConfigResponse(amisMainConfigResponsePart0=${part0})"
    }

    companion object {
        /**
         * A new Gson is built on each call, and the full content is parsed again for each
         * registered class.
         */
        fun parse(content: String): AmisResponse {
            val gson = Gson()
            val moduleClasses = ModuleRegistry.moduleClasses

            val parts = moduleClasses.map { clazz ->
                gson.fromJson(content, clazz)
            }

            return AmisResponse(parts)
        }
    }
}
