/*
 * The states the VIP tab's views switch between, as set by MemberViewModel.
 */
package com.baidu.netdisk.home.member

/**
 * What the VIP tab shows: the loading view, the error view with its refresh button, or the card.
 */
enum class MemberPageState {
    LOADING,
    ERROR,
    CONTENT,
}
