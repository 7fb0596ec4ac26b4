/*
 * Declares an empty marker interface; implementers inherit no members from it.
 */
package com.baidu.netdisk.livedata

interface ICommand
