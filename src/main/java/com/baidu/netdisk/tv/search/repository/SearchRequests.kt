/*
 * Runs a search for a term with the current account's uid and bduss. It returns null without
 * calling the API when either value is null or empty, and otherwise returns SearchApi's Either
 * result.
 */
package com.baidu.netdisk.tv.search.repository

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.tv.search.api.SearchApi
import com.baidu.netdisk.tv.search.api.SearchResponse
import com.torsavio.kotlin.extension.fp.Either

fun requestSearch(term: String): Either<Pair<String, Int>, SearchResponse>? {
    val accountUtils = AccountUtils.getInstance()
    val uid = accountUtils.getUid()?.takeIf { it.isNotEmpty() } ?: return null
    val bduss = accountUtils.getBduss()?.takeIf { it.isNotEmpty() } ?: return null

    return SearchApi(Evidence(uid, bduss)).search(term)
}
