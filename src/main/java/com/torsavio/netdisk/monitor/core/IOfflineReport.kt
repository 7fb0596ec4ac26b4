/*
 * Declares an empty interface with no members, usable only as a marker type.
 */
package com.torsavio.netdisk.monitor.core

interface IOfflineReport
