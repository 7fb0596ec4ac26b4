/*
 * Keeps ordered use-case lists per integer context, built by chaining getOrCreateCaseList, addCase
 * and done. A list is run through a ParamBuilder whose runAll checks every case in order with
 * shared parameters and returns one result for each case.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain

import java.util.concurrent.ConcurrentHashMap

class UseCaseRouter {
    private val caseLists = ConcurrentHashMap<Int, CaseList>()

    private val useCases = UseCaseRegistry()

    /**
     * 缓存Case列表
     *
     * */
    inner class CaseList(private val router: UseCaseRouter) : ArrayList<CursorListUseCase2<*>>() {

        fun addCase(case: CursorListUseCase2<*>): CaseList {
            this.add(case)
            return this
        }

        fun done(): UseCaseRouter {
            return router
        }
    }

    fun getOrCreateCaseList(ctx: Int): CaseList {
        return caseLists[ctx] ?: run {
            val caseList = CaseList(this)
            caseLists[ctx] = caseList
            caseList
        }
    }

    /**
     * 复制当前的case
     *
     * */
    fun CaseList.copyCases(fromKey: Int): CaseList {
        // Appends without de-duplication: [a] copying [b, c] gives [a, b, c]; a missing key adds
        // nothing.
        caseLists[fromKey]?.map { add(it) }
        return this
    }
    
    /**
     * 可以在使用Case之前先提供执行该Case需要的参数（由上层提供），然后再执行具体的Case
     *
     * */
    inner class ParamBuilder(private val caseList: CaseList?) {
        private val params = HashMap<String, Any>()

        @Synchronized
        fun withParam(key: String, value: Any?): ParamBuilder {
            // Null values are dropped, keeping any earlier value for the key.
            value ?: return this
            this.params[key] = value
            return this
        }

        @Synchronized
        fun <VM> runAll(vm: VM): List<Boolean> {

            val list = caseList ?: return emptyList()

            return list.map { uc ->
                (uc as? CursorListUseCase2<VM>)?.check(vm, params) ?: false
            }
        }
    }

    /**
     * Looked up now: if ctx has no list yet, this builder's runAll returns empty.
     */
    fun paramBuilderFor(ctx: Int): ParamBuilder = ParamBuilder((caseLists[ctx]))
    
    fun <T : CursorListUseCase2<*>> getUseCase(caseClass: Class<out T>): T {
        return useCases.getOrCreate(caseClass)
    }
    
    fun releaseAll() {
        // A case in several lists is released once per occurrence.
        caseLists.entries.flatMap { it.value }
            .forEach {
                it.onRelease()
            }
    }
}
