/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package com.baidu.netdisk.tv.recent.ui.view

interface IRecentOperation
