/*
 * Combines several layout factories into one. A view type's layout comes from the first member
 * factory that returns non-null, and the span counts are every member's lists joined together.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard

import com.baidu.netdisk.tv.uiframework.cursorlist.view.ListSetup

class ItemCardLayoutFactory<MODEL> : IListLayoutFactory<MODEL> {

    /**
     * Because this is a HashSet, adding the same factory twice keeps one copy, and lookup order is
     * not fixed.
     */
    private val layoutFactories: HashSet<IListLayoutFactory<MODEL>> = HashSet()

    override fun getLayout(viewType: Int): ListSetup<MODEL>? {
        return findLayout(viewType)
    }

    /**
     * Counts are concatenated, so the same count from two factories appears twice.
     */
    override fun getSpanCounts(): MutableList<Int> {
        val list = ArrayList<Int>()
        layoutFactories.forEach {
            list.addAll(it.getSpanCounts())
        }
        return list
    }

    private fun findLayout(viewType: Int): ListSetup<MODEL>? {
        var itemCardLayout: ListSetup<MODEL>?
        layoutFactories.forEach {
            itemCardLayout = it.getLayout(viewType)
            itemCardLayout?.let {
                // The non-local return leaves findLayout at the first hit. If two factories handle
                // one type, set iteration order decides which one wins.
                return itemCardLayout
            }
        }
        return null
    }

    fun addLayoutFactories(vararg factory: IListLayoutFactory<MODEL>): IListLayoutFactory<MODEL> {
        if (factory.isNotEmpty()) {
            layoutFactories.addAll(factory)
        }
        return this
    }

}
