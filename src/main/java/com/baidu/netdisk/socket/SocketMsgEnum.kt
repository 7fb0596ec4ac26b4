/*
 * Lists the push message kinds, each tying a constant to the action string carried in a push's
 * "action" field and to a flag string. Every constant overrides both abstract properties with
 * fixed getters. All twenty action strings are distinct lowercase values, and matching against
 * incoming actions is exact and case-sensitive. Of the shown routing code, only
 * SocketMsgFactory.createHandler reads a constant here, and only ANTI_CHECK. Every other non-empty
 * action goes to CommonSocketMsgFactory by its raw string, so adding a constant does not change
 * routing by itself.
 */
package com.baidu.netdisk.socket

enum class SocketMsgEnum {
    IM_PULL_MSG {
        override val action: String
            get() = "imbox"

        override val flag: String
            get() = "notice"
    },
    /**
     * Its action is "logout", which differs from DEVICE_MANAGE_STATUE's "devicemanager".
     */
    DEVICE_MANAGE {
        override val action: String
            get() = "logout"

        override val flag: String
            get() = "notice"
    },
    DEVICE_MANAGE_STATUE {
        override val action: String
            get() = "devicemanager"

        // This is the only constant whose flag is "data"; every other constant uses "notice".
        override val flag: String
            get() = "data"
    },
    WPS_ASYNC {
        override val action: String
            get() = "syncwps"

        override val flag: String
            get() = "notice"
    },
    /**
     * createHandler compares an incoming action with this action and sends a match to
     * AntiCheckMsgFactory.
     */
    ANTI_CHECK {
        override val action: String
            get() = "anticheatcheck"

        override val flag: String
            get() = "notice"
    },
    UN_BOUND_PHONE {
        override val action: String
            get() = "boundphone"

        override val flag: String
            get() = "notice"
    }
    ,
    NEW_USER_POPUP {
        override val action: String
            get() = "tidqualification"

        override val flag: String
            get() = "notice"
    }
    ,
    /**
     * CLOUD_FILE_DIFF and CLOUD_FILE_DIFF_CHECK carry different actions, "filediff" and
     * "diffcheck_data", so they never match the same push.
     */
    CLOUD_FILE_DIFF {
        override val action: String
            get() = "filediff"

        override val flag: String
            get() = "notice"
    },
    CLOUD_IMAGE_DIFF {
        override val action: String
            get() = "cloudimage"

        override val flag: String
            get() = "notice"
    },
    CLOUD_VIDEO_DIFF {
        override val action: String
            get() = "cloudvideo"

        override val flag: String
            get() = "notice"
    },
    SEARCH_DIFF {
        override val action: String
            get() = "search"

        override val flag: String
            get() = "notice"
    },
    WORK_SPACE_FILE_DIFF {
        override val action: String
            get() = "workspacefilediff"

        override val flag: String
            get() = "notice"
    },
    DATA_PACK_CHANGE {
        override val action: String
            get() = "flowchange"

        override val flag: String
            get() = "notice"
    },
    VIDEO_CLASSIFY_DIFF {
        override val action: String
            get() = "videodiff"

        override val flag: String
            get() = "notice"
    },
    AUDIO_CLASSIFY_DIFF {
        override val action: String
            get() = "audiodiff"

        override val flag: String
            get() = "notice"
    },
    ENTERPRISE_ORGANIZATION_CHANGE {
        override val action: String
            get() = "organizationchange"

        override val flag: String
            get() = "notice"
    },
    BAIXIN_CALLBACK {
        override val action: String
            get() = "baixin_callback"

        override val flag: String
            get() = "notice"
    },
    MEMBER_USER_STATUS_CHANGE {
        override val action: String
            get() = "buymemberpri"

        override val flag: String
            get() = "notice"
    },
    CLOUD_FILE_DIFF_CHECK {
        override val action: String
            get() = "diffcheck_data"

        override val flag: String
            get() = "notice"
    },
    COLLABORATION_WORK {
        override val action: String
            get() = "collaboration_work"

        override val flag: String
            get() = "notice"
    };

    /**
     * Compared with the "action" field of a parsed push.
     */
    abstract val action: String

    /**
     * Takes one of two values among the constants, "notice" or "data".
     */
    abstract val flag: String
}
