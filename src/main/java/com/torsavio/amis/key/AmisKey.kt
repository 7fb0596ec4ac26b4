/*
 * Lists the string keys of the amis configuration as enum constants, each carrying its key text in
 * value. Code picks a constant and reads value to get the exact string. For each of the 212
 * entries, that string is the constant name in lower case, so names and values are unique
 * together. The enum has no members besides value, and the order of the entries fixes each
 * ordinal.
 */
package com.torsavio.amis.key

/**
 * value is the only state. Kotlin's valueOf and entries match on the upper-case constant name, so
 * valueOf("config_tv") throws IllegalArgumentException while valueOf("CONFIG_TV") returns
 * CONFIG_TV. Turning a received key string back into a constant needs a search such as
 * entries.firstOrNull { it.value == key }, which gives null for unknown text.
 */
enum class AmisKey(val value: String) {

    /**
     * This is the first entry, so its ordinal is 0. Code that stores ordinals or relies on
     * declaration order sees every later entry shift by one if an entry is inserted above it or
     * removed.
     */
    SHARE_SPACE_BUSINESS_AREA("share_space_business_area"),
    CONFIG_SERVER_CFG_ACTIVITY_PAD("config_server_cfg_activity_pad"),
    /**
     * REQUEST_ID, like ERRNO and ERRMSG further down, has the same type as every area key, so
     * nothing in the enum stops a caller from passing one where an area key is expected.
     */
    REQUEST_ID("request_id"),
    MAZU_LOG_AREA("mazu_log_area"),
    ND_SHARE_JOIN_GROUP("nd_share_join_group"),
    EDIT_INFO_SIGN("edit_info_sign"),
    AI_COLLECT("ai_collect"),
    CONFIG_THEME_LIST("config_theme_list"),
    CONFIG_IPHONE("config_iphone"),
    USER_GROUP_RECOMMEND_TAGS_AREA("user_group_recommend_tags_area"),
    P2P_CONFIG_AREA("p2p_config_area"),
    AUTO_AMIS_TEST("auto_amis_test"),
    EDIT_INFO_TAG("edit_info_tag"),
    UER_RESEARCH_CONFIG("uer_research_config"),
    AIPET_TEMPLATE("aipet_template"),
    AI_TOOLS_HOME_CONFIG("ai_tools_home_config"),
    CROSS_DEVICEID("cross_deviceid"),
    CERTIFICATION_USER_AREA("certification_user_area"),
    VIDEO_PRIVILEDGE("video_priviledge"),
    TV_YALOG_CLEAN_AREA("tv_yalog_clean_area"),
    SHARE_RISKLABEL_AREA("share_risklabel_area"),
    ZHIYI_TUIQUAN("zhiyi_tuiquan"),
    SPACE_EXCHANGE_CONFIG("space_exchange_config"),
    CONFIG_GUANJIA("config_guanjia"),
    /**
     * Each single letter stays its own underscore-separated segment, so value is
     * config_harmony_o_s_pc, and a key spelled config_harmonyos_pc does not match this entry.
     */
    CONFIG_HARMONY_O_S_PC("config_harmony_o_s_pc"),
    CONFIG_IPAD("config_ipad"),
    NETDISK_CLOUD_APP("netdisk_cloud_app"),
    CONFIG_YIKEIOS("config_yikeios"),
    FILE_TAG_AREA("file_tag_area"),
    AV_HOME_CONFIG_AREA("av_home_config_area"),
    ENTERPRISE_BANKPAY_ENTRANCE("enterprise_bankpay_entrance"),
    P2P_SDK_CONFIG_PC("p2p_sdk_config_pc"),
    TV_VIP_GUIDE("tv_vip_guide"),
    AGILE_K_VIDEO_DELIVERY("agile_k_video_delivery"),
    FOLDER_SWITCH_TO_ALBUM_LAST_DAY_AREA("folder_switch_to_album_last_day_area"),
    CONFIG_TESTLAX("config_testlax"),
    CONFIG_SERVER_CFG_INVOKE_LINUX_P2PSDK("config_server_cfg_invoke_linux_p2psdk"),
    IM_CSRF_CHECK("im_csrf_check"),
    TEST_LALLLJJSS("test_lallljjss"),
    FILE_ICON_AREA("file_icon_area"),
    CUSTOMER_SERVICE_CONFIG("customer_service_config"),
    HUGE_UPGRADE("huge_upgrade"),
    QRCODE_SWITCH("qrcode_switch"),
    AIPET_MATERIAL("aipet_material"),
    COIN_CENTER_AREA("coin_center_area"),
    OCR_LABORATORY("ocr_laboratory"),
    BDPAN_NEW_FEED_BACK_SYSTEM_CONFIG_AREA("bdpan_new_feed_back_system_config_area"),
    WAP_SHARE_PLANE_CONFIG("wap_share_plane_config"),
    AIPET_STYLE("aipet_style"),
    STATIC_WORD_AREA("static_word_area"),
    WEB_WORKSPACE_RECYCLE_TIMEFILTER("web_workspace_recycle_timefilter"),
    SCAN_HOME_ALERT_AREA("scan_home_alert_area"),
    GENFLOW_FE_SUGS("genflow_fe_sugs"),
    CUSTOM_LOGIN_AREA("custom_login_area"),
    ERRNO("errno"),
    DIFF_STRATEGY("diff_strategy"),
    CONFIG_LINUX("config_linux"),
    TV_FEEDBACK("tv_feedback"),
    BUSINESS_GIFT_CARD_AREA("business_gift_card_area"),
    KMP_FUNCTION_SWITCH_AREA("kmp_function_switch_area"),
    CONFIG_GENFLOWPRO_PC_MAC("config_genflowpro_pc_mac"),
    CONFIG_TV("config_tv"),
    YIKE_EVENT_HOME_POP("yike_event_home_pop"),
    AIPET_BIZ_AD_ZONE_CFG("aipet_biz_ad_zone_cfg"),
    ERRMSG("errmsg"),
    CONFIG_WINPHONE("config_winphone"),
    SCAN_ALL_TOOL_BANNER_AREA("scan_all_tool_banner_area"),
    AGILE_K_VIDEO_PLAYER("agile_k_video_player"),
    TEST_PUBLISH1("test_publish1"),
    EXTERNAL_LINK_SPLASH_AREA("external_link_splash_area"),
    STUDY_POINTS_GEE_POLITICS("study_points_gee_politics"),
    WANGPAN_PRIVACY_DATA_CONFIG("wangpan_privacy_data_config"),
    CONFIG_SERVER_CFG_INVOKE_PCYGJ("config_server_cfg_invoke_pcygj"),
    TV_VIDEO_CACHE_AREA("tv_video_cache_area"),
    ACCOUNT_SETTING_AREA("account_setting_area"),
    STUDY_MATH("study_math"),
    REAL_TIME_PUSH("real_time_push"),
    WEB_AI_TOOLS_CONFIG("web_ai_tools_config"),
    MESSAGE_NOTIFICATION_SETTING_AREA("message_notification_setting_area"),
    /**
     * FOO is an ordinary entry like the rest. Deleting it, or TEST11111 and TEST_LALLLJJSS below,
     * breaks any code that names it and lowers the ordinal of every entry after it.
     */
    FOO("foo"),
    WORKSPACE_RECOMMENDED_SERVICE_CARD_AREA("workspace_recommended_service_card_area"),
    P2P_SDK_CONFIG_MAC("p2p_sdk_config_mac"),
    P2P_SDK_CONFIG_ANDROID("p2p_sdk_config_android"),
    AI_PHOTOSTUDIO_AREA("ai_photostudio_area"),
    KMP_ALBUM_AREA("kmp_album_area"),
    /**
     * Digits are copied unchanged, with no underscore added before them, so
     * SUMMER_ACTIVITIES_AREA2026 maps to summer_activities_area2026, not
     * summer_activities_area_2026.
     */
    SUMMER_ACTIVITIES_AREA2026("summer_activities_area2026"),
    BAIDU_OCPC_REPORT("baidu_ocpc_report"),
    /**
     * Like every entry, this value is exactly the lower-cased name. Keeping that rule for a new
     * entry, as in NEW_AREA("new_area"), keeps both names and values unique and makes each value
     * predictable from its name.
     */
    CHANNEL_CONFIG_AREA("channel_config_area"),
    PUBLIC_GUIDE_CONFIG("public_guide_config"),
    CONFIG_MAC("config_mac"),
    TV_SEARCH_AREA("tv_search_area"),
    OCR_EDGE_AUTO_RECOGNIZE("ocr_edge_auto_recognize"),
    HEADER_GOLD_COIN_AREA("header_gold_coin_area"),
    SHARELINK_WAP_CONFIG("sharelink_wap_config"),
    AIPAN_TOOLS("aipan_tools"),
    YIKE_RESOURCE_LIST_ICON("yike_resource_list_icon"),
    THIS_AN_AREA("this_an_area"),
    CONFIG_SERVER_CFG_ISP_CHECK("config_server_cfg_isp_check"),
    CHECKER_ALLOW3D("checker_allow3d"),
    ENTERPRISE_HOT_UPDATE_AREA("enterprise_hot_update_area"),
    NODE_KEY_ROLLBACK_AREA("node_key_rollback_area"),
    CONFIG_SERVER_CFG_INVOKE_UNIYGJ("config_server_cfg_invoke_uniygj"),
    CONNECTOR_PHONE_LIST_AREA("connector_phone_list_area"),
    ENTERPRISE_CERT_ENTRANCE("enterprise_cert_entrance"),
    NEW_USER_CARD("new_user_card"),
    QQ_MINI_APP("qq_mini_app"),
    DEVICE_COLLECT("device_collect"),
    NETDISK_WEB_VIDEO_CONFIG("netdisk_web_video_config"),
    NEW_ALBUM_TRACE_LOG_AREA("new_album_trace_log_area"),
    OPERATIONAL_ACTIVITIES_AREA("operational_activities_area"),
    DOCUMENT_WPS_PREVIEW_CONFIG_AREA("document_wps_preview_config_area"),
    TEST11111("test11111"),
    SHARE_UID_MD5_UID_AREA("share_uid_md5_uid_area"),
    SYNCDISK_BRAND("syncdisk_brand"),
    LISTEN_NOTE_AREA("listen_note_area"),
    OCR_SWITCH_AREA("ocr_switch_area"),
    TV_AUDIO_AREA("tv_audio_area"),
    /**
     * Every one-letter segment in this name is kept, giving
     * config_server_cfg_invoke_p2_p_s_d_k_genflow_windows. CONFIG_SERVER_CFG_INVOKE_P2PSDK keeps
     * p2psdk joined, so the two spellings are distinct keys.
     */
    CONFIG_SERVER_CFG_INVOKE_P2_P_S_D_K_GENFLOW_WINDOWS("config_server_cfg_invoke_p2_p_s_d_k_genflow_windows"),
    DOC_TRANSLATION_AREA("doc_translation_area"),
    HOME_KINGKONG_SCAN_AREA("home_kingkong_scan_area"),
    SCAN_FEEDBACK_AREA("scan_feedback_area"),
    AIPET_ITEM_AREA("aipet_item_area"),
    AGILE_RESEARCH_CONFIG("agile_research_config"),
    FLUTTER_BUSINESS_AREA("flutter_business_area"),
    TVC_ACTIVITIES2026_CONFIG_AREA("tvc_activities2026_config_area"),
    YIKE_ALBUM_SEARCH_RECOMMEND_TAG("yike_album_search_recommend_tag"),
    CONFIG_GENFLOWPRO_ANDROID("config_genflowpro_android"),
    TV_VIDEO_CONFIG_AREA("tv_video_config_area"),
    PLANE_SETTING_AREA("plane_setting_area"),
    PDF_WORD_FISSION("pdf_word_fission"),
    /**
     * TV_VIDEO's value is a prefix of tv_video_play, tv_video_config_area and the other tv_video
     * entries, so matching by startsWith would return several constants where an equality check
     * returns one.
     */
    TV_VIDEO("tv_video"),
    ENTERPRISE_SHARE_FILE_LIST("enterprise_share_file_list"),
    YIKE_PUNCTUAL_VIDEO("yike_punctual_video"),
    FSC_AREA("fsc_area"),
    FX_ACTIVITY_CONFIG("fx_activity_config"),
    COLLECT_INFO_TAB("collect_info_tab"),
    NETWORK_DETECTION("network_detection"),
    BABY_ALBUM_MEMORY("baby_album_memory"),
    UPLOAD_SDK("upload_sdk"),
    CONFIG_SERVER_CFG_INVOKE_P2_P_S_D_K_I_PHONE("config_server_cfg_invoke_p2_p_s_d_k_i_phone"),
    VIDEO_LOAD_SCENE_GUIDE_CONFIG("video_load_scene_guide_config"),
    NETDISK_OFFLINE_MONITOR("netdisk_offline_monitor"),
    WEB_VIDEO_CONFIG_AREA("web_video_config_area"),
    PC_SOFT_SHARELINK("pc_soft_sharelink"),
    TV_VIP_PRODUCT("tv_vip_product"),
    PUBLIC_HOME_CONFIG("public_home_config"),
    TEST_AREA1("test_area1"),
    DOCSCAN_SHARE_WECHAT_AREA("docscan_share_wechat_area"),
    /**
     * CONFIG_IPHONE1_SKIN and CONFIG_IPHONE0_SKIN differ only by the digit, and both differ from
     * CONFIG_IPHONE. Lookups by value compare whole strings, so none of them matches another.
     */
    CONFIG_IPHONE1_SKIN("config_iphone1_skin"),
    SHARE_IP_CONFIG("share_ip_config"),
    CONFIG_SERVER_CFG_INVOKE_MACYGJ("config_server_cfg_invoke_macygj"),
    SHARE_MOBILE_BIND_WHITE_UID("share_mobile_bind_white_uid"),
    AGILE_RESEARCH("agile_research"),
    WECHAT_SHARE_AREA("wechat_share_area"),
    CONFIG_SERVER_CFG_INVOKE_GENFLOW_PRO_PC_WINDOWS("config_server_cfg_invoke_genflow_pro_pc_windows"),
    CONFIG_WEB("config_web"),
    WORKSPACE_PC_CONFIG("workspace_pc_config"),
    VIDEO_CONFIG_AREA("video_config_area"),
    KUKU_DSS_PUSH_AREA("kuku_dss_push_area"),
    CONFIG_GENFLOWPRO_IOS("config_genflowpro_ios"),
    AGILE_K_DOC_CONVERSION("agile_k_doc_conversion"),
    ENTERPRISE_HOT_TOOLS_AREA("enterprise_hot_tools_area"),
    CONFIG_GENFLOWPRO_PC_WINDOWS("config_genflowpro_pc_windows"),
    CONFIG_SERVER_CFG_INVOKE_P2PSDK("config_server_cfg_invoke_p2psdk"),
    OPEN_OFFICIAL_WEBSITE_CONFIG("open_official_website_config"),
    VIDEO_PLAYER_RULE("video_player_rule"),
    CONFIG_SERVER_CFG_INVOKE_P2_P_S_D_K_ANDROID("config_server_cfg_invoke_p2_p_s_d_k_android"),
    IM_OFFICIAL_USER_AREA("im_official_user_area"),
    ONECLOUD_SERV_CFG("onecloud_serv_cfg"),
    CONFIG_ANDROIDP2PSDK("config_androidp2psdk"),
    SHARED_TAB_AREA("shared_tab_area"),
    NETDISK_WANGPAN_PROTOCAL("netdisk_wangpan_protocal"),
    NETDISK_YOUTH_PROTOCAL("netdisk_youth_protocal"),
    ENTERPRISE_PERMIT_EXPLAIN("enterprise_permit_explain"),
    CONFIG_SERVER_CFG_INVOKE_P2_P_S_D_K_GENFLOW_MAC("config_server_cfg_invoke_p2_p_s_d_k_genflow_mac"),
    AI_NOTE("ai_note"),
    PRESEARCH_AREA("presearch_area"),
    NETDISK_WX_CONFIG("netdisk_wx_config"),
    AI_SEARCH_SUGS_AREA("ai_search_sugs_area"),
    HONGMENG_TEST("hongmeng_test"),
    AI_LEARN_NOTE_AREA("ai_learn_note_area"),
    P2P_SDK_CONFIG_GLOBAL_TEST("p2p_sdk_config_global_test"),
    CONFIG_IPHONE0_SKIN("config_iphone0_skin"),
    /**
     * The trailing digits are part of both the name and the value, and they are compared like any
     * other character.
     */
    IMAGE_EDIT_NATIVE_CAPABILITY16051585("image_edit_native_capability16051585"),
    WEB_NETDISK_TOOLS_CONFIG("web_netdisk_tools_config"),
    CONFIG_WINDOWS("config_windows"),
    CONFIG_SERVER_CFG_INVOKE_GENFLOW_PRO_PC_MAC("config_server_cfg_invoke_genflow_pro_pc_mac"),
    PUBLIC_TINY_TTS("public_tiny_tts"),
    BDPAN_FILE_CLEAN_TOOLS_AREA("bdpan_file_clean_tools_area"),
    CONFIG_P2P_PCSDK("config_p2p_pcsdk"),
    PMSMAKE_AREA("pmsmake_area"),
    AINOTE_EXPECTED_TIME_KEY("ainote_expected_time_key"),
    SCAN_GUIDE_DATA_AREA("scan_guide_data_area"),
    OFFLINE_DOWNLOAD_BUSINESS_GUIDE_AREA("offline_download_business_guide_area"),
    CONFIG_YIKEANDROID("config_yikeandroid"),
    GENFLOW_PRO_ACTIVITY("genflow_pro_activity"),
    CRASH_AREA("crash_area"),
    VIDEO_LESSON_AREA("video_lesson_area"),
    ENTERPRISE_SPACE_DOCUMENT_PAY_GUIDE("enterprise_space_document_pay_guide"),
    DSS_PUSH_AREA("dss_push_area"),
    TV_VIDEO_PLAY("tv_video_play"),
    YIKE_OPERATION_TOOLS_CONFIG("yike_operation_tools_config"),
    PC_IMAGE_EDITOR_ASSISTANT("pc_image_editor_assistant"),
    /**
     * SYNCDISK_BRAND_B and SYNCDISK_BRAND are separate entries. A prefix match on syncdisk_brand
     * would hit both, so only a whole-string comparison tells them apart.
     */
    SYNCDISK_BRAND_B("syncdisk_brand_b"),
    PLUS_PANEL_ENTRANCE_CONFIG("plus_panel_entrance_config"),
    AGILE_K_DOC_PREVIEW("agile_k_doc_preview"),
    IMAGE_EDIT_UI_FRAMEWORK16051585("image_edit_ui_framework16051585"),
    YIKE_RESOURCE_LIST_POP_UP("yike_resource_list_pop_up"),
    AIPET_SIGNIN_TASK_CONFIG("aipet_signin_task_config"),
    CONFIG_ANDROID("config_android"),
    TV_VIDEO_PERFORMANCE_AREA("tv_video_performance_area"),
    /**
     * YIKE_CLASSIFY_RATIO is the last entry, with ordinal 211 of 212. The trailing comma is
     * allowed, but adding properties or functions to the enum body needs a semicolon to end the
     * entry list first.
     */
    YIKE_CLASSIFY_RATIO("yike_classify_ratio"),

}
