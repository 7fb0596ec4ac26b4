package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * The data of one remote-config response: one area a field, under its area key. Each area is
 * absent (null) when the response does not carry it.
 */
data class AmisResponseData(
    @SerializedName("share_space_business_area")
    val shareSpaceBusinessArea: ShareSpaceBusinessArea? = null,
    @SerializedName("config_server_cfg_activity_pad")
    val configServerCfgActivityPad: ConfigServerCfgActivityPad? = null,
    @SerializedName("mazu_log_area")
    val mazuLogArea: MazuLogArea? = null,
    @SerializedName("nd_share_join_group")
    val ndShareJoinGroup: NdShareJoinGroup? = null,
    @SerializedName("edit_info_sign")
    val editInfoSign: EditInfoSign? = null,
    @SerializedName("ai_collect")
    val aiCollect: AiCollect? = null,
    @SerializedName("config_theme_list")
    val configThemeList: ConfigThemeList? = null,
    @SerializedName("config_iphone")
    val configIphone: ConfigIphone? = null,
    @SerializedName("user_group_recommend_tags_area")
    val userGroupRecommendTagsArea: UserGroupRecommendTagsArea? = null,
    @SerializedName("p2p_config_area")
    val p2pConfigArea: P2pConfigArea? = null,
    @SerializedName("auto_amis_test")
    val autoAmisTest: AutoAmisTestConfig? = null,
    @SerializedName("edit_info_tag")
    val editInfoTag: EditInfoTag? = null,
    @SerializedName("uer_research_config")
    val uerResearchConfig: UerResearchConfig? = null,
    @SerializedName("aipet_template")
    val aipetTemplate: AipetTemplateConfig? = null,
    @SerializedName("ai_tools_home_config")
    val aiToolsHomeConfig: AiToolsHomeConfig? = null,
    @SerializedName("cross_deviceid")
    val crossDeviceid: CrossDeviceid? = null,
    @SerializedName("certification_user_area")
    val certificationUserArea: CertificationUserArea? = null,
    @SerializedName("video_priviledge")
    val videoPriviledge: VideoPriviledge? = null,
    @SerializedName("tv_yalog_clean_area")
    val tvYalogCleanArea: TvYalogCleanArea? = null,
    @SerializedName("share_risklabel_area")
    val shareRisklabelArea: ShareRisklabelArea? = null,
    @SerializedName("zhiyi_tuiquan")
    val zhiyiTuiquan: ZhiyiTuiquanConfig? = null,
    @SerializedName("space_exchange_config")
    val spaceExchangeConfig: SpaceExchangeConfig? = null,
    @SerializedName("config_guanjia")
    val configGuanjia: ConfigGuanjia? = null,
    @SerializedName("config_harmony_o_s_pc")
    val configHarmonyOSPc: ConfigHarmonyOSPc? = null,
    @SerializedName("config_ipad")
    val configIpad: ConfigIpad? = null,
    @SerializedName("netdisk_cloud_app")
    val netdiskCloudApp: NetdiskCloudApp? = null,
    @SerializedName("config_yikeios")
    val configYikeios: ConfigYikeios? = null,
    @SerializedName("file_tag_area")
    val fileTagArea: FileTagArea? = null,
    @SerializedName("av_home_config_area")
    val avHomeConfigArea: AvHomeConfigArea? = null,
    @SerializedName("enterprise_bankpay_entrance")
    val enterpriseBankpayEntrance: EnterpriseBankpayEntrance? = null,
    @SerializedName("p2p_sdk_config_pc")
    val p2pSdkConfigPc: P2pSdkConfigPc? = null,
    @SerializedName("tv_vip_guide")
    val tvVipGuide: TvVipGuide? = null,
    @SerializedName("agile_k_video_delivery")
    val agileKVideoDelivery: AgileKVideoDelivery? = null,
    @SerializedName("folder_switch_to_album_last_day_area")
    val folderSwitchToAlbumLastDayArea: FolderSwitchToAlbumLastDayArea? = null,
    @SerializedName("config_testlax")
    val configTestlax: ConfigTestlax? = null,
    @SerializedName("config_server_cfg_invoke_linux_p2psdk")
    val configServerCfgInvokeLinuxP2psdk: ConfigServerCfgInvokeLinuxP2psdk? = null,
    @SerializedName("im_csrf_check")
    val imCsrfCheck: ImCsrfCheck? = null,
    @SerializedName("test_lallljjss")
    val testLallljjss: TestLallljjss? = null,
    @SerializedName("file_icon_area")
    val fileIconArea: FileIconArea? = null,
    @SerializedName("customer_service_config")
    val customerServiceConfig: CustomerServiceConfig? = null,
    @SerializedName("huge_upgrade")
    val hugeUpgrade: HugeUpgrade? = null,
    @SerializedName("qrcode_switch")
    val qrcodeSwitch: QrcodeSwitch? = null,
    @SerializedName("aipet_material")
    val aipetMaterial: AipetMaterialConfig? = null,
    @SerializedName("coin_center_area")
    val coinCenterArea: CoinCenterArea? = null,
    @SerializedName("ocr_laboratory")
    val ocrLaboratory: OcrLaboratory? = null,
    @SerializedName("bdpan_new_feed_back_system_config_area")
    val newFeedBackSystemConfigArea: NewFeedBackSystemConfigArea? = null,
    @SerializedName("wap_share_plane_config")
    val wapSharePlaneConfig: WapSharePlaneConfig? = null,
    @SerializedName("aipet_style")
    val aipetStyle: AipetStyleConfig? = null,
    @SerializedName("static_word_area")
    val staticWordArea: StaticWordArea? = null,
    @SerializedName("web_workspace_recycle_timefilter")
    val webWorkspaceRecycleTimefilter: WebWorkspaceRecycleTimefilter? = null,
    @SerializedName("scan_home_alert_area")
    val scanHomeAlertArea: ScanHomeAlertArea? = null,
    @SerializedName("genflow_fe_sugs")
    val genflowFeSugs: GenflowFeSugs? = null,
    @SerializedName("custom_login_area")
    val customLoginArea: CustomLoginArea? = null,
    @SerializedName("diff_strategy")
    val diffStrategy: DiffStrategy? = null,
    @SerializedName("config_linux")
    val configLinux: ConfigLinux? = null,
    @SerializedName("tv_feedback")
    val tvFeedback: TvFeedback? = null,
    @SerializedName("business_gift_card_area")
    val businessGiftCardArea: BusinessGiftCardArea? = null,
    @SerializedName("kmp_function_switch_area")
    val kmpFunctionSwitchArea: KmpFunctionSwitchArea? = null,
    @SerializedName("config_genflowpro_pc_mac")
    val configGenflowproPcMac: ConfigGenflowproPcMac? = null,
    @SerializedName("config_tv")
    val configTv: ConfigTv? = null,
    @SerializedName("yike_event_home_pop")
    val yikeEventHomePop: YikeEventHomePop? = null,
    @SerializedName("aipet_biz_ad_zone_cfg")
    val aipetBizAdZoneCfg: AipetBizAdZoneConfig? = null,
    @SerializedName("config_winphone")
    val configWinphone: ConfigWinphone? = null,
    @SerializedName("scan_all_tool_banner_area")
    val scanAllToolBannerArea: ScanAllToolBannerArea? = null,
    @SerializedName("agile_k_video_player")
    val agileKVideoPlayer: AgileKVideoPlayer? = null,
    @SerializedName("test_publish1")
    val testPublish1: TestPublish1? = null,
    @SerializedName("external_link_splash_area")
    val externalLinkSplashArea: ExternalLinkSplashArea? = null,
    @SerializedName("study_points_gee_politics")
    val studyPointsGeePolitics: StudyPointsGeePolitics? = null,
    @SerializedName("wangpan_privacy_data_config")
    val wangpanPrivacyDataConfig: WangpanPrivacyDataConfig? = null,
    @SerializedName("config_server_cfg_invoke_pcygj")
    val configServerCfgInvokePcygj: ConfigServerCfgInvokePcygj? = null,
    @SerializedName("tv_video_cache_area")
    val tvVideoCacheArea: TvVideoCacheArea? = null,
    @SerializedName("account_setting_area")
    val accountSettingArea: AccountSettingArea? = null,
    @SerializedName("study_math")
    val studyMath: StudyMath? = null,
    @SerializedName("real_time_push")
    val realTimePush: RealTimePush? = null,
    @SerializedName("web_ai_tools_config")
    val webAiToolsConfig: WebAiToolsConfig? = null,
    @SerializedName("message_notification_setting_area")
    val messageNotificationSettingArea: MessageNotificationSettingAreaConfig? = null,
    @SerializedName("foo")
    val foo: FooConfig? = null,
    @SerializedName("workspace_recommended_service_card_area")
    val workspaceRecommendedServiceCardArea: WorkspaceRecommendedServiceCardArea? = null,
    @SerializedName("p2p_sdk_config_mac")
    val p2pSdkConfigMac: P2pSdkConfigMac? = null,
    @SerializedName("p2p_sdk_config_android")
    val p2pSdkConfigAndroid: P2pSdkConfigAndroid? = null,
    @SerializedName("ai_photostudio_area")
    val aiPhotostudioArea: AiPhotostudioArea? = null,
    @SerializedName("kmp_album_area")
    val kmpAlbumArea: KmpAlbumArea? = null,
    @SerializedName("summer_activities_area2026")
    val summerActivitiesArea2026: SummerActivitiesArea2026? = null,
    @SerializedName("baidu_ocpc_report")
    val ocpcReport: BaiduOcpcReportConfig? = null,
    @SerializedName("channel_config_area")
    val channelConfigArea: ChannelConfigArea? = null,
    @SerializedName("public_guide_config")
    val publicGuideConfig: PublicGuideConfig? = null,
    @SerializedName("config_mac")
    val configMac: ConfigMac? = null,
    @SerializedName("tv_search_area")
    val tvSearchArea: TvSearchArea? = null,
    @SerializedName("ocr_edge_auto_recognize")
    val ocrEdgeAutoRecognize: OcrEdgeAutoRecognize? = null,
    @SerializedName("header_gold_coin_area")
    val headerGoldCoinArea: HeaderGoldCoinArea? = null,
    @SerializedName("sharelink_wap_config")
    val sharelinkWapConfig: SharelinkWapConfig? = null,
    @SerializedName("aipan_tools")
    val aipanTools: AipanToolsConfig? = null,
    @SerializedName("yike_resource_list_icon")
    val yikeResourceListIcon: YikeResourceListIconConfig? = null,
    @SerializedName("this_an_area")
    val thisAnArea: ThisAnArea? = null,
    @SerializedName("config_server_cfg_isp_check")
    val configServerCfgIspCheck: ConfigServerCfgIspCheck? = null,
    @SerializedName("checker_allow3d")
    val checkerAllow3d: CheckerAllow3d? = null,
    @SerializedName("enterprise_hot_update_area")
    val enterpriseHotUpdateArea: EnterpriseHotUpdateArea? = null,
    @SerializedName("node_key_rollback_area")
    val nodeKeyRollbackArea: NodeKeyRollbackArea? = null,
    @SerializedName("config_server_cfg_invoke_uniygj")
    val configServerCfgInvokeUniygj: ConfigServerCfgInvokeUniygj? = null,
    @SerializedName("connector_phone_list_area")
    val connectorPhoneListArea: ConnectorPhoneListArea? = null,
    @SerializedName("enterprise_cert_entrance")
    val enterpriseCertEntrance: EnterpriseCertEntrance? = null,
    @SerializedName("new_user_card")
    val newUserCard: NewUserCard? = null,
    @SerializedName("qq_mini_app")
    val qqMiniApp: QqMiniApp? = null,
    @SerializedName("device_collect")
    val deviceCollect: DeviceCollect? = null,
    @SerializedName("netdisk_web_video_config")
    val netdiskWebVideoConfig: NetdiskWebVideoConfig? = null,
    @SerializedName("new_album_trace_log_area")
    val newAlbumTraceLogArea: NewAlbumTraceLogAreaConfig? = null,
    @SerializedName("operational_activities_area")
    val operationalActivitiesArea: OperationalActivitiesArea? = null,
    @SerializedName("document_wps_preview_config_area")
    val documentWpsPreviewConfigArea: DocumentWpsPreviewConfigArea? = null,
    @SerializedName("test11111")
    val test11111: Test11111? = null,
    @SerializedName("share_uid_md5_uid_area")
    val shareUidMd5UidArea: ShareUidMd5UidArea? = null,
    @SerializedName("syncdisk_brand")
    val syncdiskBrand: SyncdiskBrand? = null,
    @SerializedName("listen_note_area")
    val listenNoteArea: ListenNoteArea? = null,
    @SerializedName("ocr_switch_area")
    val ocrSwitchArea: OcrSwitchArea? = null,
    @SerializedName("tv_audio_area")
    val tvAudioArea: TvAudioArea? = null,
    @SerializedName("config_server_cfg_invoke_p2_p_s_d_k_genflow_windows")
    val configServerCfgInvokeP2PSDKGenflowWindows: ConfigServerCfgInvokeP2PSDKGenflowWindows? = null,
    @SerializedName("doc_translation_area")
    val docTranslationArea: DocTranslationArea? = null,
    @SerializedName("home_kingkong_scan_area")
    val homeKingkongScanArea: HomeKingkongScanArea? = null,
    @SerializedName("scan_feedback_area")
    val scanFeedbackArea: ScanFeedbackArea? = null,
    @SerializedName("aipet_item_area")
    val aipetItemArea: AipetItemAreaConfig? = null,
    @SerializedName("agile_research_config")
    val agileResearchConfig: AgileResearchConfig? = null,
    @SerializedName("flutter_business_area")
    val flutterBusinessArea: FlutterBusinessArea? = null,
    @SerializedName("tvc_activities2026_config_area")
    val tvcActivities2026ConfigArea: TvcActivities2026ConfigArea? = null,
    @SerializedName("yike_album_search_recommend_tag")
    val yikeAlbumSearchRecommendTag: YikeAlbumSearchRecommendTag? = null,
    @SerializedName("config_genflowpro_android")
    val configGenflowproAndroid: ConfigGenflowproAndroid? = null,
    @SerializedName("tv_video_config_area")
    val tvVideoConfigArea: TvVideoConfigArea? = null,
    @SerializedName("plane_setting_area")
    val planeSettingArea: PlaneSettingArea? = null,
    @SerializedName("pdf_word_fission")
    val pdfWordFission: PdfWordFission? = null,
    @SerializedName("tv_video")
    val tvVideo: TvVideo? = null,
    @SerializedName("enterprise_share_file_list")
    val enterpriseShareFileList: EnterpriseShareFileList? = null,
    @SerializedName("yike_punctual_video")
    val yikePunctualVideo: YikePunctualVideoConfig? = null,
    @SerializedName("fsc_area")
    val fscArea: FscArea? = null,
    @SerializedName("fx_activity_config")
    val fxActivityConfig: FxActivityConfig? = null,
    @SerializedName("collect_info_tab")
    val collectInfoTab: CollectInfoTab? = null,
    @SerializedName("network_detection")
    val networkDetection: NetworkDetectionConfig? = null,
    @SerializedName("baby_album_memory")
    val babyAlbumMemory: BabyAlbumMemoryConfig? = null,
    @SerializedName("upload_sdk")
    val uploadSdk: UploadSdk? = null,
    @SerializedName("config_server_cfg_invoke_p2_p_s_d_k_i_phone")
    val configServerCfgInvokeP2PSDKIPhone: ConfigServerCfgInvokeP2PSDKIPhone? = null,
    @SerializedName("video_load_scene_guide_config")
    val videoLoadSceneGuideConfig: VideoLoadSceneGuideConfig? = null,
    @SerializedName("netdisk_offline_monitor")
    val netdiskOfflineMonitor: NetdiskOfflineMonitor? = null,
    @SerializedName("web_video_config_area")
    val webVideoConfigArea: WebVideoConfigArea? = null,
    @SerializedName("pc_soft_sharelink")
    val pcSoftSharelink: PcSoftSharelink? = null,
    @SerializedName("tv_vip_product")
    val tvVipProduct: TvVipProduct? = null,
    @SerializedName("public_home_config")
    val publicHomeConfig: PublicHomeConfig? = null,
    @SerializedName("test_area1")
    val testArea1: TestArea1? = null,
    @SerializedName("docscan_share_wechat_area")
    val docscanShareWechatArea: DocscanShareWechatArea? = null,
    @SerializedName("config_iphone1_skin")
    val configIphone1Skin: ConfigIphone1Skin? = null,
    @SerializedName("share_ip_config")
    val shareIpConfig: ShareIpConfig? = null,
    @SerializedName("config_server_cfg_invoke_macygj")
    val configServerCfgInvokeMacygj: ConfigServerCfgInvokeMacygj? = null,
    @SerializedName("share_mobile_bind_white_uid")
    val shareMobileBindWhiteUid: ShareMobileBindWhiteUid? = null,
    @SerializedName("agile_research")
    val agileResearch: AgileResearch? = null,
    @SerializedName("wechat_share_area")
    val wechatShareArea: WechatShareArea? = null,
    @SerializedName("config_server_cfg_invoke_genflow_pro_pc_windows")
    val configServerCfgInvokeGenflowProPcWindows: ConfigServerCfgInvokeGenflowProPcWindows? = null,
    @SerializedName("config_web")
    val configWeb: ConfigWeb? = null,
    @SerializedName("workspace_pc_config")
    val workspacePcConfig: WorkspacePcConfig? = null,
    @SerializedName("video_config_area")
    val videoConfigArea: VideoConfigArea? = null,
    @SerializedName("kuku_dss_push_area")
    val kukuDssPushArea: KukuDssPushArea? = null,
    @SerializedName("config_genflowpro_ios")
    val configGenflowproIos: ConfigGenflowproIos? = null,
    @SerializedName("agile_k_doc_conversion")
    val agileKDocConversion: AgileKDocConversion? = null,
    @SerializedName("enterprise_hot_tools_area")
    val enterpriseHotToolsArea: EnterpriseHotToolsArea? = null,
    @SerializedName("config_genflowpro_pc_windows")
    val configGenflowproPcWindows: ConfigGenflowproPcWindows? = null,
    @SerializedName("config_server_cfg_invoke_p2psdk")
    val configServerCfgInvokeP2psdk: ConfigServerCfgInvokeP2psdk? = null,
    @SerializedName("open_official_website_config")
    val openOfficialWebsiteConfig: OpenOfficialWebsiteConfig? = null,
    @SerializedName("video_player_rule")
    val videoPlayerRule: VideoPlayerRule? = null,
    @SerializedName("config_server_cfg_invoke_p2_p_s_d_k_android")
    val configServerCfgInvokeP2PSDKAndroid: ConfigServerCfgInvokeP2PSDKAndroid? = null,
    @SerializedName("im_official_user_area")
    val imOfficialUserArea: ImOfficialUserArea? = null,
    @SerializedName("onecloud_serv_cfg")
    val onecloudServCfg: OnecloudServCfg? = null,
    @SerializedName("config_androidp2psdk")
    val configAndroidp2psdk: ConfigAndroidP2psdk? = null,
    @SerializedName("shared_tab_area")
    val sharedTabArea: SharedTabArea? = null,
    @SerializedName("netdisk_wangpan_protocal")
    val netdiskWangpanProtocal: NetdiskWangpanProtocol? = null,
    @SerializedName("netdisk_youth_protocal")
    val netdiskYouthProtocal: NetdiskYouthProtocol? = null,
    @SerializedName("enterprise_permit_explain")
    val enterprisePermitExplain: EnterprisePermitExplain? = null,
    @SerializedName("config_server_cfg_invoke_p2_p_s_d_k_genflow_mac")
    val configServerCfgInvokeP2PSDKGenflowMac: ConfigServerCfgInvokeP2PSDKGenflowMac? = null,
    @SerializedName("ai_note")
    val aiNote: AiNote? = null,
    @SerializedName("presearch_area")
    val presearchArea: PresearchArea? = null,
    @SerializedName("netdisk_wx_config")
    val netdiskWxConfig: NetdiskWxConfig? = null,
    @SerializedName("ai_search_sugs_area")
    val aiSearchSugsArea: AiSearchSugsArea? = null,
    @SerializedName("hongmeng_test")
    val hongmengTest: HongmengTest? = null,
    @SerializedName("ai_learn_note_area")
    val aiLearnNoteArea: AiLearnNoteArea? = null,
    @SerializedName("p2p_sdk_config_global_test")
    val p2pSdkConfigGlobalTest: P2pSdkConfigGlobalTest? = null,
    @SerializedName("config_iphone0_skin")
    val configIphone0Skin: ConfigIphone0Skin? = null,
    @SerializedName("image_edit_native_capability16051585")
    val imageEditNativeCapability16051585: ImageEditNativeCapability16051585? = null,
    @SerializedName("web_netdisk_tools_config")
    val webNetdiskToolsConfig: WebNetdiskToolsConfig? = null,
    @SerializedName("config_windows")
    val configWindows: ConfigWindows? = null,
    @SerializedName("config_server_cfg_invoke_genflow_pro_pc_mac")
    val configServerCfgInvokeGenflowProPcMac: ConfigServerCfgInvokeGenflowProPcMac? = null,
    @SerializedName("public_tiny_tts")
    val publicTinyTts: PublicTinyTts? = null,
    @SerializedName("bdpan_file_clean_tools_area")
    val fileCleanToolsArea: FileCleanToolsArea? = null,
    @SerializedName("config_p2p_pcsdk")
    val configP2pPcsdk: ConfigP2pPcsdk? = null,
    @SerializedName("pmsmake_area")
    val pmsmakeArea: PmsmakeArea? = null,
    @SerializedName("ainote_expected_time_key")
    val ainoteExpectedTimeKey: AinoteExpectedTimeKey? = null,
    @SerializedName("scan_guide_data_area")
    val scanGuideDataArea: ScanGuideDataArea? = null,
    @SerializedName("offline_download_business_guide_area")
    val offlineDownloadBusinessGuideArea: OfflineDownloadBusinessGuideArea? = null,
    @SerializedName("config_yikeandroid")
    val configYikeandroid: ConfigYikeandroid? = null,
    @SerializedName("genflow_pro_activity")
    val genflowProActivity: GenflowProActivity? = null,
    @SerializedName("crash_area")
    val crashArea: CrashArea? = null,
    @SerializedName("video_lesson_area")
    val videoLessonArea: VideoLessonArea? = null,
    @SerializedName("enterprise_space_document_pay_guide")
    val enterpriseSpaceDocumentPayGuide: EnterpriseSpaceDocumentPayGuide? = null,
    @SerializedName("dss_push_area")
    val dssPushArea: DssPushArea? = null,
    @SerializedName("tv_video_play")
    val tvVideoPlay: TvVideoPlay? = null,
    @SerializedName("yike_operation_tools_config")
    val yikeOperationToolsConfig: YikeOperationToolsConfig? = null,
    @SerializedName("pc_image_editor_assistant")
    val pcImageEditorAssistant: PcImageEditorAssistant? = null,
    @SerializedName("syncdisk_brand_b")
    val syncdiskBrandB: SyncdiskBrandB? = null,
    @SerializedName("plus_panel_entrance_config")
    val plusPanelEntranceConfig: PlusPanelEntranceConfig? = null,
    @SerializedName("agile_k_doc_preview")
    val agileKDocPreview: AgileKDocPreview? = null,
    @SerializedName("image_edit_ui_framework16051585")
    val imageEditUiFramework16051585: ImageEditUiFramework16051585? = null,
    @SerializedName("yike_resource_list_pop_up")
    val yikeResourceListPopUp: YikeResourceListPopUpConfig? = null,
    @SerializedName("aipet_signin_task_config")
    val aipetSigninTaskConfig: AipetSigninTaskConfig? = null,
    @SerializedName("config_android")
    val configAndroid: ConfigAndroid? = null,
    @SerializedName("tv_video_performance_area")
    val tvVideoPerformanceArea: TvVideoPerformanceArea? = null,
    @SerializedName("yike_classify_ratio")
    val yikeClassifyRatio: YikeClassifyRatio? = null
)
