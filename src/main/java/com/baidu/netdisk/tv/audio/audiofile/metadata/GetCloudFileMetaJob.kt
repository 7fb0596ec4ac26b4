/*
 * Fetches cloud-file metadata for the account held in its Evidence and returns the first file's
 * dlink through a ResultReceiver. It reports failure through wrong() in three cases: the signed-in
 * account differs from the job's account, the request throws, or no file info comes back.
 * Otherwise right() carries the dlink.
 */
package com.baidu.netdisk.tv.audio.audiofile.metadata

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.io.model.GetMetaResponse
import com.baidu.netdisk.cloudfile.service.BaseCloudFileJob
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong

class GetCloudFileMetaJob constructor(private val context: Context, private val evidence: Evidence, private val paths: ArrayList<String>, private val resultReceiver: ResultReceiver) : BaseCloudFileJob("GetCloudFileMetaJob", evidence.bduss, evidence.uid) {
	override fun execute() {
		val uid = AccountUtils.getInstance().getUid()
		val bduss = AccountUtils.getInstance().getBduss()
		// 当前登录账号与任务所属账号不一致时直接返回失败
		if (uid.isNullOrEmpty() || bduss.isNullOrEmpty() || evidence.uid.isEmpty() || evidence.bduss.isEmpty() || uid != evidence.uid || bduss != evidence.bduss) { 
			wrong(resultReceiver)
			return
		}
		var response: GetMetaResponse? = null
		// Any exception from the request is logged and swallowed. A response that is still null
		// after this block is then treated as failure.
		run { 
			try {
				response = getMetaWithFlag(paths, true)
				success(Unit)
			} catch (th: Throwable) {
				e(th)
				failure(th)
			}
		}
		if (response == null) { 
			wrong(resultReceiver)
		} else { 
			// Only the first info entry is used. Results for any further paths are not read.
			val item: CloudFile? = response.info?.firstOrNull()
			if (item == null) { 
				wrong(resultReceiver)
				return
			}
			right(resultReceiver, item?.dlink)
		}
	}
}
