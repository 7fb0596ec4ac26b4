/*
 * Abstract Room database base class declaring an empty companion object.
 */
package com.baidu.netdisk.kernel.architecture.data

import androidx.room.RoomDatabase

abstract class BaseDatabase : RoomDatabase() {

    companion object
}
