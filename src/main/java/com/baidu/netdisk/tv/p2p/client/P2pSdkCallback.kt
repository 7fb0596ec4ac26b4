package com.baidu.netdisk.tv.p2p.client

import com.baidu.library.CallbackInterface
import com.baidu.library.ErrorCode
import com.baidu.library.FileInfo
import com.baidu.library.Key
import com.baidu.library.P2P
import com.baidu.library.Task
import com.baidu.netdisk.config.ConfigStore
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * Only onKeyError and onPairResult act on their arguments; every other callback here has an empty
 * body.
 */
@Tag("P2pSdkStates")
class P2pSdkCallback : CallbackInterface {
    override fun onTaskResult(p0: Long, p1: ErrorCode?) {
    }

    override fun onFileResult(p0: String?, p1: Long, p2: ErrorCode?) {
    }

    override fun onTaskDataResult(p0: Long, p1: Task?, p2: ErrorCode?) {
    }

    override fun onPathError(p0: String?, p1: ErrorCode?) {
    }

    override fun onKeySet(p0: String?, p1: Key?) {
    }

    /**
     * Only a successful lookup is acted on, and the value is handed back to the SDK with
     * setParameter under the same key.
     */
    override fun onKeyError(errorCode: ErrorCode?, key: Key?, value: String?) {
        "onGetParameter - key:$key, value$value, errorCode:$errorCode".d()
        if (errorCode != ErrorCode.SUCCESS) {
            return
        }
        // The SDK version is also persisted under "p2p_version" and committed at once, before the
        // parameter is set.
        if (Key.SDK_VERSION == key) {
            ConfigStore.getInstance().putString("p2p_version", value)
            ConfigStore.getInstance().commit()
        }
        P2P.getInstance().setParameter(key, value)
    }

    override fun onFileInfoResult(p0: String?, p1: FileInfo?, p2: ErrorCode?) {
    }

    override fun onTaskDone(p0: Long, p1: ErrorCode?) {
    }

    override fun onFileDone(p0: String?, p1: ErrorCode?) {
    }

    override fun onTaskCancel(p0: Long, p1: ErrorCode?) {
    }

    override fun onFileCancel(p0: String?, p1: ErrorCode?) {
    }

    override fun onTaskStop(p0: Long, p1: ErrorCode?) {
    }

    override fun onFileStop(p0: String?, p1: ErrorCode?) {
    }

    override fun onTaskPause(p0: Long, p1: ErrorCode?) {
    }

    override fun onFilePause(p0: String?, p1: ErrorCode?) {
    }

    override fun onFileRemove(p0: String?, p1: ErrorCode?) {
    }

    override fun onError(p0: String?) {
    }

    override fun onChecked() {
    }

    /**
     * The pair result is logged only; nothing is stored.
     */
    override fun onPairResult(createId: String?, path: String?, errorCode: ErrorCode?) {
        "onGetPlayM3u8Path - createId:$createId, path:$path, errorCode$errorCode".d()
    }
}
