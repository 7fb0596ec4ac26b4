package com.torsavio.kotlin.database

import android.net.Uri

/**
 * 每个 Uri 上未关闭的 LeakMonitorableCursor 个数，读写都要在它上面加锁
 */
internal val cursorCounterOfUri = HashMap<Uri, Int>()
