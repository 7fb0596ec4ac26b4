/*
 * Each subclass overrides level with one constant; higher numbers mean higher tiers, and Unknown's
 * -1 sorts below all of them.
 */
package com.baidu.netdisk.account.model

/**
 * The member levels of an account: 0 not a member, 1 member, 2 super member, -1 not known (e.g.
 * logged out).
 */
class NotVip : Identity() {
    override val level: Int = 0
}

class Vip : Identity() {
    override val level: Int = 1
}

class SVip : Identity() {
    override val level: Int = 2
}

class Unknown : Identity() {
    override val level: Int = -1
}
