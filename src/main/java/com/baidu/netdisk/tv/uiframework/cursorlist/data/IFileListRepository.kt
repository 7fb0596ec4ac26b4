/*
 * Declares a repository contract for list data of type MODEL, with no members.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.data

interface IFileListRepository<MODEL> {


}
