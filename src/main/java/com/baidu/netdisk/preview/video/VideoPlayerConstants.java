/*
 * Constants and enums for the video player: subtitle directory path, speed-up, plugin, decode
 * mode, source type, quality and error states, plus two lookups that turn a stored integer into a
 * playback resolution or into the resolution label the picker UI shows. The lookups use fixed
 * switch tables rather than each constant's value field, so the two mappings can differ.
 */
package com.baidu.netdisk.preview.video;

import com.baidu.netdisk.utils.storage.NetdiskPaths;

public class VideoPlayerConstants {
    /**
     * 字幕存储目录
     */
    public static final String SUBTITLE_DIR = NetdiskPaths.NETDISK_DIR + "/Subtitle";

    public enum SpeedUpStatus {
        OFFLINE_VIDEO,
        ONLINE_SPEED_ENABLE_VIDEO,
        NORMAL_VIDEO_ALL_FREE_USED,
        NORMAL_VIDEO_FREE,
    }

    public enum VideoPluginStatus {
        IGNORE,//用户已点击忽略
        DOWNLOADING, // 正在下载
        UPGRADING,  // 正在升级
        TO_DOWNLOAD, // 需要下载
        TO_UPGRAD,    // 需要升级
        INSTALLED,   // 已经安装
        UNINSTALLED // 未安装
    }

    public enum VideoDecodeMode {
        HW_DECODE, SW_DECODE//硬解码/软解码
    }

    public enum VideoType {
        TYPE_UNKNOW,   // 未知来源
        TYPE_NORMAL,   // 普通网盘视频播放
        TYPE_CLOUDP2P,
        TYPE_FEED,
    }

    //清晰度类型
    public enum VideoPlayQuality {
        /**
         * 原始画质
         */
        ORIGINAL,
        /**
         * 流畅
         */
        SMOOTH,
    }

    //清晰度选择
    public enum VideoPlayResolution {
        RESOLUTION_360P(0),//普清
        RESOLUTION_480P(1),//高清
        RESOLUTION_720P(2),//超清
        RESOLUTION_1080P(3),//1080p
        RESOLUTION_ORIGIN(4) // 原画
        ;

        /**
         * Starts at -1, but every constant passes its own 0 to 4 through the constructor, so -1 is
         * never observed.
         */
        private int value = -1;

        VideoPlayResolution(int value) {
            this.value = value;
        }

        /**
         * Package-private, so code outside this package cannot read the numeric code.
         */
        final int getValue() {
            return value;
        }

        /**
         * Inverse of getValue for codes 0 to 4; any other integer, such as -1 or 7, falls back to
         * RESOLUTION_480P rather than failing.
         */
        public static VideoPlayResolution getVideoPlayResolution(int value) {
            switch (value) {
                case 0:
                    return VideoPlayResolution.RESOLUTION_360P;
                case 1:
                    return VideoPlayResolution.RESOLUTION_480P;
                case 2:
                    return VideoPlayResolution.RESOLUTION_720P;
                case 3:
                    return VideoPlayResolution.RESOLUTION_1080P;
                case 4:
                    return VideoPlayResolution.RESOLUTION_ORIGIN;
                default:
                    return VideoPlayResolution.RESOLUTION_480P;
            }
        }

        /**
         * Maps a resolution code to the label the picker shows, which is not one-to-one. Codes 0
         * and 1 both give 480P, 2 gives 720P, 3 gives 1080P and 4, the original picture, is
         * labelled 2K. Unknown codes give 480P, and no code yields the 4K label.
         */
        public static VideoPlayResolutionUI getVideoPlayResolutionUI(int value) {
            switch (value) {
                case 0:
                    return VideoPlayResolutionUI.MAST_RESOLUTION_UI_480P;
                case 1:
                    return VideoPlayResolutionUI.MAST_RESOLUTION_UI_480P;
                case 2:
                    return VideoPlayResolutionUI.MAST_RESOLUTION_UI_720P;
                case 3:
                    return VideoPlayResolutionUI.MAST_RESOLUTION_UI_1080P;
                case 4:
                    return VideoPlayResolutionUI.MAST_RESOLUTION_UI_2K;
                default:
                    return VideoPlayResolutionUI.MAST_RESOLUTION_UI_480P;
            }
        }
    }

    /**
     * 播放画质选择 UI
     */
    public enum VideoPlayResolutionUI {
        MAST_RESOLUTION_UI_4K,
        MAST_RESOLUTION_UI_2K,
        MAST_RESOLUTION_UI_1080P, //1080P
        MAST_RESOLUTION_UI_720P, //超清
        MAST_RESOLUTION_UI_480P //高清
    }

    /**
     * 播放信息获时的各种错误码，如果不需要特殊提出，则默认为UNKNOW_ERROR
     */
    public enum VideoInfoError {
        UNKNOW_ERROR,  // 发生了未知错误
        UN_LOGIN,      // 用户未登录
        NO_SERVER_PATH,// 服务器路径未获取
        NO_NETWORK,    // 当前没有网络
        GET_ONLINE_PLAY_INFO_ERROR, // 获取播放列表及清晰度时发生错误
        GET_VIDEO_TITLE_ERROR,     // 获取视频名称错误
        FORBIDDEN_PLAY_VIDEO,      // 被禁止播放
        FINAL_VIDEO_PLAY_INFO_NULL      // 所有请求执行后，返回的视频播放信息均为空
    }

}
