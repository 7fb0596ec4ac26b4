/*
 * Forwards pushed socket messages to SocketClient under a local action name. Each factory is bound
 * to one message action string. Every processor it creates maps that string to an operate action
 * name and passes the message JSON to SocketClient.invokeByAction. Actions with no mapping are
 * dropped after the first log line.
 */
package com.baidu.netdisk.socket.factory

import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.socket.ISocketMsgProcessor
import com.baidu.netdisk.socket.SocketClient
import com.baidu.netdisk.socket.SocketMsgEnum
import com.baidu.netdisk.socket.SocketMsgFactory
import org.json.JSONObject

class CommonSocketMsgFactory(private val msgAction: String) : SocketMsgFactory() {
    override fun createProcessor(): ISocketMsgProcessor {
        return object : ISocketMsgProcessor {
            override fun process(msg: JSONObject) {
                Logger2.d("socket_tag", "CommonSocketMsgFactory process")
                // An unmapped msgAction makes resolveOperateAction return null, so processing
                // stops here with no call.
                val operateAction = resolveOperateAction() ?: return
                Logger2.d("socket_tag", "CommonSocketMsgFactory process operateAction: $operateAction, msgAction:$msgAction")
                // If getInstance returns null, the safe call skips delivery without an error.
                SocketClient.getInstance()?.invokeByAction(operateAction, msg)
            }
        }
    }

    /**
     * 下推通知相应的Action
     */
    private fun resolveOperateAction(): String? = when {
        msgAction == SocketMsgEnum.IM_PULL_MSG.action -> "im_pull_msg_action"
        // Both device actions share one operate name, so the receiver cannot tell them apart by
        // action.
        msgAction == SocketMsgEnum.DEVICE_MANAGE.action || msgAction == SocketMsgEnum.DEVICE_MANAGE_STATUE.action -> "device_manager_action"
        // The returned names are passed on exactly as written, spelling included, so editing one
        // changes the action that invokeByAction receives.
        msgAction == SocketMsgEnum.WPS_ASYNC.action -> "cloudfile_diff_action"
        msgAction == SocketMsgEnum.CLOUD_FILE_DIFF.action -> "cloud_file_diff_acton"
        msgAction == SocketMsgEnum.CLOUD_IMAGE_DIFF.action -> "cloud_image_diff_acton"
        msgAction == SocketMsgEnum.CLOUD_VIDEO_DIFF.action -> "cloud_video_diff_acton"
        msgAction == SocketMsgEnum.SEARCH_DIFF.action -> "search_diff_acton"
        msgAction == SocketMsgEnum.DATA_PACK_CHANGE.action -> "data_pack_change_action"
        msgAction == SocketMsgEnum.WORK_SPACE_FILE_DIFF.action -> "work_space_file_diff"
        msgAction == SocketMsgEnum.ENTERPRISE_ORGANIZATION_CHANGE.action -> "enterprise_organization_change_acton"
        msgAction == SocketMsgEnum.BAIXIN_CALLBACK.action -> "baixin_callback_action"
        msgAction == SocketMsgEnum.MEMBER_USER_STATUS_CHANGE.action -> "sync_member_status_action"
        msgAction == SocketMsgEnum.CLOUD_FILE_DIFF_CHECK.action -> "cloud_file_diff_check_action"
        msgAction == SocketMsgEnum.COLLABORATION_WORK.action -> "collaboration_work"
        else -> null
    }

}
