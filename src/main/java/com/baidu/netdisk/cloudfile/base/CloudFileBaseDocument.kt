/*
 * Supplies a document availability check; isHiddenCategory reuses that same check for categories.
 */
package com.baidu.netdisk.cloudfile.base

interface CloudFileBaseDocument {
    fun isDocumentAvailable(number: Int): Boolean

    fun isHiddenCategory(category: Int): Boolean = isDocumentAvailable(category)
}
