/*
 * Declares no members, so implementers need provide nothing at all.
 */
package com.baidu.searchbox.debug.data

interface ViewFetcher {



}
