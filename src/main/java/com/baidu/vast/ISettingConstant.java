/*
 * Collects the integer codes the player uses for settings and callbacks. Most are enums that bind
 * each constant to a fixed int, read back through the no-argument valueOf(). The rest are plain
 * int constants for cache, encoder, scaling, log output, decode and detector results. Several
 * enums also have a static getEnum that turns an int back into a constant. getEnum never throws:
 * any code its switch does not list falls back to a fixed default constant. MediaFromEnum,
 * MediaSourceEnum, LogLevel, OutputFileType and EditorMode have no getEnum, so they only map from
 * enum to int.
 */
package com.baidu.vast;

public interface ISettingConstant {

    /**
     * Codes run from 0 to 16 in declaration order, so here they happen to equal ordinal(). Reading
     * the code through valueOf() keeps it correct if a constant is ever inserted mid-list.
     */
    public enum MediaFromEnum {
        MEDIA_FROM_NORMAL(0), // 普通路径,
        MEDIA_FROM_TRANSMIT(1), // 传送功能(iphone-pc之间的互传功能即Dlna转码），
        MEDIA_FROM_WAP(2), // 网盘分享的手机客户端上二合一的视频形态,
        MEDIA_FROM_CLOUDP2P(3), // 手机客户端上离线下载功能，
        MEDIA_FROM_HISTORY(4), // 截取自Windows客户端,
        MEDIA_FROM_FEED(5), // 传网盘分享入口来源，
        MEDIA_FROM_LOCAL(6), // 手机本地文件入口来源,
        MEDIA_FROM_DLINK(7), // iPhone客户端上视频播放入口来源,
        MEDIA_FROM_BACKUP(8), // 手机客户端上备份播放功能,
        MEDIA_FROM_VIDEO_SERVICE(9), // 表示pc视频服务,
        MEDIA_FROM_XPAN_CUSTOMIZE(10), // 开放平台播放来源,
        MEDIA_FROM_FILEALBUM(11), // 传送来源,
        MEDIA_FROM_INSIDE_SHORT_VIDEO(12), // APP自营小视频,
        MEDIA_FROM_BAI_JIA_HAO_SHORT_VIDEO(13), // 百家号小视频,
        MEDIA_FROM_NOVEL(14), // 小说入口,
        MEDIA_FROM_PHOTO_ALBUM(15), // APP个人主页相册,
        MEDIA_FROM_IMAGE(16); // 图库&本地相册

        /**
         * Assigned only in the constructor, so each constant's code stays fixed for the life of
         * the program.
         */
        private int value;

        private MediaFromEnum(int value) {
            this.value = value;
        }

        /**
         * Takes no arguments, so it does not clash with the enum's built-in static
         * valueOf(String). It returns the custom code, not the ordinal.
         */
        public int valueOf() {
            return this.value;
        }
    }

    /**
     * The 80x and 81x codes are playback source types; 808 and 809 are not used. Per their
     * comments, the 90x codes are finer-grained entry points whose playback type is still
     * NETDISK_SOURCE (801).
     */
    public enum MediaSourceEnum {
        NETDISK_SOURCE(801), // 网盘视频
        SNS_SOURCE(802), // 小程序短视频
        LIVE_PHOTO_SOURCE(803), // Live Photo流播放数据
        ENTERPRISE_SOURCE(804), // 企业版素材
        AUDIO_FILE_SOURCE(805), // 音视频源播放数据
        TRADE_PLATFORM_AUDIO_SOURCE(806), // 主动疗愈（教育小程序层面）
        AD_SOURCE(807), // 广告
        TRADE_PLATFORM_VIDEO_SOURCE(810), // 工业互联小程序播放小视频
        TRADE_PLATFORM_THIRD_PART_AUDIO_SOURCE(811), // 工业互联小程序播放音频（喜马拉雅，蜻蜓FM）
        TRADE_PLATFORM_THIRD_PART_VIDEO_SOURCE(812), // 工业互联小程序播放外部视频（爱优腾会员）
        TRADE_PLATFORM_OTHER_SOURCE(813), // 工业互联小程序播放其他视频，指非B端用户通过链接分享的小视频
        // 首页最近播放分享，播放类型为NETDISK_SOURCE(801).
        NETDISK_SOURCE_FIRST_PAGE_RECENT_PLAYLIST(901),
        // 网盘侧边栏文件列表视频播放，播放类型为NETDISK_SOURCE(801).
        NETDISK_SOURCE_FILE_LIST(902),
        // 网盘侧边栏视频类型标签播放，播放类型为NETDISK_SOURCE(801).
        NETDISK_SOURCE_TYPE_VIDEO_LIST(903),
        // 网盘个人内容分享界面视频播放，播放类型为NETDISK_SOURCE(801).
        NETDISK_SOURCE_SHARE_VIDEO(904),
        // 网盘内容分享界面列表视频播放，播放类型为NETDISK_SOURCE(801).
        NETDISK_SOURCE_CONTENT_PAGE_LIST(905),
        // windows独有播放
        WINDOWS_SOURCE(1001);

        private int value;

        private MediaSourceEnum(int value) {
            this.value = value;
        }

        public int valueOf() {
            return this.value;
        }
    }

    /*
     * 日志等级
     */
    public enum LogLevel {
        /**
         * Values rise with severity, from -1 for trace to 3 for error, so comparing valueOf()
         * results orders the levels.
         */
        LT_TRACE(-1), 	// 跟踪
        LT_DEBUG(0), 	// 调试
        LT_INFO(1), 	// 信息
        LT_WARNING(2), 	// 告警
        LT_ERROR(3); 	// 错误

        private int value;

        private LogLevel(int value) {
            this.value = value;
        }

        public int valueOf() {
            return this.value;
        }
    }

    /*
     * 媒体消息类型
     */
    public enum MediaMsgType {
        MEDIA_FAILED_MSG(-1), 	//失败
        MEDIA_SUCCESS_MSG(0), 	//成功
        MEDIA_INFO_MSG(1); 	//信息

        private int value;

        private MediaMsgType(int value) {
            this.value = value;
        }

        /**
         * Only 0 and 1 are matched. Every other int, including -1 or an unexpected 7, yields
         * MEDIA_FAILED_MSG.
         */
        public static MediaMsgType getEnum(int value) {
            switch (value) {
            case 0:
                return MEDIA_SUCCESS_MSG;
            case 1:
                return MEDIA_INFO_MSG;
            }
            return MEDIA_FAILED_MSG;
        }

        public int valueOf() {
            return this.value;
        }
    }

    /*
     * 解码模式
     */
    public enum DecodeMode {
        DECODE_HW(401), 	// 硬解码
        DECODE_SW(402), 	// 软解码
        DECODE_MHW_AUTO(403), 	// 软解码+硬解码智能切换
        DECODE_SW_GOOGLE(404), 	// 软解码(google)
        DECODE_DUAL(405); 	//双解码（硬解码+软解码共存）

        private int value;

        private DecodeMode(int value) {
            this.value = value;
        }

        /**
         * Codes 401 to 405 map one-to-one. Anything else, for example 0, falls back to
         * DECODE_MHW_AUTO (403) instead of failing.
         */
        public static DecodeMode getEnum(int value) {
            switch (value) {
            case 401:
                return DECODE_HW;
            case 402:
                return DECODE_SW;
            case 403:
                return DECODE_MHW_AUTO;
            case 404:
                return DECODE_SW_GOOGLE;
            case 405:
                return DECODE_DUAL;
            default:
                return DECODE_MHW_AUTO;
            }
        }

        public int valueOf() {
            return this.value;
        }
    }

    /*
     * 硬解码错误类型
     */
    public enum HardDecodeErrorType {
        MEDIACODEC_IN_ERROR(4001), 	//MEDIACODEC INPUTBUFFER错误
        MEDIACODEC_OUT_ERROR(4002), //MEDIACODEC OUTPUTBUFFER错误
        MEDIACODEC_NOOUT(4003), 	//MEDIACODEC NO OUT
        VIDEOTOOLBOX_ERROR(4004); 	//VIDEOTOOLBOX ERROR

        private int value;

        private HardDecodeErrorType(int value) {
            this.value = value;
        }

        /**
         * An unlisted code such as 4005 comes back as MEDIACODEC_IN_ERROR, so after mapping it
         * looks the same as a genuine 4001.
         */
        public static HardDecodeErrorType getEnum(int value) {
            switch (value) {
            case 4001:
                return MEDIACODEC_IN_ERROR;
            case 4002:
                return MEDIACODEC_OUT_ERROR;
            case 4003:
                return MEDIACODEC_NOOUT;
            case 4004:
                return VIDEOTOOLBOX_ERROR;
            }
            return MEDIACODEC_IN_ERROR;
        }

        public int valueOf() {
            return this.value;
        }
    }

    public enum SuperResolutionMode {
        ENHANCE_IMAGE_QUALITY(2001), // 增强画质
        SUPER_360_TO_480(2002); // 360P超清

        private int value;

        private SuperResolutionMode(int value) {
            this.value = value;
        }

        /**
         * Any code other than 2001 or 2002 yields ENHANCE_IMAGE_QUALITY.
         */
        public static SuperResolutionMode getEnum(int value) {
            switch (value) {
            case 2001:
                return ENHANCE_IMAGE_QUALITY;
            case 2002:
                return SUPER_360_TO_480;
            }
            return ENHANCE_IMAGE_QUALITY;
        }

        public int valueOf() {
            return this.value;
        }
    }

    public enum PlayNetworkMode {
        IPV6_PRECEDENCE_MODE(0), // 设置IPv6优先模式
        IPV4_PRECEDENCE_MODE(1), // 设置IPv4优先模式
        RETURN_ORDER_MODE(2); // 设置返回地址的顺序模式

        private int value;

        private PlayNetworkMode(int value) {
            this.value = value;
        }

        /**
         * Unknown values give IPV6_PRECEDENCE_MODE, so an out-of-range int behaves like 0.
         */
        public static PlayNetworkMode getEnum(int value) {
            switch (value) {
            case 0:
                return IPV6_PRECEDENCE_MODE;
            case 1:
                return IPV4_PRECEDENCE_MODE;
            case 2:
                return RETURN_ORDER_MODE;
            }
            return IPV6_PRECEDENCE_MODE;
        }

        public int valueOf() {
            return this.value;
        }
    }

    /*
     * 视频显示模式
     */
    public enum VastViewSizeMode {
        ASPECT_FIT_PARENT, // 视频充满父布局边
        ASPECT_FILL_PARENT, // 视频将父布局可用空间填满，视频部分界面不显示
        ASPECT_WRAP_CONTENT, // 保存视频原始大小
        MATCH_PARENT, // 与父布局保持一致
        VIEW_16_9_FIT_PARENT, // 视频充满父布局或填满宽度，保持16:9的宽高比
        VIEW_4_3_FIT_PARENT // 视频充满父布局或填满宽度，保持4:3的宽高比
    }

    /*
     * 视频缓存模式
     */
    public static final int NO_CACHE = 501; 		//不缓存
    public static final int MEM_CACHE = 502; 		//内存缓存
    public static final int FILE_CACHE = 503; 		//文件缓存

    /*
     * 输出文件类型
     */
    public enum OutputFileType {
        /**
         * Codes 0 to 4 follow declaration order. There is no getEnum, so the mapping only goes
         * from enum to int.
         */
        FILETYPE_MPEG4(0), 	//MPEG4
        FILETYPE_MOV(1), 	//MOV
        FILETYPE_AVI(2), 	//AVI
        FILETYPE_FLV(3), 	//FLV
        FILETYPE_MKV(4); 	//MKV

        private int value;

        private OutputFileType(int value) {
            this.value = value;
        }

        public int valueOf() {
            return this.value;
        }
    }

    /*
     * 播放器编码类型
     */
    public enum VideoCodecType {
        VIDEOCODEC_HEVC(10), 	//H265
        VIDEOCODEC_H264(11); 	//H264

        private int value;

        private VideoCodecType(int value) {
            this.value = value;
        }

        /**
         * Any code other than 10 falls back to VIDEOCODEC_H264, for example an unexpected 12.
         */
        public static VideoCodecType getEnum(int value) {
            switch (value) {
            case 10:
                return VIDEOCODEC_HEVC;
            case 11:
                return VIDEOCODEC_H264;
            }
            return VIDEOCODEC_H264;
        }

        public int valueOf() {
            return this.value;
        }
    }

    /*
     * 播放器编码 profile
     */
    public enum VideoCodecProfile {
        PROFILE_BASELINE(20), 	//基础类
        PROFILE_MAIN(21), 		//主流类
        PROFILE_HIGH(22), 		//高级类
        HEVCProfileMain(23),	// # H.265 main profile
        HEVCProfileMain10(24); 	// # H.265 main10 profile

        private int value;

        private VideoCodecProfile(int value) {
            this.value = value;
        }

        /**
         * Codes 20 to 22 are the H.264 profiles and 23 to 24 the H.265 ones. Unknown values yield
         * PROFILE_HIGH (22).
         */
        public static VideoCodecProfile getEnum(int value) {
            switch (value) {
            case 20:
                return PROFILE_BASELINE;
            case 21:
                return PROFILE_MAIN;
            case 22:
                return PROFILE_HIGH;
            // # H.265 main profile
            case 23:
                return HEVCProfileMain;
            // # H.265 main10 profile
            case 24:
                return HEVCProfileMain10;
            }
            return PROFILE_HIGH;
        }

        public int valueOf() {
            return this.value;
        }
    }

    /*
     * 播放器编码级别
     */
    public enum VideoCodecLevel {
        LEVEL2(30), 	//LEVEL2
        LEVEL21(31), 	//LEVEL21
        LEVEL22(32),	//LEVEL22
        LEVEL3(33),		//LEVEL3
        LEVEL31(34), 	//LEVEL31
        LEVEL32(35),	//LEVEL32
        LEVEL4(36),		//LEVEL4
        LEVEL41(37), 	//LEVEL41
        LEVEL42(38),	//LEVEL42
        LEVEL5(39),		//LEVEL5
        LEVEL51(40), 	//LEVEL51
        LEVEL52(41),	//LEVEL52
        // # H.265 main tier, level 3
        HEVCMainTierLevel3(42),
        // # H.265 main tier, level 3.1
        HEVCMainTierLevel31(43),
        // # H.265 main tier, level 4
        HEVCMainTierLevel4(44),
        // # H.265 main tier, level 4.1
        HEVCMainTierLevel41(45),
        // # H.265 high tier, level 3
        HEVCHighTierLevel3(46),
        // # H.265 high tier, level 3.1
        HEVCHighTierLevel31(47),
        // # H.265 high tier, level 4
        HEVCHighTierLevel4(48),
        // # H.265 high tier, level 4.1
        HEVCHighTierLevel41(49);

        private int value;

        private VideoCodecLevel(int value) {
            this.value = value;
        }

        /**
         * Codes 30 to 49 map to the constants in declaration order. An unlisted value such as 0 or
         * 50 falls back to LEVEL4 (36).
         */
        public static VideoCodecLevel getEnum(int value) {
            switch (value) {
            case 22:
                return LEVEL22;
            case 30:
                return LEVEL2;
            case 31:
                return LEVEL21;
            case 32:
                return LEVEL22;
            case 33:
                return LEVEL3;
            case 34:
                return LEVEL31;
            case 35:
                return LEVEL32;
            case 36:
                return LEVEL4;
            case 37:
                return LEVEL41;
            case 38:
                return LEVEL42;
            case 39:
                return LEVEL5;
            case 40:
                return LEVEL51;
            case 41:
                return LEVEL52;
            case 42:
                return HEVCMainTierLevel3;
            case 43:
                return HEVCMainTierLevel31;
            case 44:
                return HEVCMainTierLevel4;
            case 45:
                return HEVCMainTierLevel41;
            case 46:
                return HEVCHighTierLevel3;
            case 47:
                return HEVCHighTierLevel31;
            case 48:
                return HEVCHighTierLevel4;
            case 49:
                return HEVCHighTierLevel41;
            }
            return LEVEL4;
        }

        public int valueOf() {
            return this.value;
        }
    }

    /*
     * 编码器类型
     */
    public static final int SOFT_ENCODE = 100; 		//软件编码
    public static final int HARDWARE_ENCODE = 101; 	//硬编码

    /*
     * 视频显示模式
     */
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 301; 					//视频拉伸
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 302; 	//视频剪裁

    /*
     * 编辑默认模式
     */
    public enum EditorMode {
        /**
         * DEFAULT_MODE edits according to the current settings; the other two force compression or
         * conversion.
         */
        DEFAULT_MODE(200), 	//默认编辑模式（按设置来编辑）
        COMPRESS_MODE(201), //压缩模式
        CONVERT_MODE(202); 	//转码模式

        private int value;

        private EditorMode(int value) {
            this.value = value;
        }

        public int valueOf() {
            return this.value;
        }
    }

    /*
     * 日志输出类型
     */
    public static final int CONSOLE_OUT = 701; 					//控制台输出
    public static final int FILE_OUT = 702; 					//文件输出
    public static final int NETWORK_OUT = 703; 					//网络输出
    public static final int CONSOLE_AND_FILE_OUT = 704; 		//控制台和文件输出
    public static final int CONSOLE_NETWORK_OUT = 705; 			//控制台和网络输出
    public static final int FILE_NETWORK_OUT = 706; 			//文件和网络输出
    public static final int CONSOLE_FILE_NETWORK_OUT = 707; 	//控制台和文件和网络输出

    //解码模式
    public static final int DECODE_HW = 401; 		//硬解码
    public static final int DECODE_SW = 402; 		//软解码
    public static final int DECODE_MHW = 403; 		//软解码+硬解码
    public static final int DECODE_MHW_AUTO = 403; 	//软解码+硬解码智能切换
    public static final int DECODE_DUAL = 405; 		//软解码+硬解码双开功能


    /**
      *分辨率类型
      */ 
    public enum ResolutionType {
        /**
         * Codes 0 to 6 rise with resolution, with 0 meaning not known.
         */
        RESOLUTION_UNKNOWN(0), 	//默认
        RESOLUTION_360P(1), 	//360P
        RESOLUTION_480P(2), 	//480P
        RESOLUTION_720P(3), 	//720P
        RESOLUTION_1080P(4), 	//1080P
        RESOLUTION_2K(5), 		//2K
        RESOLUTION_4K(6); 		//4K

        private int value;
        private ResolutionType(int value) {
            this.value = value;
        }
        
        /**
         * Any value outside 0–6, for example 7 or -1, maps to RESOLUTION_UNKNOWN, the same as 0.
         */
        public static ResolutionType getEnum(int value) {
            switch (value) {
            case 0:
                return RESOLUTION_UNKNOWN;
            case 1:
                return RESOLUTION_360P;
            case 2:
                return RESOLUTION_480P;
            case 3:
                return RESOLUTION_720P;
            case 4:
                return RESOLUTION_1080P;
            case 5:
                return RESOLUTION_2K;
            case 6:
                return RESOLUTION_4K;
            }
            return RESOLUTION_UNKNOWN;
        }

        public int valueOf() {
            return this.value;
        }
    }

    /*
     * 检测结果
     */
    public static final int DETECTOR_RESULT_META_ABNORMAL = 2102; 	//MEDIA META 信息异常，如分辨率小于8
    public static final int DETECTOR_RESULT_TRACK_ABNORMAL = 2101; 	//音视频 track异常，如音频视频推尖下载下来视频meta和原提有差异。
    public static final int DETECTOR_RESULT_NOT_SIMILAR = 2103; 	//相似度检测不通过
    public static final int DETECTOR_RESULT_PURE_COLOR = 2104; 	//黑屏检测，如果检测到推尖下载的视频是黑平，告警。
    public static final int DETECTOR_RESULT_META_WH_ABNORMAL = 2201; 	//MEDIA META 音视频宽高不一致
    public static final int DETECTOR_RESULT_META_FRAME_RATE_ABNORMALL = 2202; 	//MEDIA META 视频帧率校验异常
    public static final int DETECTOR_RESULT_DURATION_ABNORMAL = 2203; 	//MEDIA META 音视频时长异常
    public static final int DETECTOR_RESULT_O_BITRATE_ABNORMAL = 2204;  //超分播放时视频原始码率过低
    public static final int DETECTOR_RESULT_C_BITRATE_ABNORMAL = 2205;  //超分播放超分后码率过低

}
