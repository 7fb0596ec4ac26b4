/*
 * Marker interface with no members.
 */
package com.baidu.netdisk.tv.video

interface ISuperResolutionService
