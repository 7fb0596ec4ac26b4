/*
 * Receives callbacks from the P2P SDK through CallbackInterface, and nearly all task, file and
 * lifecycle events are ignored. Only onKeyError and onPairResult have bodies. onKeyError acts only
 * on SUCCESS: it stores the SDK version under "p2p_version" and commits, then passes every
 * reported key and value back to P2P.setParameter. onPairResult only logs.
 */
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

@Tag("P2pSdkStates")
class P2pSdkCallback : CallbackInterface {
    /**
     * Left empty: task results are not observed here.
     */
    override fun onTaskResult(taskId: Long, error: ErrorCode?) {
    }

    override fun onFileResult(remoteUrl: String?, fileSize: Long, error: ErrorCode?) {
    }

    override fun onTaskDataResult(taskId: Long, task: Task?, error: ErrorCode?) {
    }

    override fun onPathError(remoteUrl: String?, error: ErrorCode?) {
    }

    override fun onKeySet(value: String?, key: Key?) {
    }

    override fun onKeyError(errorCode: ErrorCode?, key: Key?, value: String?) {
        "onGetParameter - key:$key, value$value, errorCode:$errorCode".d()
        // Any error other than SUCCESS returns early, so nothing is stored or forwarded.
        if (errorCode != ErrorCode.SUCCESS) {
            return
        }
        // Only the SDK_VERSION key is persisted, and commit is called right after putString so the
        // value is written immediately.
        if (Key.SDK_VERSION == key) {
            ConfigStore.getInstance().putString("p2p_version", value)
            ConfigStore.getInstance().commit()
        }
        // Every successful key, SDK_VERSION included, is set back on the SDK.
        P2P.getInstance().setParameter(key, value)
    }

    override fun onFileInfoResult(localPath: String?, fileInfo: FileInfo?, error: ErrorCode?) {
    }

    override fun onTaskDone(taskId: Long, error: ErrorCode?) {
    }

    override fun onFileDone(remoteUrl: String?, error: ErrorCode?) {
    }

    override fun onTaskCancel(taskId: Long, error: ErrorCode?) {
    }

    override fun onFileCancel(remoteUrl: String?, error: ErrorCode?) {
    }

    override fun onTaskStop(taskId: Long, error: ErrorCode?) {
    }

    override fun onFileStop(remoteUrl: String?, error: ErrorCode?) {
    }

    override fun onTaskPause(taskId: Long, error: ErrorCode?) {
    }

    override fun onFilePause(remoteUrl: String?, error: ErrorCode?) {
    }

    override fun onFileRemove(remoteUrl: String?, error: ErrorCode?) {
    }

    override fun onError(error: String?) {
    }

    override fun onChecked() {
    }

    /**
     * Only logs the pair result; createId and path are not stored.
     */
    override fun onPairResult(createId: String?, path: String?, errorCode: ErrorCode?) {
        "onGetPlayM3u8Path - createId:$createId, path:$path, errorCode$errorCode".d()
    }
}
