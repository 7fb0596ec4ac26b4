/*
 * Declares an interface with no members, so implementers need provide nothing.
 */
package com.baidu.netdisk.tv.core.p2p

interface P2PParameterCallback {
}
