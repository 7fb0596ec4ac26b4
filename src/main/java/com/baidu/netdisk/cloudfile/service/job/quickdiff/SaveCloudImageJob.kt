/*
 * Writes server diff results into the cloud image table and decides whether to start merging cloud
 * images and videos. handleDeleteResult first removes rows by server path and then bulk-inserts
 * the new image data. Both go through one content URI that is built lazily from bduss. Provider
 * exceptions are logged and turned into false rather than thrown. mergeImageAndVideo reads the
 * server storage switch and the local diff flags, then hands a merge type to
 * CloudFileServiceHelper.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import android.content.Context
import android.net.Uri
import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfigHolder
import com.baidu.netdisk.cloudfile.service.CloudFileServiceHelper
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig
import com.baidu.netdisk.cloudfile.storage.db.BaseCloudImageContract
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.db.withTag
import com.torsavio.kotlin.extension.ContentValues
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrDefault

@Tag("SaveCloudImageJob")
class SaveCloudImageJob(private val context: Context, private val bduss: String, private val uid: String?) {
    private var operationCount = 0

    /**
     * Built once on first use, so the is_notify=false query parameter and the diff tag go with
     * every delete and insert made through it.
     */
    private val cloudImageUri: Uri by lazy {
        BaseCloudImageContract.CloudImageFiles.getCloudMediaFilesUri(bduss).buildUpon()
            .appendQueryParameter("is_notify", false.toString()).build().withTag("diff")
    }

    private val uri: Uri
        get() = cloudImageUri

    /**
     * 修改云图数据库
     */
    fun handleDeleteResult(cloudImages:String?,serverPaths:String?):Boolean {
        operationCount++
        serverPaths?.let {
            deleteByServerPath(serverPaths).d("云图删除结果")
        }
        // The delete outcome is only logged, so the return value comes from the insert alone, and
        // a null cloudImages counts as success.
        return if(cloudImages==null){
            true
        }else{
            insertCloudImage(cloudImages)
        }
    }

    private fun deleteByServerPath(inServerPaths:String?):Boolean{
        if(inServerPaths==null){
            return true
        }
        
        val result = try {
            // inServerPaths is placed into the IN clause as is, so it must already be a
            // comma-separated list of SQL literals. Any count of zero or more counts as success,
            // including deleting nothing, while an exception yields false.
            success(context.contentResolver.delete(uri, "server_path IN($inServerPaths)", null).d("云图delete数量")>=0)
        } catch (throwable: Throwable) {
            e(throwable)
            failure(throwable)
        }
        return result.successOrDefault(false)
    }

    /**
     * 数据入库
     */
    private fun insertCloudImage(cloudImages:String?):Boolean{
        if(cloudImages==null){
            return true
        }
        
        // The whole cloudImages string goes into one ContentValues under the key CLOUD_IMAGE_SQL,
        // so bulkInsert receives a one-element array.
        val cloudImageValues = ContentValues { minus("CLOUD_IMAGE_SQL", cloudImages) }
        val result = try {
            // Success needs the provider to report at least one inserted row, so zero rows also
            // return false.
            success(context.contentResolver.bulkInsert(uri, arrayOf(cloudImageValues)) > 0)
        } catch (throwable: Throwable) {
            e(throwable)
            failure(throwable)
        }
        return result.successOrDefault(false)
    }
    
    /**
     * 图片和视频回捞
     */
    fun mergeImageAndVideo() {
        d("MG DBG startMergeImageAndVideo")
        //云图服务端开关
        val storageConfig = CloudFileBaseServerConfigHolder.getServerConfig().getStorageConfig()
        //是否合并到云图
        val hasMergeToCloudImage = DiffConfig.hasMergedToCloudImage()
        //是否需要merge相册视频
        val shouldMergeAlbumVideo = DiffConfig.shouldMergeAlbumVideo()
        // Runs only when the server enables cloud images and either the image merge has not
        // happened yet or album videos still need merging.
        if (storageConfig?.cloudImageEnabled == true && (!hasMergeToCloudImage || shouldMergeAlbumVideo)) {
            //云图diff流程是否成功
            val cloudImageDiffState =
                AppConfig.getInstance().getBoolean("is_diff_cloud_image_success").d("云图是否完成diff")
            //云视频diff流程是否成功
            val cloudVideoDiffState =
                AppConfig.getInstance().getBoolean("is_diff_cloud_video_success").d("云视频是否完成diff")
            var cloudType = -1
            // cloudType picks what to merge: 0 for images, 1 for videos, 2 for both. For example,
            // an existing merge with the video diff done gives 1, and no merge yet, no album video
            // needed and the image diff done gives 0. If the needed diff flag is false, the method
            // returns without merging.
            when {
                hasMergeToCloudImage -> {//云图已经合并，只需要merge视频
                    if (cloudVideoDiffState) { //云视频merge
                        cloudType = 1
                    } else {
                        return
                    }
                }
                !shouldMergeAlbumVideo-> {//不需要合并视频，只需要merge图片
                    if (cloudImageDiffState) { //云图merge
                        cloudType = 0
                    } else {
                        return
                    }
                }
                else -> {
                    if (cloudImageDiffState && cloudVideoDiffState) { //图片视频merge
                        cloudType = 2
                    } else {
                        return
                    }
                }
            }
            d("图片和视频回捞")
            CloudFileServiceHelper.mergeCloudImage(context, bduss, uid, cloudType)
        } else {
            d("MG DBG no need to merge cloud image and video, stop")
        }
    }
}
