/*
 * A single-value enum naming the link authority that RouteNavigator accepts.
 */
package com.baidu.netdisk.router

/**
 * Authorities of the app's own links; RouteNavigator handles only links whose authority is
 * ROUTER (compared by name, ignoring case), e.g. netdisk://router/some/page?key=value.
 */
enum class Authority {
    ROUTER
}
