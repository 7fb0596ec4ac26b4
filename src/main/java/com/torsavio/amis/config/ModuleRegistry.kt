/*
 * Read-only list of module classes, holding just AmisResponseData.
 */
package com.torsavio.amis.config

import com.torsavio.amis.config2.AmisResponseData

object ModuleRegistry {

    val moduleClasses: List<Class<*>> = listOf(
        AmisResponseData::class.java,
    )
}
