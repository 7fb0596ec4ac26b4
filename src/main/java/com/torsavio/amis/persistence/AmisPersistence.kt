package com.torsavio.amis.persistence

import android.content.Context
import com.torsavio.amis.config.AreaConfigVersionHelper
import com.torsavio.amis.config2.AccountSettingArea
import com.torsavio.amis.config2.AgileKDocConversion
import com.torsavio.amis.config2.AgileKDocPreview
import com.torsavio.amis.config2.AgileKVideoDelivery
import com.torsavio.amis.config2.AgileKVideoPlayer
import com.torsavio.amis.config2.AgileResearch
import com.torsavio.amis.config2.AgileResearchConfig
import com.torsavio.amis.config2.AiCollect
import com.torsavio.amis.config2.AiLearnNoteArea
import com.torsavio.amis.config2.AiNote
import com.torsavio.amis.config2.AiPhotostudioArea
import com.torsavio.amis.config2.AiSearchSugsArea
import com.torsavio.amis.config2.AiToolsHomeConfig
import com.torsavio.amis.config2.AinoteExpectedTimeKey
import com.torsavio.amis.config2.AipanToolsConfig
import com.torsavio.amis.config2.AipetBizAdZoneConfig
import com.torsavio.amis.config2.AipetItemAreaConfig
import com.torsavio.amis.config2.AipetMaterialConfig
import com.torsavio.amis.config2.AipetSigninTaskConfig
import com.torsavio.amis.config2.AipetStyleConfig
import com.torsavio.amis.config2.AipetTemplateConfig
import com.torsavio.amis.config2.AmisResponse
import com.torsavio.amis.config2.AutoAmisTestConfig
import com.torsavio.amis.config2.AvHomeConfigArea
import com.torsavio.amis.config2.BabyAlbumMemoryConfig
import com.torsavio.amis.config2.BusinessGiftCardArea
import com.torsavio.amis.config2.CertificationUserArea
import com.torsavio.amis.config2.ChannelConfigArea
import com.torsavio.amis.config2.CheckerAllow3d
import com.torsavio.amis.config2.CoinCenterArea
import com.torsavio.amis.config2.CollectInfoTab
import com.torsavio.amis.config2.ConfigAndroid
import com.torsavio.amis.config2.ConfigAndroidP2psdk
import com.torsavio.amis.config2.ConfigGenflowproAndroid
import com.torsavio.amis.config2.ConfigGenflowproIos
import com.torsavio.amis.config2.ConfigGenflowproPcMac
import com.torsavio.amis.config2.ConfigGenflowproPcWindows
import com.torsavio.amis.config2.ConfigGuanjia
import com.torsavio.amis.config2.ConfigHarmonyOSPc
import com.torsavio.amis.config2.ConfigIpad
import com.torsavio.amis.config2.ConfigIphone
import com.torsavio.amis.config2.ConfigIphone0Skin
import com.torsavio.amis.config2.ConfigIphone1Skin
import com.torsavio.amis.config2.ConfigLinux
import com.torsavio.amis.config2.ConfigMac
import com.torsavio.amis.config2.ConfigP2pPcsdk
import com.torsavio.amis.config2.ConfigServerCfgActivityPad
import com.torsavio.amis.config2.ConfigServerCfgInvokeGenflowProPcMac
import com.torsavio.amis.config2.ConfigServerCfgInvokeGenflowProPcWindows
import com.torsavio.amis.config2.ConfigServerCfgInvokeLinuxP2psdk
import com.torsavio.amis.config2.ConfigServerCfgInvokeMacygj
import com.torsavio.amis.config2.ConfigServerCfgInvokeP2PSDKAndroid
import com.torsavio.amis.config2.ConfigServerCfgInvokeP2PSDKGenflowMac
import com.torsavio.amis.config2.ConfigServerCfgInvokeP2PSDKGenflowWindows
import com.torsavio.amis.config2.ConfigServerCfgInvokeP2PSDKIPhone
import com.torsavio.amis.config2.ConfigServerCfgInvokeP2psdk
import com.torsavio.amis.config2.ConfigServerCfgInvokePcygj
import com.torsavio.amis.config2.ConfigServerCfgInvokeUniygj
import com.torsavio.amis.config2.ConfigServerCfgIspCheck
import com.torsavio.amis.config2.ConfigTestlax
import com.torsavio.amis.config2.ConfigThemeList
import com.torsavio.amis.config2.ConfigTv
import com.torsavio.amis.config2.ConfigWeb
import com.torsavio.amis.config2.ConfigWindows
import com.torsavio.amis.config2.ConfigWinphone
import com.torsavio.amis.config2.ConfigYikeandroid
import com.torsavio.amis.config2.ConfigYikeios
import com.torsavio.amis.config2.ConnectorPhoneListArea
import com.torsavio.amis.config2.CrashArea
import com.torsavio.amis.config2.CrossDeviceid
import com.torsavio.amis.config2.CustomLoginArea
import com.torsavio.amis.config2.CustomerServiceConfig
import com.torsavio.amis.config2.DeviceCollect
import com.torsavio.amis.config2.DiffStrategy
import com.torsavio.amis.config2.DocTranslationArea
import com.torsavio.amis.config2.DocscanShareWechatArea
import com.torsavio.amis.config2.DocumentWpsPreviewConfigArea
import com.torsavio.amis.config2.DssPushArea
import com.torsavio.amis.config2.EditInfoSign
import com.torsavio.amis.config2.EditInfoTag
import com.torsavio.amis.config2.EnterpriseBankpayEntrance
import com.torsavio.amis.config2.EnterpriseCertEntrance
import com.torsavio.amis.config2.EnterpriseHotToolsArea
import com.torsavio.amis.config2.EnterpriseHotUpdateArea
import com.torsavio.amis.config2.EnterprisePermitExplain
import com.torsavio.amis.config2.EnterpriseShareFileList
import com.torsavio.amis.config2.EnterpriseSpaceDocumentPayGuide
import com.torsavio.amis.config2.ExternalLinkSplashArea
import com.torsavio.amis.config2.FileCleanToolsArea
import com.torsavio.amis.config2.FileIconArea
import com.torsavio.amis.config2.FileTagArea
import com.torsavio.amis.config2.FlutterBusinessArea
import com.torsavio.amis.config2.FolderSwitchToAlbumLastDayArea
import com.torsavio.amis.config2.FooConfig
import com.torsavio.amis.config2.FscArea
import com.torsavio.amis.config2.FxActivityConfig
import com.torsavio.amis.config2.GenflowFeSugs
import com.torsavio.amis.config2.GenflowProActivity
import com.torsavio.amis.config2.HeaderGoldCoinArea
import com.torsavio.amis.config2.HomeKingkongScanArea
import com.torsavio.amis.config2.HongmengTest
import com.torsavio.amis.config2.HugeUpgrade
import com.torsavio.amis.config2.ImCsrfCheck
import com.torsavio.amis.config2.ImOfficialUserArea
import com.torsavio.amis.config2.ImageEditNativeCapability16051585
import com.torsavio.amis.config2.ImageEditUiFramework16051585
import com.torsavio.amis.config2.KmpAlbumArea
import com.torsavio.amis.config2.KmpFunctionSwitchArea
import com.torsavio.amis.config2.KukuDssPushArea
import com.torsavio.amis.config2.ListenNoteArea
import com.torsavio.amis.config2.MazuLogArea
import com.torsavio.amis.config2.MessageNotificationSettingArea
import com.torsavio.amis.config2.NdShareJoinGroup
import com.torsavio.amis.config2.NetdiskCloudApp
import com.torsavio.amis.config2.NetdiskOfflineMonitor
import com.torsavio.amis.config2.NetdiskWangpanProtocol
import com.torsavio.amis.config2.NetdiskWebVideoConfig
import com.torsavio.amis.config2.NetdiskWxConfig
import com.torsavio.amis.config2.NetdiskYouthProtocol
import com.torsavio.amis.config2.NetworkDetectionConfig
import com.torsavio.amis.config2.NewAlbumTraceLogAreaConfig
import com.torsavio.amis.config2.NewFeedBackSystemConfigArea
import com.torsavio.amis.config2.NewUserCard
import com.torsavio.amis.config2.NodeKeyRollbackArea
import com.torsavio.amis.config2.OcpcReportConfig
import com.torsavio.amis.config2.OcrEdgeAutoRecognize
import com.torsavio.amis.config2.OcrLaboratory
import com.torsavio.amis.config2.OcrSwitchArea
import com.torsavio.amis.config2.OfflineDownloadBusinessGuideArea
import com.torsavio.amis.config2.OnecloudServCfg
import com.torsavio.amis.config2.OpenOfficialWebsiteConfig
import com.torsavio.amis.config2.OperationalActivitiesArea
import com.torsavio.amis.config2.P2pConfigArea
import com.torsavio.amis.config2.P2pSdkConfigAndroid
import com.torsavio.amis.config2.P2pSdkConfigGlobalTest
import com.torsavio.amis.config2.P2pSdkConfigMac
import com.torsavio.amis.config2.P2pSdkConfigPc
import com.torsavio.amis.config2.PcImageEditorAssistant
import com.torsavio.amis.config2.PcSoftSharelink
import com.torsavio.amis.config2.PdfWordFission
import com.torsavio.amis.config2.PlaneSettingArea
import com.torsavio.amis.config2.PlusPanelEntranceConfig
import com.torsavio.amis.config2.PmsmakeArea
import com.torsavio.amis.config2.PresearchArea
import com.torsavio.amis.config2.PrivilegeList
import com.torsavio.amis.config2.PublicGuideConfig
import com.torsavio.amis.config2.PublicHomeConfig
import com.torsavio.amis.config2.PublicTinyTts
import com.torsavio.amis.config2.QqMiniApp
import com.torsavio.amis.config2.QrcodeSwitch
import com.torsavio.amis.config2.RealTimePush
import com.torsavio.amis.config2.ScanAllToolBannerArea
import com.torsavio.amis.config2.ScanFeedbackArea
import com.torsavio.amis.config2.ScanGuideDataArea
import com.torsavio.amis.config2.ScanHomeAlertArea
import com.torsavio.amis.config2.ShareIpConfig
import com.torsavio.amis.config2.ShareMobileBindWhiteUid
import com.torsavio.amis.config2.ShareRisklabelArea
import com.torsavio.amis.config2.ShareSpaceBusinessArea
import com.torsavio.amis.config2.ShareUidMd5UidArea
import com.torsavio.amis.config2.SharedTabArea
import com.torsavio.amis.config2.SharelinkWapConfig
import com.torsavio.amis.config2.SpaceExchangeConfig
import com.torsavio.amis.config2.StaticWordArea
import com.torsavio.amis.config2.StudyMath
import com.torsavio.amis.config2.StudyPointsGeePolitics
import com.torsavio.amis.config2.SummerActivitiesArea2026
import com.torsavio.amis.config2.SyncdiskBrand
import com.torsavio.amis.config2.SyncdiskBrandB
import com.torsavio.amis.config2.Test11111
import com.torsavio.amis.config2.TestArea1
import com.torsavio.amis.config2.TestLallljjss
import com.torsavio.amis.config2.TestPublish1
import com.torsavio.amis.config2.ThisAnArea
import com.torsavio.amis.config2.TvAudioArea
import com.torsavio.amis.config2.TvFeedback
import com.torsavio.amis.config2.TvSearchArea
import com.torsavio.amis.config2.TvVideo
import com.torsavio.amis.config2.TvVideoCacheArea
import com.torsavio.amis.config2.TvVideoConfigArea
import com.torsavio.amis.config2.TvVideoPerformanceArea
import com.torsavio.amis.config2.TvVideoPlay
import com.torsavio.amis.config2.TvVipGuide
import com.torsavio.amis.config2.TvVipProduct
import com.torsavio.amis.config2.TvYalogCleanArea
import com.torsavio.amis.config2.TvcActivities2026ConfigArea
import com.torsavio.amis.config2.UerResearchConfig
import com.torsavio.amis.config2.UploadSdk
import com.torsavio.amis.config2.UserGroupRecommendTagsArea
import com.torsavio.amis.config2.VideoConfigArea
import com.torsavio.amis.config2.VideoLessonArea
import com.torsavio.amis.config2.VideoLoadSceneGuideConfig
import com.torsavio.amis.config2.VideoPlayerRule
import com.torsavio.amis.config2.WangpanPrivacyDataConfig
import com.torsavio.amis.config2.WapSharePlaneConfig
import com.torsavio.amis.config2.WebAiToolsConfig
import com.torsavio.amis.config2.WebNetdiskToolsConfig
import com.torsavio.amis.config2.WebVideoConfigArea
import com.torsavio.amis.config2.WebWorkspaceRecycleTimefilter
import com.torsavio.amis.config2.WechatShareArea
import com.torsavio.amis.config2.WorkspacePcConfig
import com.torsavio.amis.config2.WorkspaceRecommendedServiceCardArea
import com.torsavio.amis.config2.YikeAlbumSearchRecommendTag
import com.torsavio.amis.config2.YikeClassifyRatio
import com.torsavio.amis.config2.YikeEventHomePop
import com.torsavio.amis.config2.YikeOperationToolsConfig
import com.torsavio.amis.config2.YikePunctualVideoConfig
import com.torsavio.amis.config2.YikeResourceListIconConfig
import com.torsavio.amis.config2.YikeResourceListPopUpConfig
import com.torsavio.amis.config2.ZhiyiTuiquanConfig
import com.bralatec.library.objectpersistence.ObjectPersistence
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * Writes every configuration area from one server response to local storage and records each
 * area's version. Each area has its own storage key, and each area is written on its own, so one
 * area with no data never blocks the others.
 */
@Tag("AmisPersistence")
class AmisPersistence(private val context : Context, private val uid : String){

    /**
     * Version records are kept per user, because this helper is built from the uid. The object
     * saves below pass only the key string, so the uid does not appear in the key written by
     * ObjectPersistence.
     */
    private val store = AreaConfigVersionHelper(context, uid)

    /**
     * Calls one save method per area, in a fixed order. If the response has no data block, every
     * argument is null and every save returns at once, so nothing is written. The areas do not
     * depend on each other, so the order carries no meaning. However, if any save throws, the
     * calls after it do not run, so those areas keep their earlier stored values. The refresh flag
     * is passed unchanged to every area.
     */
    fun persistAll(amisResponse: AmisResponse,
                    refresh : Boolean){
        saveShareSpaceBusinessArea(amisResponse.data?.shareSpaceBusinessArea,refresh)
        saveConfigServerCfgActivityPad(amisResponse.data?.configServerCfgActivityPad,refresh)
        saveMazuLogArea(amisResponse.data?.mazuLogArea,refresh)
        saveNdShareJoinGroup(amisResponse.data?.ndShareJoinGroup,refresh)
        saveEditInfoSign(amisResponse.data?.editInfoSign,refresh)
        saveAiCollect(amisResponse.data?.aiCollect,refresh)
        saveConfigThemeList(amisResponse.data?.configThemeList,refresh)
        saveConfigIphone(amisResponse.data?.configIphone,refresh)
        saveUserGroupRecommendTagsArea(amisResponse.data?.userGroupRecommendTagsArea,refresh)
        saveP2pConfigArea(amisResponse.data?.p2pConfigArea,refresh)
        saveAutoAmisTest(amisResponse.data?.autoAmisTest,refresh)
        saveEditInfoTag(amisResponse.data?.editInfoTag,refresh)
        saveUerResearchConfig(amisResponse.data?.uerResearchConfig,refresh)
        saveAipetTemplate(amisResponse.data?.aipetTemplate,refresh)
        saveAiToolsHomeConfig(amisResponse.data?.aiToolsHomeConfig,refresh)
        saveCrossDeviceid(amisResponse.data?.crossDeviceid,refresh)
        saveCertificationUserArea(amisResponse.data?.certificationUserArea,refresh)
        // This response field is stored under the key video_priviledge as a PrivilegeList, so the
        // field name, the key and the type name all differ from each other.
        saveVideoPriviledge(amisResponse.data?.videoPriviledge,refresh)
        saveTvYalogCleanArea(amisResponse.data?.tvYalogCleanArea,refresh)
        saveShareRisklabelArea(amisResponse.data?.shareRisklabelArea,refresh)
        saveZhiyiTuiquan(amisResponse.data?.zhiyiTuiquan,refresh)
        saveSpaceExchangeConfig(amisResponse.data?.spaceExchangeConfig,refresh)
        saveConfigGuanjia(amisResponse.data?.configGuanjia,refresh)
        saveConfigHarmonyOSPc(amisResponse.data?.configHarmonyOSPc,refresh)
        saveConfigIpad(amisResponse.data?.configIpad,refresh)
        saveNetdiskCloudApp(amisResponse.data?.netdiskCloudApp,refresh)
        saveConfigYikeios(amisResponse.data?.configYikeios,refresh)
        saveFileTagArea(amisResponse.data?.fileTagArea,refresh)
        saveAvHomeConfigArea(amisResponse.data?.avHomeConfigArea,refresh)
        saveEnterpriseBankpayEntrance(amisResponse.data?.enterpriseBankpayEntrance,refresh)
        saveP2pSdkConfigPc(amisResponse.data?.p2pSdkConfigPc,refresh)
        saveTvVipGuide(amisResponse.data?.tvVipGuide,refresh)
        saveAgileKVideoDelivery(amisResponse.data?.agileKVideoDelivery,refresh)
        saveFolderSwitchToAlbumLastDayArea(amisResponse.data?.folderSwitchToAlbumLastDayArea,refresh)
        saveConfigTestlax(amisResponse.data?.configTestlax,refresh)
        saveConfigServerCfgInvokeLinuxP2psdk(amisResponse.data?.configServerCfgInvokeLinuxP2psdk,refresh)
        saveImCsrfCheck(amisResponse.data?.imCsrfCheck,refresh)
        saveTestLallljjss(amisResponse.data?.testLallljjss,refresh)
        saveFileIconArea(amisResponse.data?.fileIconArea,refresh)
        saveCustomerServiceConfig(amisResponse.data?.customerServiceConfig,refresh)
        saveHugeUpgrade(amisResponse.data?.hugeUpgrade,refresh)
        saveQrcodeSwitch(amisResponse.data?.qrcodeSwitch,refresh)
        saveAipetMaterial(amisResponse.data?.aipetMaterial,refresh)
        saveCoinCenterArea(amisResponse.data?.coinCenterArea,refresh)
        saveOcrLaboratory(amisResponse.data?.ocrLaboratory,refresh)
        saveNewFeedBackSystemConfigArea(amisResponse.data?.newFeedBackSystemConfigArea,refresh)
        saveWapSharePlaneConfig(amisResponse.data?.wapSharePlaneConfig,refresh)
        saveAipetStyle(amisResponse.data?.aipetStyle,refresh)
        saveStaticWordArea(amisResponse.data?.staticWordArea,refresh)
        saveWebWorkspaceRecycleTimefilter(amisResponse.data?.webWorkspaceRecycleTimefilter,refresh)
        saveScanHomeAlertArea(amisResponse.data?.scanHomeAlertArea,refresh)
        saveGenflowFeSugs(amisResponse.data?.genflowFeSugs,refresh)
        saveCustomLoginArea(amisResponse.data?.customLoginArea,refresh)
        saveDiffStrategy(amisResponse.data?.diffStrategy,refresh)
        saveConfigLinux(amisResponse.data?.configLinux,refresh)
        saveTvFeedback(amisResponse.data?.tvFeedback,refresh)
        saveBusinessGiftCardArea(amisResponse.data?.businessGiftCardArea,refresh)
        saveKmpFunctionSwitchArea(amisResponse.data?.kmpFunctionSwitchArea,refresh)
        saveConfigGenflowproPcMac(amisResponse.data?.configGenflowproPcMac,refresh)
        saveConfigTv(amisResponse.data?.configTv,refresh)
        saveYikeEventHomePop(amisResponse.data?.yikeEventHomePop,refresh)
        saveAipetBizAdZoneCfg(amisResponse.data?.aipetBizAdZoneCfg,refresh)
        saveConfigWinphone(amisResponse.data?.configWinphone,refresh)
        saveScanAllToolBannerArea(amisResponse.data?.scanAllToolBannerArea,refresh)
        saveAgileKVideoPlayer(amisResponse.data?.agileKVideoPlayer,refresh)
        saveTestPublish1(amisResponse.data?.testPublish1,refresh)
        saveExternalLinkSplashArea(amisResponse.data?.externalLinkSplashArea,refresh)
        saveStudyPointsGeePolitics(amisResponse.data?.studyPointsGeePolitics,refresh)
        saveWangpanPrivacyDataConfig(amisResponse.data?.wangpanPrivacyDataConfig,refresh)
        saveConfigServerCfgInvokePcygj(amisResponse.data?.configServerCfgInvokePcygj,refresh)
        saveTvVideoCacheArea(amisResponse.data?.tvVideoCacheArea,refresh)
        saveAccountSettingArea(amisResponse.data?.accountSettingArea,refresh)
        saveStudyMath(amisResponse.data?.studyMath,refresh)
        saveRealTimePush(amisResponse.data?.realTimePush,refresh)
        saveWebAiToolsConfig(amisResponse.data?.webAiToolsConfig,refresh)
        saveMessageNotificationSettingArea(amisResponse.data?.messageNotificationSettingArea,refresh)
        saveFoo(amisResponse.data?.foo,refresh)
        saveWorkspaceRecommendedServiceCardArea(amisResponse.data?.workspaceRecommendedServiceCardArea,refresh)
        saveP2pSdkConfigMac(amisResponse.data?.p2pSdkConfigMac,refresh)
        saveP2pSdkConfigAndroid(amisResponse.data?.p2pSdkConfigAndroid,refresh)
        saveAiPhotostudioArea(amisResponse.data?.aiPhotostudioArea,refresh)
        saveKmpAlbumArea(amisResponse.data?.kmpAlbumArea,refresh)
        saveSummerActivitiesArea2026(amisResponse.data?.summerActivitiesArea2026,refresh)
        saveOcpcReport(amisResponse.data?.ocpcReport,refresh)
        saveChannelConfigArea(amisResponse.data?.channelConfigArea,refresh)
        savePublicGuideConfig(amisResponse.data?.publicGuideConfig,refresh)
        saveConfigMac(amisResponse.data?.configMac,refresh)
        saveTvSearchArea(amisResponse.data?.tvSearchArea,refresh)
        saveOcrEdgeAutoRecognize(amisResponse.data?.ocrEdgeAutoRecognize,refresh)
        saveHeaderGoldCoinArea(amisResponse.data?.headerGoldCoinArea,refresh)
        saveSharelinkWapConfig(amisResponse.data?.sharelinkWapConfig,refresh)
        saveAipanTools(amisResponse.data?.aipanTools,refresh)
        saveYikeResourceListIcon(amisResponse.data?.yikeResourceListIcon,refresh)
        saveThisAnArea(amisResponse.data?.thisAnArea,refresh)
        saveConfigServerCfgIspCheck(amisResponse.data?.configServerCfgIspCheck,refresh)
        saveCheckerAllow3d(amisResponse.data?.checkerAllow3d,refresh)
        saveEnterpriseHotUpdateArea(amisResponse.data?.enterpriseHotUpdateArea,refresh)
        saveNodeKeyRollbackArea(amisResponse.data?.nodeKeyRollbackArea,refresh)
        saveConfigServerCfgInvokeUniygj(amisResponse.data?.configServerCfgInvokeUniygj,refresh)
        saveConnectorPhoneListArea(amisResponse.data?.connectorPhoneListArea,refresh)
        saveEnterpriseCertEntrance(amisResponse.data?.enterpriseCertEntrance,refresh)
        saveNewUserCard(amisResponse.data?.newUserCard,refresh)
        saveQqMiniApp(amisResponse.data?.qqMiniApp,refresh)
        saveDeviceCollect(amisResponse.data?.deviceCollect,refresh)
        saveNetdiskWebVideoConfig(amisResponse.data?.netdiskWebVideoConfig,refresh)
        saveNewAlbumTraceLogArea(amisResponse.data?.newAlbumTraceLogArea,refresh)
        saveOperationalActivitiesArea(amisResponse.data?.operationalActivitiesArea,refresh)
        saveDocumentWpsPreviewConfigArea(amisResponse.data?.documentWpsPreviewConfigArea,refresh)
        saveTest11111(amisResponse.data?.test11111,refresh)
        saveShareUidMd5UidArea(amisResponse.data?.shareUidMd5UidArea,refresh)
        saveSyncdiskBrand(amisResponse.data?.syncdiskBrand,refresh)
        saveListenNoteArea(amisResponse.data?.listenNoteArea,refresh)
        saveOcrSwitchArea(amisResponse.data?.ocrSwitchArea,refresh)
        saveTvAudioArea(amisResponse.data?.tvAudioArea,refresh)
        saveConfigServerCfgInvokeP2PSDKGenflowWindows(amisResponse.data?.configServerCfgInvokeP2PSDKGenflowWindows,refresh)
        saveDocTranslationArea(amisResponse.data?.docTranslationArea,refresh)
        saveHomeKingkongScanArea(amisResponse.data?.homeKingkongScanArea,refresh)
        saveScanFeedbackArea(amisResponse.data?.scanFeedbackArea,refresh)
        saveAipetItemArea(amisResponse.data?.aipetItemArea,refresh)
        saveAgileResearchConfig(amisResponse.data?.agileResearchConfig,refresh)
        saveFlutterBusinessArea(amisResponse.data?.flutterBusinessArea,refresh)
        saveTvcActivities2026ConfigArea(amisResponse.data?.tvcActivities2026ConfigArea,refresh)
        saveYikeAlbumSearchRecommendTag(amisResponse.data?.yikeAlbumSearchRecommendTag,refresh)
        saveConfigGenflowproAndroid(amisResponse.data?.configGenflowproAndroid,refresh)
        saveTvVideoConfigArea(amisResponse.data?.tvVideoConfigArea,refresh)
        savePlaneSettingArea(amisResponse.data?.planeSettingArea,refresh)
        savePdfWordFission(amisResponse.data?.pdfWordFission,refresh)
        saveTvVideo(amisResponse.data?.tvVideo,refresh)
        saveEnterpriseShareFileList(amisResponse.data?.enterpriseShareFileList,refresh)
        saveYikePunctualVideo(amisResponse.data?.yikePunctualVideo,refresh)
        saveFscArea(amisResponse.data?.fscArea,refresh)
        saveFxActivityConfig(amisResponse.data?.fxActivityConfig,refresh)
        saveCollectInfoTab(amisResponse.data?.collectInfoTab,refresh)
        saveNetworkDetection(amisResponse.data?.networkDetection,refresh)
        saveBabyAlbumMemory(amisResponse.data?.babyAlbumMemory,refresh)
        saveUploadSdk(amisResponse.data?.uploadSdk,refresh)
        saveConfigServerCfgInvokeP2PSDKIPhone(amisResponse.data?.configServerCfgInvokeP2PSDKIPhone,refresh)
        saveVideoLoadSceneGuideConfig(amisResponse.data?.videoLoadSceneGuideConfig,refresh)
        saveNetdiskOfflineMonitor(amisResponse.data?.netdiskOfflineMonitor,refresh)
        saveWebVideoConfigArea(amisResponse.data?.webVideoConfigArea,refresh)
        savePcSoftSharelink(amisResponse.data?.pcSoftSharelink,refresh)
        saveTvVipProduct(amisResponse.data?.tvVipProduct,refresh)
        savePublicHomeConfig(amisResponse.data?.publicHomeConfig,refresh)
        saveTestArea1(amisResponse.data?.testArea1,refresh)
        saveDocscanShareWechatArea(amisResponse.data?.docscanShareWechatArea,refresh)
        saveConfigIphone1Skin(amisResponse.data?.configIphone1Skin,refresh)
        saveShareIpConfig(amisResponse.data?.shareIpConfig,refresh)
        saveConfigServerCfgInvokeMacygj(amisResponse.data?.configServerCfgInvokeMacygj,refresh)
        saveShareMobileBindWhiteUid(amisResponse.data?.shareMobileBindWhiteUid,refresh)
        saveAgileResearch(amisResponse.data?.agileResearch,refresh)
        saveWechatShareArea(amisResponse.data?.wechatShareArea,refresh)
        saveConfigServerCfgInvokeGenflowProPcWindows(amisResponse.data?.configServerCfgInvokeGenflowProPcWindows,refresh)
        saveConfigWeb(amisResponse.data?.configWeb,refresh)
        saveWorkspacePcConfig(amisResponse.data?.workspacePcConfig,refresh)
        saveVideoConfigArea(amisResponse.data?.videoConfigArea,refresh)
        saveKukuDssPushArea(amisResponse.data?.kukuDssPushArea,refresh)
        saveConfigGenflowproIos(amisResponse.data?.configGenflowproIos,refresh)
        saveAgileKDocConversion(amisResponse.data?.agileKDocConversion,refresh)
        saveEnterpriseHotToolsArea(amisResponse.data?.enterpriseHotToolsArea,refresh)
        saveConfigGenflowproPcWindows(amisResponse.data?.configGenflowproPcWindows,refresh)
        saveConfigServerCfgInvokeP2psdk(amisResponse.data?.configServerCfgInvokeP2psdk,refresh)
        saveOpenOfficialWebsiteConfig(amisResponse.data?.openOfficialWebsiteConfig,refresh)
        saveVideoPlayerRule(amisResponse.data?.videoPlayerRule,refresh)
        saveConfigServerCfgInvokeP2PSDKAndroid(amisResponse.data?.configServerCfgInvokeP2PSDKAndroid,refresh)
        saveImOfficialUserArea(amisResponse.data?.imOfficialUserArea,refresh)
        saveOnecloudServCfg(amisResponse.data?.onecloudServCfg,refresh)
        // The response property is spelled configAndroidp2psdk, with a lowercase p, while the
        // method and the type use P2psdk. The property name must match the response class as it
        // is.
        saveConfigAndroidP2psdk(amisResponse.data?.configAndroidp2psdk,refresh)
        saveSharedTabArea(amisResponse.data?.sharedTabArea,refresh)
        // The response properties and keys for the two protocol areas use the spelling protocal,
        // while the types are spelled NetdiskWangpanProtocol and NetdiskYouthProtocol. The stored
        // keys follow the protocal spelling.
        saveNetdiskWangpanProtocal(amisResponse.data?.netdiskWangpanProtocal,refresh)
        saveNetdiskYouthProtocal(amisResponse.data?.netdiskYouthProtocal,refresh)
        saveEnterprisePermitExplain(amisResponse.data?.enterprisePermitExplain,refresh)
        saveConfigServerCfgInvokeP2PSDKGenflowMac(amisResponse.data?.configServerCfgInvokeP2PSDKGenflowMac,refresh)
        saveAiNote(amisResponse.data?.aiNote,refresh)
        savePresearchArea(amisResponse.data?.presearchArea,refresh)
        saveNetdiskWxConfig(amisResponse.data?.netdiskWxConfig,refresh)
        saveAiSearchSugsArea(amisResponse.data?.aiSearchSugsArea,refresh)
        saveHongmengTest(amisResponse.data?.hongmengTest,refresh)
        saveAiLearnNoteArea(amisResponse.data?.aiLearnNoteArea,refresh)
        saveP2pSdkConfigGlobalTest(amisResponse.data?.p2pSdkConfigGlobalTest,refresh)
        saveConfigIphone0Skin(amisResponse.data?.configIphone0Skin,refresh)
        saveImageEditNativeCapability16051585(amisResponse.data?.imageEditNativeCapability16051585,refresh)
        saveWebNetdiskToolsConfig(amisResponse.data?.webNetdiskToolsConfig,refresh)
        saveConfigWindows(amisResponse.data?.configWindows,refresh)
        saveConfigServerCfgInvokeGenflowProPcMac(amisResponse.data?.configServerCfgInvokeGenflowProPcMac,refresh)
        savePublicTinyTts(amisResponse.data?.publicTinyTts,refresh)
        saveFileCleanToolsArea(amisResponse.data?.fileCleanToolsArea,refresh)
        saveConfigP2pPcsdk(amisResponse.data?.configP2pPcsdk,refresh)
        savePmsmakeArea(amisResponse.data?.pmsmakeArea,refresh)
        saveAinoteExpectedTimeKey(amisResponse.data?.ainoteExpectedTimeKey,refresh)
        saveScanGuideDataArea(amisResponse.data?.scanGuideDataArea,refresh)
        saveOfflineDownloadBusinessGuideArea(amisResponse.data?.offlineDownloadBusinessGuideArea,refresh)
        saveConfigYikeandroid(amisResponse.data?.configYikeandroid,refresh)
        saveGenflowProActivity(amisResponse.data?.genflowProActivity,refresh)
        saveCrashArea(amisResponse.data?.crashArea,refresh)
        saveVideoLessonArea(amisResponse.data?.videoLessonArea,refresh)
        saveEnterpriseSpaceDocumentPayGuide(amisResponse.data?.enterpriseSpaceDocumentPayGuide,refresh)
        saveDssPushArea(amisResponse.data?.dssPushArea,refresh)
        saveTvVideoPlay(amisResponse.data?.tvVideoPlay,refresh)
        saveYikeOperationToolsConfig(amisResponse.data?.yikeOperationToolsConfig,refresh)
        savePcImageEditorAssistant(amisResponse.data?.pcImageEditorAssistant,refresh)
        saveSyncdiskBrandB(amisResponse.data?.syncdiskBrandB,refresh)
        savePlusPanelEntranceConfig(amisResponse.data?.plusPanelEntranceConfig,refresh)
        saveAgileKDocPreview(amisResponse.data?.agileKDocPreview,refresh)
        saveImageEditUiFramework16051585(amisResponse.data?.imageEditUiFramework16051585,refresh)
        saveYikeResourceListPopUp(amisResponse.data?.yikeResourceListPopUp,refresh)
        saveAipetSigninTaskConfig(amisResponse.data?.aipetSigninTaskConfig,refresh)
        saveConfigAndroid(amisResponse.data?.configAndroid,refresh)
        saveTvVideoPerformanceArea(amisResponse.data?.tvVideoPerformanceArea,refresh)
        saveYikeClassifyRatio(amisResponse.data?.yikeClassifyRatio,refresh)
    }

    /**
     * Every save method follows this pattern. It logs the value, returns early on null, writes the
     * object under a fixed key, and then records its version. A null area leaves both the earlier
     * stored object and its version untouched. The write comes before the version update, so a
     * version is never recorded for an object that was not saved in this call.
     */
    private fun saveShareSpaceBusinessArea(shareSpaceBusinessArea: ShareSpaceBusinessArea?,
                                            refresh: Boolean){
        // The log line is written before the null check, so a missing area still shows up in the
        // log, as the text "null".
        d("ShareSpaceBusinessArea:" + shareSpaceBusinessArea)
        // If the area is missing from the response, the method ends here. Whatever was stored
        // under this key earlier stays in place.
        shareSpaceBusinessArea ?: return
        // The key is the type name in snake case, with an underscore before each capital letter.
        // Anything that reads this area must use the same string, or it will not find what was
        // stored.
        val target = "share_space_business_area"
        // A new ObjectPersistence is created for each save, so no instance is shared between
        // areas.
        ObjectPersistence(context).save(target, shareSpaceBusinessArea)
        // The version is recorded under the same key as the object, so the two stay paired. The
        // refresh flag is passed through unchanged, and how it is used is left to the helper.
        store.refreshVersion(refresh, target, shareSpaceBusinessArea.cfgVersion)
    }

    private fun saveConfigServerCfgActivityPad(configServerCfgActivityPad: ConfigServerCfgActivityPad?,
                                            refresh: Boolean){
        d("ConfigServerCfgActivityPad:" + configServerCfgActivityPad)
        configServerCfgActivityPad ?: return
        val target = "config_server_cfg_activity_pad"
        ObjectPersistence(context).save(target, configServerCfgActivityPad)
        store.refreshVersion(refresh, target, configServerCfgActivityPad.cfgVersion)
    }

    private fun saveMazuLogArea(mazuLogArea: MazuLogArea?,
                                            refresh: Boolean){
        d("MazuLogArea:" + mazuLogArea)
        mazuLogArea ?: return
        val target = "mazu_log_area"
        ObjectPersistence(context).save(target, mazuLogArea)
        store.refreshVersion(refresh, target, mazuLogArea.cfgVersion)
    }

    private fun saveNdShareJoinGroup(ndShareJoinGroup: NdShareJoinGroup?,
                                            refresh: Boolean){
        d("NdShareJoinGroup:" + ndShareJoinGroup)
        ndShareJoinGroup ?: return
        val target = "nd_share_join_group"
        ObjectPersistence(context).save(target, ndShareJoinGroup)
        store.refreshVersion(refresh, target, ndShareJoinGroup.cfgVersion)
    }

    private fun saveEditInfoSign(editInfoSign: EditInfoSign?,
                                            refresh: Boolean){
        d("EditInfoSign:" + editInfoSign)
        editInfoSign ?: return
        val target = "edit_info_sign"
        ObjectPersistence(context).save(target, editInfoSign)
        store.refreshVersion(refresh, target, editInfoSign.cfgVersion)
    }

    private fun saveAiCollect(aiCollect: AiCollect?,
                                            refresh: Boolean){
        d("AiCollect:" + aiCollect)
        aiCollect ?: return
        val target = "ai_collect"
        ObjectPersistence(context).save(target, aiCollect)
        store.refreshVersion(refresh, target, aiCollect.cfgVersion)
    }

    private fun saveConfigThemeList(configThemeList: ConfigThemeList?,
                                            refresh: Boolean){
        d("ConfigThemeList:" + configThemeList)
        configThemeList ?: return
        val target = "config_theme_list"
        ObjectPersistence(context).save(target, configThemeList)
        // This area exposes configVersion instead of cfgVersion. Each method must read whichever
        // property its type declares.
        store.refreshVersion(refresh, target, configThemeList.configVersion)
    }

    private fun saveConfigIphone(configIphone: ConfigIphone?,
                                            refresh: Boolean){
        d("ConfigIphone:" + configIphone)
        configIphone ?: return
        val target = "config_iphone"
        ObjectPersistence(context).save(target, configIphone)
        store.refreshVersion(refresh, target, configIphone.cfgVersion)
    }

    private fun saveUserGroupRecommendTagsArea(userGroupRecommendTagsArea: UserGroupRecommendTagsArea?,
                                            refresh: Boolean){
        d("UserGroupRecommendTagsArea:" + userGroupRecommendTagsArea)
        userGroupRecommendTagsArea ?: return
        val target = "user_group_recommend_tags_area"
        ObjectPersistence(context).save(target, userGroupRecommendTagsArea)
        // This area also reads configVersion, not cfgVersion.
        store.refreshVersion(refresh, target, userGroupRecommendTagsArea.configVersion)
    }

    private fun saveP2pConfigArea(p2pConfigArea: P2pConfigArea?,
                                            refresh: Boolean){
        d("P2pConfigArea:" + p2pConfigArea)
        p2pConfigArea ?: return
        val target = "p2p_config_area"
        ObjectPersistence(context).save(target, p2pConfigArea)
        store.refreshVersion(refresh, target, p2pConfigArea.cfgVersion)
    }

    private fun saveAutoAmisTest(amisTest: AutoAmisTestConfig?,
                                            refresh: Boolean){
        d("AutoAmisTest:" + amisTest)
        amisTest ?: return
        // The key and the method name come from the response property autoAmisTest, not from the
        // type name AutoAmisTestConfig.
        val target = "auto_amis_test"
        ObjectPersistence(context).save(target, amisTest)
        store.refreshVersion(refresh, target, amisTest.cfgVersion)
    }

    private fun saveEditInfoTag(editInfoTag: EditInfoTag?,
                                            refresh: Boolean){
        d("EditInfoTag:" + editInfoTag)
        editInfoTag ?: return
        val target = "edit_info_tag"
        ObjectPersistence(context).save(target, editInfoTag)
        store.refreshVersion(refresh, target, editInfoTag.cfgVersion)
    }

    private fun saveUerResearchConfig(uerResearchConfig: UerResearchConfig?,
                                            refresh: Boolean){
        d("UerResearchConfig:" + uerResearchConfig)
        uerResearchConfig ?: return
        val target = "uer_research_config"
        ObjectPersistence(context).save(target, uerResearchConfig)
        store.refreshVersion(refresh, target, uerResearchConfig.configVersion)
    }

    private fun saveAipetTemplate(aipetTemplate: AipetTemplateConfig?,
                                            refresh: Boolean){
        d("AipetTemplate:" + aipetTemplate)
        aipetTemplate ?: return
        // The key is aipet_template, which drops the Config suffix of AipetTemplateConfig.
        val target = "aipet_template"
        ObjectPersistence(context).save(target, aipetTemplate)
        store.refreshVersion(refresh, target, aipetTemplate.cfgVersion)
    }

    private fun saveAiToolsHomeConfig(aiToolsHomeConfig: AiToolsHomeConfig?,
                                            refresh: Boolean){
        d("AiToolsHomeConfig:" + aiToolsHomeConfig)
        aiToolsHomeConfig ?: return
        val target = "ai_tools_home_config"
        ObjectPersistence(context).save(target, aiToolsHomeConfig)
        store.refreshVersion(refresh, target, aiToolsHomeConfig.configVersion)
    }

    private fun saveCrossDeviceid(crossDeviceid: CrossDeviceid?,
                                            refresh: Boolean){
        d("CrossDeviceid:" + crossDeviceid)
        crossDeviceid ?: return
        val target = "cross_deviceid"
        ObjectPersistence(context).save(target, crossDeviceid)
        store.refreshVersion(refresh, target, crossDeviceid.cfgVersion)
    }

    private fun saveCertificationUserArea(certificationUserArea: CertificationUserArea?,
                                            refresh: Boolean){
        d("CertificationUserArea:" + certificationUserArea)
        certificationUserArea ?: return
        val target = "certification_user_area"
        ObjectPersistence(context).save(target, certificationUserArea)
        store.refreshVersion(refresh, target, certificationUserArea.cfgVersion)
    }

    private fun saveVideoPriviledge(videoPriviledge: PrivilegeList?,
                                            refresh: Boolean){
        d("VideoPriviledge:" + videoPriviledge)
        videoPriviledge ?: return
        val target = "video_priviledge"
        ObjectPersistence(context).save(target, videoPriviledge)
        store.refreshVersion(refresh, target, videoPriviledge.cfgVersion)
    }

    private fun saveTvYalogCleanArea(tvYalogCleanArea: TvYalogCleanArea?,
                                            refresh: Boolean){
        d("TvYalogCleanArea:" + tvYalogCleanArea)
        tvYalogCleanArea ?: return
        val target = "tv_yalog_clean_area"
        ObjectPersistence(context).save(target, tvYalogCleanArea)
        // This area also reads configVersion.
        store.refreshVersion(refresh, target, tvYalogCleanArea.configVersion)
    }

    private fun saveShareRisklabelArea(shareRisklabelArea: ShareRisklabelArea?,
                                            refresh: Boolean){
        d("ShareRisklabelArea:" + shareRisklabelArea)
        shareRisklabelArea ?: return
        val target = "share_risklabel_area"
        ObjectPersistence(context).save(target, shareRisklabelArea)
        store.refreshVersion(refresh, target, shareRisklabelArea.cfgVersion)
    }

    private fun saveZhiyiTuiquan(zhiyiTuiquan: ZhiyiTuiquanConfig?,
                                            refresh: Boolean){
        d("ZhiyiTuiquan:" + zhiyiTuiquan)
        zhiyiTuiquan ?: return
        val target = "zhiyi_tuiquan"
        ObjectPersistence(context).save(target, zhiyiTuiquan)
        store.refreshVersion(refresh, target, zhiyiTuiquan.cfgVersion)
    }

    private fun saveSpaceExchangeConfig(spaceExchangeConfig: SpaceExchangeConfig?,
                                            refresh: Boolean){
        d("SpaceExchangeConfig:" + spaceExchangeConfig)
        spaceExchangeConfig ?: return
        val target = "space_exchange_config"
        ObjectPersistence(context).save(target, spaceExchangeConfig)
        store.refreshVersion(refresh, target, spaceExchangeConfig.cfgVersion)
    }

    private fun saveConfigGuanjia(configGuanjia: ConfigGuanjia?,
                                            refresh: Boolean){
        d("ConfigGuanjia:" + configGuanjia)
        configGuanjia ?: return
        val target = "config_guanjia"
        ObjectPersistence(context).save(target, configGuanjia)
        store.refreshVersion(refresh, target, configGuanjia.cfgVersion)
    }

    private fun saveConfigHarmonyOSPc(configHarmonyOSPc: ConfigHarmonyOSPc?,
                                            refresh: Boolean){
        d("ConfigHarmonyOSPc:" + configHarmonyOSPc)
        configHarmonyOSPc ?: return
        val target = "config_harmony_o_s_pc"
        // Each capital is split out on its own. HarmonyOSPc becomes harmony_o_s_pc, not
        // harmony_os_pc. The key has to keep this exact form to match stored data.
        ObjectPersistence(context).save(target, configHarmonyOSPc)
        store.refreshVersion(refresh, target, configHarmonyOSPc.cfgVersion)
    }

    private fun saveConfigIpad(configIpad: ConfigIpad?,
                                            refresh: Boolean){
        d("ConfigIpad:" + configIpad)
        configIpad ?: return
        val target = "config_ipad"
        ObjectPersistence(context).save(target, configIpad)
        store.refreshVersion(refresh, target, configIpad.cfgVersion)
    }

    private fun saveNetdiskCloudApp(netdiskCloudApp: NetdiskCloudApp?,
                                            refresh: Boolean){
        d("NetdiskCloudApp:" + netdiskCloudApp)
        netdiskCloudApp ?: return
        val target = "netdisk_cloud_app"
        ObjectPersistence(context).save(target, netdiskCloudApp)
        store.refreshVersion(refresh, target, netdiskCloudApp.cfgVersion)
    }

    private fun saveConfigYikeios(configYikeios: ConfigYikeios?,
                                            refresh: Boolean){
        d("ConfigYikeios:" + configYikeios)
        configYikeios ?: return
        val target = "config_yikeios"
        ObjectPersistence(context).save(target, configYikeios)
        store.refreshVersion(refresh, target, configYikeios.cfgVersion)
    }

    private fun saveFileTagArea(fileTagArea: FileTagArea?,
                                            refresh: Boolean){
        d("FileTagArea:" + fileTagArea)
        fileTagArea ?: return
        val target = "file_tag_area"
        ObjectPersistence(context).save(target, fileTagArea)
        store.refreshVersion(refresh, target, fileTagArea.cfgVersion)
    }

    private fun saveAvHomeConfigArea(avHomeConfigArea: AvHomeConfigArea?,
                                            refresh: Boolean){
        d("AvHomeConfigArea:" + avHomeConfigArea)
        avHomeConfigArea ?: return
        val target = "av_home_config_area"
        ObjectPersistence(context).save(target, avHomeConfigArea)
        store.refreshVersion(refresh, target, avHomeConfigArea.cfgVersion)
    }

    private fun saveEnterpriseBankpayEntrance(enterpriseBankpayEntrance: EnterpriseBankpayEntrance?,
                                            refresh: Boolean){
        d("EnterpriseBankpayEntrance:" + enterpriseBankpayEntrance)
        enterpriseBankpayEntrance ?: return
        val target = "enterprise_bankpay_entrance"
        ObjectPersistence(context).save(target, enterpriseBankpayEntrance)
        store.refreshVersion(refresh, target, enterpriseBankpayEntrance.cfgVersion)
    }

    private fun saveP2pSdkConfigPc(p2pSdkConfigPc: P2pSdkConfigPc?,
                                            refresh: Boolean){
        d("P2pSdkConfigPc:" + p2pSdkConfigPc)
        p2pSdkConfigPc ?: return
        val target = "p2p_sdk_config_pc"
        ObjectPersistence(context).save(target, p2pSdkConfigPc)
        store.refreshVersion(refresh, target, p2pSdkConfigPc.cfgVersion)
    }

    private fun saveTvVipGuide(tvVipGuide: TvVipGuide?,
                                            refresh: Boolean){
        d("TvVipGuide:" + tvVipGuide)
        tvVipGuide ?: return
        val target = "tv_vip_guide"
        ObjectPersistence(context).save(target, tvVipGuide)
        // This area also reads configVersion.
        store.refreshVersion(refresh, target, tvVipGuide.configVersion)
    }

    private fun saveAgileKVideoDelivery(agileKVideoDelivery: AgileKVideoDelivery?,
                                            refresh: Boolean){
        d("AgileKVideoDelivery:" + agileKVideoDelivery)
        agileKVideoDelivery ?: return
        val target = "agile_k_video_delivery"
        ObjectPersistence(context).save(target, agileKVideoDelivery)
        store.refreshVersion(refresh, target, agileKVideoDelivery.cfgVersion)
    }

    private fun saveFolderSwitchToAlbumLastDayArea(folderSwitchToAlbumLastDayArea: FolderSwitchToAlbumLastDayArea?,
                                            refresh: Boolean){
        d("FolderSwitchToAlbumLastDayArea:" + folderSwitchToAlbumLastDayArea)
        folderSwitchToAlbumLastDayArea ?: return
        val target = "folder_switch_to_album_last_day_area"
        ObjectPersistence(context).save(target, folderSwitchToAlbumLastDayArea)
        store.refreshVersion(refresh, target, folderSwitchToAlbumLastDayArea.cfgVersion)
    }

    private fun saveConfigTestlax(configTestlax: ConfigTestlax?,
                                            refresh: Boolean){
        d("ConfigTestlax:" + configTestlax)
        configTestlax ?: return
        val target = "config_testlax"
        ObjectPersistence(context).save(target, configTestlax)
        store.refreshVersion(refresh, target, configTestlax.cfgVersion)
    }

    private fun saveConfigServerCfgInvokeLinuxP2psdk(configServerCfgInvokeLinuxP2psdk: ConfigServerCfgInvokeLinuxP2psdk?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeLinuxP2psdk:" + configServerCfgInvokeLinuxP2psdk)
        configServerCfgInvokeLinuxP2psdk ?: return
        val target = "config_server_cfg_invoke_linux_p2psdk"
        ObjectPersistence(context).save(target, configServerCfgInvokeLinuxP2psdk)
        store.refreshVersion(refresh, target, configServerCfgInvokeLinuxP2psdk.cfgVersion)
    }

    private fun saveImCsrfCheck(imCsrfCheck: ImCsrfCheck?,
                                            refresh: Boolean){
        d("ImCsrfCheck:" + imCsrfCheck)
        imCsrfCheck ?: return
        val target = "im_csrf_check"
        ObjectPersistence(context).save(target, imCsrfCheck)
        store.refreshVersion(refresh, target, imCsrfCheck.cfgVersion)
    }

    private fun saveTestLallljjss(testLallljjss: TestLallljjss?,
                                            refresh: Boolean){
        d("TestLallljjss:" + testLallljjss)
        testLallljjss ?: return
        val target = "test_lallljjss"
        ObjectPersistence(context).save(target, testLallljjss)
        store.refreshVersion(refresh, target, testLallljjss.cfgVersion)
    }

    private fun saveFileIconArea(fileIconArea: FileIconArea?,
                                            refresh: Boolean){
        d("FileIconArea:" + fileIconArea)
        fileIconArea ?: return
        val target = "file_icon_area"
        ObjectPersistence(context).save(target, fileIconArea)
        store.refreshVersion(refresh, target, fileIconArea.cfgVersion)
    }

    private fun saveCustomerServiceConfig(customerServiceConfig: CustomerServiceConfig?,
                                            refresh: Boolean){
        d("CustomerServiceConfig:" + customerServiceConfig)
        customerServiceConfig ?: return
        val target = "customer_service_config"
        ObjectPersistence(context).save(target, customerServiceConfig)
        store.refreshVersion(refresh, target, customerServiceConfig.cfgVersion)
    }

    private fun saveHugeUpgrade(hugeUpgrade: HugeUpgrade?,
                                            refresh: Boolean){
        d("HugeUpgrade:" + hugeUpgrade)
        hugeUpgrade ?: return
        val target = "huge_upgrade"
        ObjectPersistence(context).save(target, hugeUpgrade)
        store.refreshVersion(refresh, target, hugeUpgrade.cfgVersion)
    }

    private fun saveQrcodeSwitch(qrcodeSwitch: QrcodeSwitch?,
                                            refresh: Boolean){
        d("QrcodeSwitch:" + qrcodeSwitch)
        qrcodeSwitch ?: return
        val target = "qrcode_switch"
        ObjectPersistence(context).save(target, qrcodeSwitch)
        store.refreshVersion(refresh, target, qrcodeSwitch.cfgVersion)
    }

    private fun saveAipetMaterial(aipetMaterial: AipetMaterialConfig?,
                                            refresh: Boolean){
        d("AipetMaterial:" + aipetMaterial)
        aipetMaterial ?: return
        val target = "aipet_material"
        ObjectPersistence(context).save(target, aipetMaterial)
        store.refreshVersion(refresh, target, aipetMaterial.cfgVersion)
    }

    private fun saveCoinCenterArea(coinCenterArea: CoinCenterArea?,
                                            refresh: Boolean){
        d("CoinCenterArea:" + coinCenterArea)
        coinCenterArea ?: return
        val target = "coin_center_area"
        ObjectPersistence(context).save(target, coinCenterArea)
        store.refreshVersion(refresh, target, coinCenterArea.cfgVersion)
    }

    private fun saveOcrLaboratory(ocrLaboratory: OcrLaboratory?,
                                            refresh: Boolean){
        d("OcrLaboratory:" + ocrLaboratory)
        ocrLaboratory ?: return
        val target = "ocr_laboratory"
        ObjectPersistence(context).save(target, ocrLaboratory)
        store.refreshVersion(refresh, target, ocrLaboratory.cfgVersion)
    }

    private fun saveNewFeedBackSystemConfigArea(newFeedBackSystemConfigArea: NewFeedBackSystemConfigArea?,
                                            refresh: Boolean){
        d("BdpanNewFeedBackSystemConfigArea:" + newFeedBackSystemConfigArea)
        newFeedBackSystemConfigArea ?: return
        // The stored key and the log text both carry a prefix that the method and type names do
        // not have. Readers must use this prefixed key.
        val target = "bdpan_new_feed_back_system_config_area"
        ObjectPersistence(context).save(target, newFeedBackSystemConfigArea)
        store.refreshVersion(refresh, target, newFeedBackSystemConfigArea.cfgVersion)
    }

    private fun saveWapSharePlaneConfig(wapSharePlaneConfig: WapSharePlaneConfig?,
                                            refresh: Boolean){
        d("WapSharePlaneConfig:" + wapSharePlaneConfig)
        wapSharePlaneConfig ?: return
        val target = "wap_share_plane_config"
        ObjectPersistence(context).save(target, wapSharePlaneConfig)
        store.refreshVersion(refresh, target, wapSharePlaneConfig.cfgVersion)
    }

    private fun saveAipetStyle(aipetStyle: AipetStyleConfig?,
                                            refresh: Boolean){
        d("AipetStyle:" + aipetStyle)
        aipetStyle ?: return
        val target = "aipet_style"
        ObjectPersistence(context).save(target, aipetStyle)
        store.refreshVersion(refresh, target, aipetStyle.cfgVersion)
    }

    private fun saveStaticWordArea(staticWordArea: StaticWordArea?,
                                            refresh: Boolean){
        d("StaticWordArea:" + staticWordArea)
        staticWordArea ?: return
        val target = "static_word_area"
        ObjectPersistence(context).save(target, staticWordArea)
        store.refreshVersion(refresh, target, staticWordArea.cfgVersion)
    }

    private fun saveWebWorkspaceRecycleTimefilter(webWorkspaceRecycleTimefilter: WebWorkspaceRecycleTimefilter?,
                                            refresh: Boolean){
        d("WebWorkspaceRecycleTimefilter:" + webWorkspaceRecycleTimefilter)
        webWorkspaceRecycleTimefilter ?: return
        val target = "web_workspace_recycle_timefilter"
        ObjectPersistence(context).save(target, webWorkspaceRecycleTimefilter)
        store.refreshVersion(refresh, target, webWorkspaceRecycleTimefilter.cfgVersion)
    }

    private fun saveScanHomeAlertArea(scanHomeAlertArea: ScanHomeAlertArea?,
                                            refresh: Boolean){
        d("ScanHomeAlertArea:" + scanHomeAlertArea)
        scanHomeAlertArea ?: return
        val target = "scan_home_alert_area"
        ObjectPersistence(context).save(target, scanHomeAlertArea)
        store.refreshVersion(refresh, target, scanHomeAlertArea.cfgVersion)
    }

    private fun saveGenflowFeSugs(genflowFeSugs: GenflowFeSugs?,
                                            refresh: Boolean){
        d("GenflowFeSugs:" + genflowFeSugs)
        genflowFeSugs ?: return
        val target = "genflow_fe_sugs"
        ObjectPersistence(context).save(target, genflowFeSugs)
        store.refreshVersion(refresh, target, genflowFeSugs.cfgVersion)
    }

    private fun saveCustomLoginArea(customLoginArea: CustomLoginArea?,
                                            refresh: Boolean){
        d("CustomLoginArea:" + customLoginArea)
        customLoginArea ?: return
        val target = "custom_login_area"
        ObjectPersistence(context).save(target, customLoginArea)
        store.refreshVersion(refresh, target, customLoginArea.cfgVersion)
    }

    private fun saveDiffStrategy(diffStrategy: DiffStrategy?,
                                            refresh: Boolean){
        d("DiffStrategy:" + diffStrategy)
        diffStrategy ?: return
        val target = "diff_strategy"
        ObjectPersistence(context).save(target, diffStrategy)
        store.refreshVersion(refresh, target, diffStrategy.cfgVersion)
    }

    private fun saveConfigLinux(configLinux: ConfigLinux?,
                                            refresh: Boolean){
        d("ConfigLinux:" + configLinux)
        configLinux ?: return
        val target = "config_linux"
        ObjectPersistence(context).save(target, configLinux)
        store.refreshVersion(refresh, target, configLinux.cfgVersion)
    }

    private fun saveTvFeedback(tvFeedback: TvFeedback?,
                                            refresh: Boolean){
        d("TvFeedback:" + tvFeedback)
        tvFeedback ?: return
        val target = "tv_feedback"
        ObjectPersistence(context).save(target, tvFeedback)
        store.refreshVersion(refresh, target, tvFeedback.cfgVersion)
    }

    private fun saveBusinessGiftCardArea(businessGiftCardArea: BusinessGiftCardArea?,
                                            refresh: Boolean){
        d("BusinessGiftCardArea:" + businessGiftCardArea)
        businessGiftCardArea ?: return
        val target = "business_gift_card_area"
        ObjectPersistence(context).save(target, businessGiftCardArea)
        store.refreshVersion(refresh, target, businessGiftCardArea.cfgVersion)
    }

    private fun saveKmpFunctionSwitchArea(kmpFunctionSwitchArea: KmpFunctionSwitchArea?,
                                            refresh: Boolean){
        d("KmpFunctionSwitchArea:" + kmpFunctionSwitchArea)
        kmpFunctionSwitchArea ?: return
        val target = "kmp_function_switch_area"
        ObjectPersistence(context).save(target, kmpFunctionSwitchArea)
        store.refreshVersion(refresh, target, kmpFunctionSwitchArea.cfgVersion)
    }

    private fun saveConfigGenflowproPcMac(configGenflowproPcMac: ConfigGenflowproPcMac?,
                                            refresh: Boolean){
        d("ConfigGenflowproPcMac:" + configGenflowproPcMac)
        configGenflowproPcMac ?: return
        val target = "config_genflowpro_pc_mac"
        ObjectPersistence(context).save(target, configGenflowproPcMac)
        store.refreshVersion(refresh, target, configGenflowproPcMac.cfgVersion)
    }

    private fun saveConfigTv(configTv: ConfigTv?,
                                            refresh: Boolean){
        d("ConfigTv:" + configTv)
        configTv ?: return
        val target = "config_tv"
        ObjectPersistence(context).save(target, configTv)
        // This area also reads configVersion.
        store.refreshVersion(refresh, target, configTv.configVersion)
    }

    private fun saveYikeEventHomePop(yikeEventHomePop: YikeEventHomePop?,
                                            refresh: Boolean){
        d("YikeEventHomePop:" + yikeEventHomePop)
        yikeEventHomePop ?: return
        val target = "yike_event_home_pop"
        ObjectPersistence(context).save(target, yikeEventHomePop)
        store.refreshVersion(refresh, target, yikeEventHomePop.cfgVersion)
    }

    private fun saveAipetBizAdZoneCfg(aipetBizAdZoneCfg: AipetBizAdZoneConfig?,
                                            refresh: Boolean){
        d("AipetBizAdZoneCfg:" + aipetBizAdZoneCfg)
        aipetBizAdZoneCfg ?: return
        // The key ends in cfg because it follows the response property aipetBizAdZoneCfg, not the
        // type AipetBizAdZoneConfig.
        val target = "aipet_biz_ad_zone_cfg"
        ObjectPersistence(context).save(target, aipetBizAdZoneCfg)
        store.refreshVersion(refresh, target, aipetBizAdZoneCfg.cfgVersion)
    }

    private fun saveConfigWinphone(configWinphone: ConfigWinphone?,
                                            refresh: Boolean){
        d("ConfigWinphone:" + configWinphone)
        configWinphone ?: return
        val target = "config_winphone"
        ObjectPersistence(context).save(target, configWinphone)
        store.refreshVersion(refresh, target, configWinphone.cfgVersion)
    }

    private fun saveScanAllToolBannerArea(scanAllToolBannerArea: ScanAllToolBannerArea?,
                                            refresh: Boolean){
        d("ScanAllToolBannerArea:" + scanAllToolBannerArea)
        scanAllToolBannerArea ?: return
        val target = "scan_all_tool_banner_area"
        ObjectPersistence(context).save(target, scanAllToolBannerArea)
        store.refreshVersion(refresh, target, scanAllToolBannerArea.cfgVersion)
    }

    private fun saveAgileKVideoPlayer(agileKVideoPlayer: AgileKVideoPlayer?,
                                            refresh: Boolean){
        d("AgileKVideoPlayer:" + agileKVideoPlayer)
        agileKVideoPlayer ?: return
        val target = "agile_k_video_player"
        ObjectPersistence(context).save(target, agileKVideoPlayer)
        store.refreshVersion(refresh, target, agileKVideoPlayer.cfgVersion)
    }

    private fun saveTestPublish1(testPublish1: TestPublish1?,
                                            refresh: Boolean){
        d("TestPublish1:" + testPublish1)
        testPublish1 ?: return
        val target = "test_publish1"
        ObjectPersistence(context).save(target, testPublish1)
        store.refreshVersion(refresh, target, testPublish1.cfgVersion)
    }

    private fun saveExternalLinkSplashArea(externalLinkSplashArea: ExternalLinkSplashArea?,
                                            refresh: Boolean){
        d("ExternalLinkSplashArea:" + externalLinkSplashArea)
        externalLinkSplashArea ?: return
        val target = "external_link_splash_area"
        ObjectPersistence(context).save(target, externalLinkSplashArea)
        store.refreshVersion(refresh, target, externalLinkSplashArea.cfgVersion)
    }

    private fun saveStudyPointsGeePolitics(studyPointsGeePolitics: StudyPointsGeePolitics?,
                                            refresh: Boolean){
        d("StudyPointsGeePolitics:" + studyPointsGeePolitics)
        studyPointsGeePolitics ?: return
        val target = "study_points_gee_politics"
        ObjectPersistence(context).save(target, studyPointsGeePolitics)
        store.refreshVersion(refresh, target, studyPointsGeePolitics.cfgVersion)
    }

    private fun saveWangpanPrivacyDataConfig(wangpanPrivacyDataConfig: WangpanPrivacyDataConfig?,
                                            refresh: Boolean){
        d("WangpanPrivacyDataConfig:" + wangpanPrivacyDataConfig)
        wangpanPrivacyDataConfig ?: return
        val target = "wangpan_privacy_data_config"
        ObjectPersistence(context).save(target, wangpanPrivacyDataConfig)
        store.refreshVersion(refresh, target, wangpanPrivacyDataConfig.cfgVersion)
    }

    private fun saveConfigServerCfgInvokePcygj(configServerCfgInvokePcygj: ConfigServerCfgInvokePcygj?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokePcygj:" + configServerCfgInvokePcygj)
        configServerCfgInvokePcygj ?: return
        val target = "config_server_cfg_invoke_pcygj"
        ObjectPersistence(context).save(target, configServerCfgInvokePcygj)
        store.refreshVersion(refresh, target, configServerCfgInvokePcygj.cfgVersion)
    }

    private fun saveTvVideoCacheArea(tvVideoCacheArea: TvVideoCacheArea?,
                                            refresh: Boolean){
        d("TvVideoCacheArea:" + tvVideoCacheArea)
        tvVideoCacheArea ?: return
        val target = "tv_video_cache_area"
        ObjectPersistence(context).save(target, tvVideoCacheArea)
        store.refreshVersion(refresh, target, tvVideoCacheArea.cfgVersion)
    }

    private fun saveAccountSettingArea(accountSettingArea: AccountSettingArea?,
                                            refresh: Boolean){
        d("AccountSettingArea:" + accountSettingArea)
        accountSettingArea ?: return
        val target = "account_setting_area"
        ObjectPersistence(context).save(target, accountSettingArea)
        store.refreshVersion(refresh, target, accountSettingArea.cfgVersion)
    }

    private fun saveStudyMath(studyMath: StudyMath?,
                                            refresh: Boolean){
        d("StudyMath:" + studyMath)
        studyMath ?: return
        val target = "study_math"
        ObjectPersistence(context).save(target, studyMath)
        store.refreshVersion(refresh, target, studyMath.cfgVersion)
    }

    private fun saveRealTimePush(realTimePush: RealTimePush?,
                                            refresh: Boolean){
        d("RealTimePush:" + realTimePush)
        realTimePush ?: return
        val target = "real_time_push"
        ObjectPersistence(context).save(target, realTimePush)
        store.refreshVersion(refresh, target, realTimePush.cfgVersion)
    }

    private fun saveWebAiToolsConfig(webAiToolsConfig: WebAiToolsConfig?,
                                            refresh: Boolean){
        d("WebAiToolsConfig:" + webAiToolsConfig)
        webAiToolsConfig ?: return
        val target = "web_ai_tools_config"
        ObjectPersistence(context).save(target, webAiToolsConfig)
        store.refreshVersion(refresh, target, webAiToolsConfig.cfgVersion)
    }

    private fun saveMessageNotificationSettingArea(messageNotificationSettingArea: MessageNotificationSettingArea?,
                                            refresh: Boolean){
        d("MessageNotificationSettingArea:" + messageNotificationSettingArea)
        messageNotificationSettingArea ?: return
        val target = "message_notification_setting_area"
        ObjectPersistence(context).save(target, messageNotificationSettingArea)
        store.refreshVersion(refresh, target, messageNotificationSettingArea.cfgVersion)
    }

    private fun saveFoo(foo: FooConfig?,
                                            refresh: Boolean){
        d("Foo:" + foo)
        foo ?: return
        // The key is foo, taken from the property and not from the FooConfig type.
        val target = "foo"
        ObjectPersistence(context).save(target, foo)
        store.refreshVersion(refresh, target, foo.cfgVersion)
    }

    private fun saveWorkspaceRecommendedServiceCardArea(workspaceRecommendedServiceCardArea: WorkspaceRecommendedServiceCardArea?,
                                            refresh: Boolean){
        d("WorkspaceRecommendedServiceCardArea:" + workspaceRecommendedServiceCardArea)
        workspaceRecommendedServiceCardArea ?: return
        val target = "workspace_recommended_service_card_area"
        ObjectPersistence(context).save(target, workspaceRecommendedServiceCardArea)
        store.refreshVersion(refresh, target, workspaceRecommendedServiceCardArea.cfgVersion)
    }

    private fun saveP2pSdkConfigMac(p2pSdkConfigMac: P2pSdkConfigMac?,
                                            refresh: Boolean){
        d("P2pSdkConfigMac:" + p2pSdkConfigMac)
        p2pSdkConfigMac ?: return
        val target = "p2p_sdk_config_mac"
        ObjectPersistence(context).save(target, p2pSdkConfigMac)
        store.refreshVersion(refresh, target, p2pSdkConfigMac.cfgVersion)
    }

    private fun saveP2pSdkConfigAndroid(p2pSdkConfigAndroid: P2pSdkConfigAndroid?,
                                            refresh: Boolean){
        d("P2pSdkConfigAndroid:" + p2pSdkConfigAndroid)
        p2pSdkConfigAndroid ?: return
        val target = "p2p_sdk_config_android"
        ObjectPersistence(context).save(target, p2pSdkConfigAndroid)
        store.refreshVersion(refresh, target, p2pSdkConfigAndroid.cfgVersion)
    }

    private fun saveAiPhotostudioArea(aiPhotostudioArea: AiPhotostudioArea?,
                                            refresh: Boolean){
        d("AiPhotostudioArea:" + aiPhotostudioArea)
        aiPhotostudioArea ?: return
        val target = "ai_photostudio_area"
        ObjectPersistence(context).save(target, aiPhotostudioArea)
        store.refreshVersion(refresh, target, aiPhotostudioArea.cfgVersion)
    }

    private fun saveKmpAlbumArea(kmpAlbumArea: KmpAlbumArea?,
                                            refresh: Boolean){
        d("KmpAlbumArea:" + kmpAlbumArea)
        kmpAlbumArea ?: return
        val target = "kmp_album_area"
        ObjectPersistence(context).save(target, kmpAlbumArea)
        store.refreshVersion(refresh, target, kmpAlbumArea.cfgVersion)
    }

    private fun saveSummerActivitiesArea2026(summerActivitiesArea2026: SummerActivitiesArea2026?,
                                            refresh: Boolean){
        d("SummerActivitiesArea2026:" + summerActivitiesArea2026)
        summerActivitiesArea2026 ?: return
        // The digits stay attached to the word before them, so Area2026 becomes area2026 with no
        // underscore.
        val target = "summer_activities_area2026"
        ObjectPersistence(context).save(target, summerActivitiesArea2026)
        store.refreshVersion(refresh, target, summerActivitiesArea2026.cfgVersion)
    }

    private fun saveOcpcReport(ocpcReport: OcpcReportConfig?,
                                            refresh: Boolean){
        d("BaiduOcpcReport:" + ocpcReport)
        ocpcReport ?: return
        // As at the earlier prefixed key, this key and the log text carry a prefix that is absent
        // from the method name saveOcpcReport and from the type OcpcReportConfig.
        val target = "baidu_ocpc_report"
        ObjectPersistence(context).save(target, ocpcReport)
        store.refreshVersion(refresh, target, ocpcReport.cfgVersion)
    }

    private fun saveChannelConfigArea(channelConfigArea: ChannelConfigArea?,
                                            refresh: Boolean){
        d("ChannelConfigArea:" + channelConfigArea)
        channelConfigArea ?: return
        val target = "channel_config_area"
        ObjectPersistence(context).save(target, channelConfigArea)
        store.refreshVersion(refresh, target, channelConfigArea.cfgVersion)
    }

    private fun savePublicGuideConfig(publicGuideConfig: PublicGuideConfig?,
                                            refresh: Boolean){
        d("PublicGuideConfig:" + publicGuideConfig)
        publicGuideConfig ?: return
        val target = "public_guide_config"
        ObjectPersistence(context).save(target, publicGuideConfig)
        store.refreshVersion(refresh, target, publicGuideConfig.cfgVersion)
    }

    private fun saveConfigMac(configMac: ConfigMac?,
                                            refresh: Boolean){
        d("ConfigMac:" + configMac)
        configMac ?: return
        val target = "config_mac"
        ObjectPersistence(context).save(target, configMac)
        store.refreshVersion(refresh, target, configMac.cfgVersion)
    }

    private fun saveTvSearchArea(tvSearchArea: TvSearchArea?,
                                            refresh: Boolean){
        d("TvSearchArea:" + tvSearchArea)
        tvSearchArea ?: return
        val target = "tv_search_area"
        ObjectPersistence(context).save(target, tvSearchArea)
        store.refreshVersion(refresh, target, tvSearchArea.cfgVersion)
    }

    private fun saveOcrEdgeAutoRecognize(ocrEdgeAutoRecognize: OcrEdgeAutoRecognize?,
                                            refresh: Boolean){
        d("OcrEdgeAutoRecognize:" + ocrEdgeAutoRecognize)
        ocrEdgeAutoRecognize ?: return
        val target = "ocr_edge_auto_recognize"
        ObjectPersistence(context).save(target, ocrEdgeAutoRecognize)
        store.refreshVersion(refresh, target, ocrEdgeAutoRecognize.cfgVersion)
    }

    private fun saveHeaderGoldCoinArea(headerGoldCoinArea: HeaderGoldCoinArea?,
                                            refresh: Boolean){
        d("HeaderGoldCoinArea:" + headerGoldCoinArea)
        headerGoldCoinArea ?: return
        val target = "header_gold_coin_area"
        ObjectPersistence(context).save(target, headerGoldCoinArea)
        store.refreshVersion(refresh, target, headerGoldCoinArea.cfgVersion)
    }

    private fun saveSharelinkWapConfig(sharelinkWapConfig: SharelinkWapConfig?,
                                            refresh: Boolean){
        d("SharelinkWapConfig:" + sharelinkWapConfig)
        sharelinkWapConfig ?: return
        val target = "sharelink_wap_config"
        ObjectPersistence(context).save(target, sharelinkWapConfig)
        store.refreshVersion(refresh, target, sharelinkWapConfig.cfgVersion)
    }

    private fun saveAipanTools(aipanTools: AipanToolsConfig?,
                                            refresh: Boolean){
        d("AipanTools:" + aipanTools)
        aipanTools ?: return
        val target = "aipan_tools"
        ObjectPersistence(context).save(target, aipanTools)
        store.refreshVersion(refresh, target, aipanTools.cfgVersion)
    }

    private fun saveYikeResourceListIcon(yikeResourceListIcon: YikeResourceListIconConfig?,
                                            refresh: Boolean){
        d("YikeResourceListIcon:" + yikeResourceListIcon)
        yikeResourceListIcon ?: return
        val target = "yike_resource_list_icon"
        ObjectPersistence(context).save(target, yikeResourceListIcon)
        store.refreshVersion(refresh, target, yikeResourceListIcon.cfgVersion)
    }

    private fun saveThisAnArea(thisAnArea: ThisAnArea?,
                                            refresh: Boolean){
        d("ThisAnArea:" + thisAnArea)
        thisAnArea ?: return
        val target = "this_an_area"
        ObjectPersistence(context).save(target, thisAnArea)
        store.refreshVersion(refresh, target, thisAnArea.cfgVersion)
    }

    private fun saveConfigServerCfgIspCheck(configServerCfgIspCheck: ConfigServerCfgIspCheck?,
                                            refresh: Boolean){
        d("ConfigServerCfgIspCheck:" + configServerCfgIspCheck)
        configServerCfgIspCheck ?: return
        val target = "config_server_cfg_isp_check"
        ObjectPersistence(context).save(target, configServerCfgIspCheck)
        store.refreshVersion(refresh, target, configServerCfgIspCheck.cfgVersion)
    }

    private fun saveCheckerAllow3d(checkerAllow3d: CheckerAllow3d?,
                                            refresh: Boolean){
        d("CheckerAllow3d:" + checkerAllow3d)
        checkerAllow3d ?: return
        // Digits do not start a new word, so Allow3d becomes allow3d.
        val target = "checker_allow3d"
        ObjectPersistence(context).save(target, checkerAllow3d)
        store.refreshVersion(refresh, target, checkerAllow3d.cfgVersion)
    }

    private fun saveEnterpriseHotUpdateArea(enterpriseHotUpdateArea: EnterpriseHotUpdateArea?,
                                            refresh: Boolean){
        d("EnterpriseHotUpdateArea:" + enterpriseHotUpdateArea)
        enterpriseHotUpdateArea ?: return
        val target = "enterprise_hot_update_area"
        ObjectPersistence(context).save(target, enterpriseHotUpdateArea)
        store.refreshVersion(refresh, target, enterpriseHotUpdateArea.cfgVersion)
    }

    private fun saveNodeKeyRollbackArea(nodeKeyRollbackArea: NodeKeyRollbackArea?,
                                            refresh: Boolean){
        d("NodeKeyRollbackArea:" + nodeKeyRollbackArea)
        nodeKeyRollbackArea ?: return
        val target = "node_key_rollback_area"
        ObjectPersistence(context).save(target, nodeKeyRollbackArea)
        store.refreshVersion(refresh, target, nodeKeyRollbackArea.cfgVersion)
    }

    private fun saveConfigServerCfgInvokeUniygj(configServerCfgInvokeUniygj: ConfigServerCfgInvokeUniygj?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeUniygj:" + configServerCfgInvokeUniygj)
        configServerCfgInvokeUniygj ?: return
        val target = "config_server_cfg_invoke_uniygj"
        ObjectPersistence(context).save(target, configServerCfgInvokeUniygj)
        store.refreshVersion(refresh, target, configServerCfgInvokeUniygj.cfgVersion)
    }

    private fun saveConnectorPhoneListArea(connectorPhoneListArea: ConnectorPhoneListArea?,
                                            refresh: Boolean){
        d("ConnectorPhoneListArea:" + connectorPhoneListArea)
        connectorPhoneListArea ?: return
        val target = "connector_phone_list_area"
        ObjectPersistence(context).save(target, connectorPhoneListArea)
        store.refreshVersion(refresh, target, connectorPhoneListArea.cfgVersion)
    }

    private fun saveEnterpriseCertEntrance(enterpriseCertEntrance: EnterpriseCertEntrance?,
                                            refresh: Boolean){
        d("EnterpriseCertEntrance:" + enterpriseCertEntrance)
        enterpriseCertEntrance ?: return
        val target = "enterprise_cert_entrance"
        ObjectPersistence(context).save(target, enterpriseCertEntrance)
        store.refreshVersion(refresh, target, enterpriseCertEntrance.cfgVersion)
    }

    private fun saveNewUserCard(newUserCard: NewUserCard?,
                                            refresh: Boolean){
        d("NewUserCard:" + newUserCard)
        newUserCard ?: return
        val target = "new_user_card"
        ObjectPersistence(context).save(target, newUserCard)
        store.refreshVersion(refresh, target, newUserCard.cfgVersion)
    }

    private fun saveQqMiniApp(qqMiniApp: QqMiniApp?,
                                            refresh: Boolean){
        d("QqMiniApp:" + qqMiniApp)
        qqMiniApp ?: return
        val target = "qq_mini_app"
        ObjectPersistence(context).save(target, qqMiniApp)
        store.refreshVersion(refresh, target, qqMiniApp.cfgVersion)
    }

    private fun saveDeviceCollect(deviceCollect: DeviceCollect?,
                                            refresh: Boolean){
        d("DeviceCollect:" + deviceCollect)
        deviceCollect ?: return
        val target = "device_collect"
        ObjectPersistence(context).save(target, deviceCollect)
        store.refreshVersion(refresh, target, deviceCollect.cfgVersion)
    }

    private fun saveNetdiskWebVideoConfig(netdiskWebVideoConfig: NetdiskWebVideoConfig?,
                                            refresh: Boolean){
        d("NetdiskWebVideoConfig:" + netdiskWebVideoConfig)
        netdiskWebVideoConfig ?: return
        val target = "netdisk_web_video_config"
        ObjectPersistence(context).save(target, netdiskWebVideoConfig)
        store.refreshVersion(refresh, target, netdiskWebVideoConfig.cfgVersion)
    }

    private fun saveNewAlbumTraceLogArea(newAlbumTraceLogArea: NewAlbumTraceLogAreaConfig?,
                                            refresh: Boolean){
        d("NewAlbumTraceLogArea:" + newAlbumTraceLogArea)
        newAlbumTraceLogArea ?: return
        val target = "new_album_trace_log_area"
        ObjectPersistence(context).save(target, newAlbumTraceLogArea)
        store.refreshVersion(refresh, target, newAlbumTraceLogArea.cfgVersion)
    }

    private fun saveOperationalActivitiesArea(operationalActivitiesArea: OperationalActivitiesArea?,
                                            refresh: Boolean){
        d("OperationalActivitiesArea:" + operationalActivitiesArea)
        operationalActivitiesArea ?: return
        val target = "operational_activities_area"
        ObjectPersistence(context).save(target, operationalActivitiesArea)
        store.refreshVersion(refresh, target, operationalActivitiesArea.cfgVersion)
    }

    private fun saveDocumentWpsPreviewConfigArea(documentWpsPreviewConfigArea: DocumentWpsPreviewConfigArea?,
                                            refresh: Boolean){
        d("DocumentWpsPreviewConfigArea:" + documentWpsPreviewConfigArea)
        documentWpsPreviewConfigArea ?: return
        val target = "document_wps_preview_config_area"
        ObjectPersistence(context).save(target, documentWpsPreviewConfigArea)
        store.refreshVersion(refresh, target, documentWpsPreviewConfigArea.cfgVersion)
    }

    private fun saveTest11111(test11111: Test11111?,
                                            refresh: Boolean){
        d("Test11111:" + test11111)
        test11111 ?: return
        val target = "test11111"
        ObjectPersistence(context).save(target, test11111)
        store.refreshVersion(refresh, target, test11111.cfgVersion)
    }

    private fun saveShareUidMd5UidArea(shareUidMd5UidArea: ShareUidMd5UidArea?,
                                            refresh: Boolean){
        d("ShareUidMd5UidArea:" + shareUidMd5UidArea)
        shareUidMd5UidArea ?: return
        val target = "share_uid_md5_uid_area"
        ObjectPersistence(context).save(target, shareUidMd5UidArea)
        store.refreshVersion(refresh, target, shareUidMd5UidArea.cfgVersion)
    }

    private fun saveSyncdiskBrand(syncdiskBrand: SyncdiskBrand?,
                                            refresh: Boolean){
        d("SyncdiskBrand:" + syncdiskBrand)
        syncdiskBrand ?: return
        val target = "syncdisk_brand"
        ObjectPersistence(context).save(target, syncdiskBrand)
        store.refreshVersion(refresh, target, syncdiskBrand.cfgVersion)
    }

    private fun saveListenNoteArea(listenNoteArea: ListenNoteArea?,
                                            refresh: Boolean){
        d("ListenNoteArea:" + listenNoteArea)
        listenNoteArea ?: return
        val target = "listen_note_area"
        ObjectPersistence(context).save(target, listenNoteArea)
        store.refreshVersion(refresh, target, listenNoteArea.cfgVersion)
    }

    private fun saveOcrSwitchArea(ocrSwitchArea: OcrSwitchArea?,
                                            refresh: Boolean){
        d("OcrSwitchArea:" + ocrSwitchArea)
        ocrSwitchArea ?: return
        val target = "ocr_switch_area"
        ObjectPersistence(context).save(target, ocrSwitchArea)
        store.refreshVersion(refresh, target, ocrSwitchArea.cfgVersion)
    }

    private fun saveTvAudioArea(tvAudioArea: TvAudioArea?,
                                            refresh: Boolean){
        d("TvAudioArea:" + tvAudioArea)
        tvAudioArea ?: return
        val target = "tv_audio_area"
        ObjectPersistence(context).save(target, tvAudioArea)
        store.refreshVersion(refresh, target, tvAudioArea.cfgVersion)
    }

    private fun saveConfigServerCfgInvokeP2PSDKGenflowWindows(configServerCfgInvokeP2PSDKGenflowWindows: ConfigServerCfgInvokeP2PSDKGenflowWindows?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeP2PSDKGenflowWindows:" + configServerCfgInvokeP2PSDKGenflowWindows)
        configServerCfgInvokeP2PSDKGenflowWindows ?: return
        // Each capital in P2PSDK is split out, giving p2_p_s_d_k. For example,
        // ConfigServerCfgInvokeP2PSDKGenflowWindows becomes
        // config_server_cfg_invoke_p2_p_s_d_k_genflow_windows.
        val target = "config_server_cfg_invoke_p2_p_s_d_k_genflow_windows"
        ObjectPersistence(context).save(target, configServerCfgInvokeP2PSDKGenflowWindows)
        store.refreshVersion(refresh, target, configServerCfgInvokeP2PSDKGenflowWindows.cfgVersion)
    }

    private fun saveDocTranslationArea(docTranslationArea: DocTranslationArea?,
                                            refresh: Boolean){
        d("DocTranslationArea:" + docTranslationArea)
        docTranslationArea ?: return
        val target = "doc_translation_area"
        ObjectPersistence(context).save(target, docTranslationArea)
        store.refreshVersion(refresh, target, docTranslationArea.cfgVersion)
    }

    private fun saveHomeKingkongScanArea(homeKingkongScanArea: HomeKingkongScanArea?,
                                            refresh: Boolean){
        d("HomeKingkongScanArea:" + homeKingkongScanArea)
        homeKingkongScanArea ?: return
        val target = "home_kingkong_scan_area"
        ObjectPersistence(context).save(target, homeKingkongScanArea)
        store.refreshVersion(refresh, target, homeKingkongScanArea.cfgVersion)
    }

    private fun saveScanFeedbackArea(scanFeedbackArea: ScanFeedbackArea?,
                                            refresh: Boolean){
        d("ScanFeedbackArea:" + scanFeedbackArea)
        scanFeedbackArea ?: return
        val target = "scan_feedback_area"
        ObjectPersistence(context).save(target, scanFeedbackArea)
        store.refreshVersion(refresh, target, scanFeedbackArea.cfgVersion)
    }

    private fun saveAipetItemArea(aipetItemArea: AipetItemAreaConfig?,
                                            refresh: Boolean){
        d("AipetItemArea:" + aipetItemArea)
        aipetItemArea ?: return
        val target = "aipet_item_area"
        ObjectPersistence(context).save(target, aipetItemArea)
        store.refreshVersion(refresh, target, aipetItemArea.cfgVersion)
    }

    private fun saveAgileResearchConfig(agileResearchConfig: AgileResearchConfig?,
                                            refresh: Boolean){
        d("AgileResearchConfig:" + agileResearchConfig)
        agileResearchConfig ?: return
        val target = "agile_research_config"
        ObjectPersistence(context).save(target, agileResearchConfig)
        store.refreshVersion(refresh, target, agileResearchConfig.cfgVersion)
    }

    private fun saveFlutterBusinessArea(flutterBusinessArea: FlutterBusinessArea?,
                                            refresh: Boolean){
        d("FlutterBusinessArea:" + flutterBusinessArea)
        flutterBusinessArea ?: return
        val target = "flutter_business_area"
        ObjectPersistence(context).save(target, flutterBusinessArea)
        store.refreshVersion(refresh, target, flutterBusinessArea.cfgVersion)
    }

    private fun saveTvcActivities2026ConfigArea(tvcActivities2026ConfigArea: TvcActivities2026ConfigArea?,
                                            refresh: Boolean){
        d("TvcActivities2026ConfigArea:" + tvcActivities2026ConfigArea)
        tvcActivities2026ConfigArea ?: return
        val target = "tvc_activities2026_config_area"
        ObjectPersistence(context).save(target, tvcActivities2026ConfigArea)
        // This area also reads configVersion.
        store.refreshVersion(refresh, target, tvcActivities2026ConfigArea.configVersion)
    }

    private fun saveYikeAlbumSearchRecommendTag(yikeAlbumSearchRecommendTag: YikeAlbumSearchRecommendTag?,
                                            refresh: Boolean){
        d("YikeAlbumSearchRecommendTag:" + yikeAlbumSearchRecommendTag)
        yikeAlbumSearchRecommendTag ?: return
        val target = "yike_album_search_recommend_tag"
        ObjectPersistence(context).save(target, yikeAlbumSearchRecommendTag)
        store.refreshVersion(refresh, target, yikeAlbumSearchRecommendTag.cfgVersion)
    }

    private fun saveConfigGenflowproAndroid(configGenflowproAndroid: ConfigGenflowproAndroid?,
                                            refresh: Boolean){
        d("ConfigGenflowproAndroid:" + configGenflowproAndroid)
        configGenflowproAndroid ?: return
        val target = "config_genflowpro_android"
        ObjectPersistence(context).save(target, configGenflowproAndroid)
        store.refreshVersion(refresh, target, configGenflowproAndroid.cfgVersion)
    }

    private fun saveTvVideoConfigArea(tvVideoConfigArea: TvVideoConfigArea?,
                                            refresh: Boolean){
        d("TvVideoConfigArea:" + tvVideoConfigArea)
        tvVideoConfigArea ?: return
        val target = "tv_video_config_area"
        ObjectPersistence(context).save(target, tvVideoConfigArea)
        // This area also reads configVersion.
        store.refreshVersion(refresh, target, tvVideoConfigArea.configVersion)
    }

    private fun savePlaneSettingArea(planeSettingArea: PlaneSettingArea?,
                                            refresh: Boolean){
        d("PlaneSettingArea:" + planeSettingArea)
        planeSettingArea ?: return
        val target = "plane_setting_area"
        ObjectPersistence(context).save(target, planeSettingArea)
        store.refreshVersion(refresh, target, planeSettingArea.cfgVersion)
    }

    private fun savePdfWordFission(pdfWordFission: PdfWordFission?,
                                            refresh: Boolean){
        d("PdfWordFission:" + pdfWordFission)
        pdfWordFission ?: return
        val target = "pdf_word_fission"
        ObjectPersistence(context).save(target, pdfWordFission)
        store.refreshVersion(refresh, target, pdfWordFission.cfgVersion)
    }

    private fun saveTvVideo(tvVideo: TvVideo?,
                                            refresh: Boolean){
        d("TvVideo:" + tvVideo)
        tvVideo ?: return
        val target = "tv_video"
        ObjectPersistence(context).save(target, tvVideo)
        store.refreshVersion(refresh, target, tvVideo.cfgVersion)
    }

    private fun saveEnterpriseShareFileList(enterpriseShareFileList: EnterpriseShareFileList?,
                                            refresh: Boolean){
        d("EnterpriseShareFileList:" + enterpriseShareFileList)
        enterpriseShareFileList ?: return
        val target = "enterprise_share_file_list"
        ObjectPersistence(context).save(target, enterpriseShareFileList)
        store.refreshVersion(refresh, target, enterpriseShareFileList.cfgVersion)
    }

    private fun saveYikePunctualVideo(yikePunctualVideo: YikePunctualVideoConfig?,
                                            refresh: Boolean){
        d("YikePunctualVideo:" + yikePunctualVideo)
        yikePunctualVideo ?: return
        val target = "yike_punctual_video"
        ObjectPersistence(context).save(target, yikePunctualVideo)
        store.refreshVersion(refresh, target, yikePunctualVideo.cfgVersion)
    }

    private fun saveFscArea(fscArea: FscArea?,
                                            refresh: Boolean){
        d("FscArea:" + fscArea)
        fscArea ?: return
        val target = "fsc_area"
        ObjectPersistence(context).save(target, fscArea)
        store.refreshVersion(refresh, target, fscArea.cfgVersion)
    }

    private fun saveFxActivityConfig(fxActivityConfig: FxActivityConfig?,
                                            refresh: Boolean){
        d("FxActivityConfig:" + fxActivityConfig)
        fxActivityConfig ?: return
        val target = "fx_activity_config"
        ObjectPersistence(context).save(target, fxActivityConfig)
        store.refreshVersion(refresh, target, fxActivityConfig.cfgVersion)
    }

    private fun saveCollectInfoTab(collectInfoTab: CollectInfoTab?,
                                            refresh: Boolean){
        d("CollectInfoTab:" + collectInfoTab)
        collectInfoTab ?: return
        val target = "collect_info_tab"
        ObjectPersistence(context).save(target, collectInfoTab)
        store.refreshVersion(refresh, target, collectInfoTab.cfgVersion)
    }

    private fun saveNetworkDetection(networkDetection: NetworkDetectionConfig?,
                                            refresh: Boolean){
        d("NetworkDetection:" + networkDetection)
        networkDetection ?: return
        val target = "network_detection"
        ObjectPersistence(context).save(target, networkDetection)
        store.refreshVersion(refresh, target, networkDetection.cfgVersion)
    }

    private fun saveBabyAlbumMemory(babyAlbumMemory: BabyAlbumMemoryConfig?,
                                            refresh: Boolean){
        d("BabyAlbumMemory:" + babyAlbumMemory)
        babyAlbumMemory ?: return
        val target = "baby_album_memory"
        ObjectPersistence(context).save(target, babyAlbumMemory)
        store.refreshVersion(refresh, target, babyAlbumMemory.cfgVersion)
    }

    private fun saveUploadSdk(uploadSdk: UploadSdk?,
                                            refresh: Boolean){
        d("UploadSdk:" + uploadSdk)
        uploadSdk ?: return
        val target = "upload_sdk"
        ObjectPersistence(context).save(target, uploadSdk)
        // This area also reads configVersion.
        store.refreshVersion(refresh, target, uploadSdk.configVersion)
    }

    private fun saveConfigServerCfgInvokeP2PSDKIPhone(configServerCfgInvokeP2PSDKIPhone: ConfigServerCfgInvokeP2PSDKIPhone?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeP2PSDKIPhone:" + configServerCfgInvokeP2PSDKIPhone)
        configServerCfgInvokeP2PSDKIPhone ?: return
        // IPhone splits into i_phone, so the full key ends in p2_p_s_d_k_i_phone.
        val target = "config_server_cfg_invoke_p2_p_s_d_k_i_phone"
        ObjectPersistence(context).save(target, configServerCfgInvokeP2PSDKIPhone)
        store.refreshVersion(refresh, target, configServerCfgInvokeP2PSDKIPhone.cfgVersion)
    }

    private fun saveVideoLoadSceneGuideConfig(videoLoadSceneGuideConfig: VideoLoadSceneGuideConfig?,
                                            refresh: Boolean){
        d("VideoLoadSceneGuideConfig:" + videoLoadSceneGuideConfig)
        videoLoadSceneGuideConfig ?: return
        val target = "video_load_scene_guide_config"
        ObjectPersistence(context).save(target, videoLoadSceneGuideConfig)
        store.refreshVersion(refresh, target, videoLoadSceneGuideConfig.cfgVersion)
    }

    private fun saveNetdiskOfflineMonitor(netdiskOfflineMonitor: NetdiskOfflineMonitor?,
                                            refresh: Boolean){
        d("NetdiskOfflineMonitor:" + netdiskOfflineMonitor)
        netdiskOfflineMonitor ?: return
        val target = "netdisk_offline_monitor"
        ObjectPersistence(context).save(target, netdiskOfflineMonitor)
        store.refreshVersion(refresh, target, netdiskOfflineMonitor.cfgVersion)
    }

    private fun saveWebVideoConfigArea(webVideoConfigArea: WebVideoConfigArea?,
                                            refresh: Boolean){
        d("WebVideoConfigArea:" + webVideoConfigArea)
        webVideoConfigArea ?: return
        val target = "web_video_config_area"
        ObjectPersistence(context).save(target, webVideoConfigArea)
        store.refreshVersion(refresh, target, webVideoConfigArea.cfgVersion)
    }

    private fun savePcSoftSharelink(pcSoftSharelink: PcSoftSharelink?,
                                            refresh: Boolean){
        d("PcSoftSharelink:" + pcSoftSharelink)
        pcSoftSharelink ?: return
        val target = "pc_soft_sharelink"
        ObjectPersistence(context).save(target, pcSoftSharelink)
        store.refreshVersion(refresh, target, pcSoftSharelink.cfgVersion)
    }

    private fun saveTvVipProduct(tvVipProduct: TvVipProduct?,
                                            refresh: Boolean){
        d("TvVipProduct:" + tvVipProduct)
        tvVipProduct ?: return
        val target = "tv_vip_product"
        ObjectPersistence(context).save(target, tvVipProduct)
        store.refreshVersion(refresh, target, tvVipProduct.cfgVersion)
    }

    private fun savePublicHomeConfig(publicHomeConfig: PublicHomeConfig?,
                                            refresh: Boolean){
        d("PublicHomeConfig:" + publicHomeConfig)
        publicHomeConfig ?: return
        val target = "public_home_config"
        ObjectPersistence(context).save(target, publicHomeConfig)
        store.refreshVersion(refresh, target, publicHomeConfig.cfgVersion)
    }

    private fun saveTestArea1(testArea1: TestArea1?,
                                            refresh: Boolean){
        d("TestArea1:" + testArea1)
        testArea1 ?: return
        val target = "test_area1"
        ObjectPersistence(context).save(target, testArea1)
        store.refreshVersion(refresh, target, testArea1.cfgVersion)
    }

    private fun saveDocscanShareWechatArea(docscanShareWechatArea: DocscanShareWechatArea?,
                                            refresh: Boolean){
        d("DocscanShareWechatArea:" + docscanShareWechatArea)
        docscanShareWechatArea ?: return
        val target = "docscan_share_wechat_area"
        ObjectPersistence(context).save(target, docscanShareWechatArea)
        store.refreshVersion(refresh, target, docscanShareWechatArea.cfgVersion)
    }

    private fun saveConfigIphone1Skin(configIphone1Skin: ConfigIphone1Skin?,
                                            refresh: Boolean){
        d("ConfigIphone1Skin:" + configIphone1Skin)
        configIphone1Skin ?: return
        val target = "config_iphone1_skin"
        ObjectPersistence(context).save(target, configIphone1Skin)
        store.refreshVersion(refresh, target, configIphone1Skin.cfgVersion)
    }

    private fun saveShareIpConfig(shareIpConfig: ShareIpConfig?,
                                            refresh: Boolean){
        d("ShareIpConfig:" + shareIpConfig)
        shareIpConfig ?: return
        val target = "share_ip_config"
        ObjectPersistence(context).save(target, shareIpConfig)
        store.refreshVersion(refresh, target, shareIpConfig.cfgVersion)
    }

    private fun saveConfigServerCfgInvokeMacygj(configServerCfgInvokeMacygj: ConfigServerCfgInvokeMacygj?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeMacygj:" + configServerCfgInvokeMacygj)
        configServerCfgInvokeMacygj ?: return
        val target = "config_server_cfg_invoke_macygj"
        ObjectPersistence(context).save(target, configServerCfgInvokeMacygj)
        store.refreshVersion(refresh, target, configServerCfgInvokeMacygj.cfgVersion)
    }

    private fun saveShareMobileBindWhiteUid(shareMobileBindWhiteUid: ShareMobileBindWhiteUid?,
                                            refresh: Boolean){
        d("ShareMobileBindWhiteUid:" + shareMobileBindWhiteUid)
        shareMobileBindWhiteUid ?: return
        val target = "share_mobile_bind_white_uid"
        ObjectPersistence(context).save(target, shareMobileBindWhiteUid)
        store.refreshVersion(refresh, target, shareMobileBindWhiteUid.cfgVersion)
    }

    private fun saveAgileResearch(agileResearch: AgileResearch?,
                                            refresh: Boolean){
        d("AgileResearch:" + agileResearch)
        agileResearch ?: return
        val target = "agile_research"
        ObjectPersistence(context).save(target, agileResearch)
        store.refreshVersion(refresh, target, agileResearch.cfgVersion)
    }

    private fun saveWechatShareArea(wechatShareArea: WechatShareArea?,
                                            refresh: Boolean){
        d("WechatShareArea:" + wechatShareArea)
        wechatShareArea ?: return
        val target = "wechat_share_area"
        ObjectPersistence(context).save(target, wechatShareArea)
        store.refreshVersion(refresh, target, wechatShareArea.cfgVersion)
    }

    private fun saveConfigServerCfgInvokeGenflowProPcWindows(configServerCfgInvokeGenflowProPcWindows: ConfigServerCfgInvokeGenflowProPcWindows?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeGenflowProPcWindows:" + configServerCfgInvokeGenflowProPcWindows)
        configServerCfgInvokeGenflowProPcWindows ?: return
        val target = "config_server_cfg_invoke_genflow_pro_pc_windows"
        ObjectPersistence(context).save(target, configServerCfgInvokeGenflowProPcWindows)
        store.refreshVersion(refresh, target, configServerCfgInvokeGenflowProPcWindows.cfgVersion)
    }

    private fun saveConfigWeb(configWeb: ConfigWeb?,
                                            refresh: Boolean){
        d("ConfigWeb:" + configWeb)
        configWeb ?: return
        val target = "config_web"
        ObjectPersistence(context).save(target, configWeb)
        store.refreshVersion(refresh, target, configWeb.cfgVersion)
    }

    private fun saveWorkspacePcConfig(workspacePcConfig: WorkspacePcConfig?,
                                            refresh: Boolean){
        d("WorkspacePcConfig:" + workspacePcConfig)
        workspacePcConfig ?: return
        val target = "workspace_pc_config"
        ObjectPersistence(context).save(target, workspacePcConfig)
        store.refreshVersion(refresh, target, workspacePcConfig.cfgVersion)
    }

    private fun saveVideoConfigArea(videoConfigArea: VideoConfigArea?,
                                            refresh: Boolean){
        d("VideoConfigArea:" + videoConfigArea)
        videoConfigArea ?: return
        val target = "video_config_area"
        ObjectPersistence(context).save(target, videoConfigArea)
        store.refreshVersion(refresh, target, videoConfigArea.cfgVersion)
    }

    private fun saveKukuDssPushArea(kukuDssPushArea: KukuDssPushArea?,
                                            refresh: Boolean){
        d("KukuDssPushArea:" + kukuDssPushArea)
        kukuDssPushArea ?: return
        val target = "kuku_dss_push_area"
        ObjectPersistence(context).save(target, kukuDssPushArea)
        store.refreshVersion(refresh, target, kukuDssPushArea.cfgVersion)
    }

    private fun saveConfigGenflowproIos(configGenflowproIos: ConfigGenflowproIos?,
                                            refresh: Boolean){
        d("ConfigGenflowproIos:" + configGenflowproIos)
        configGenflowproIos ?: return
        val target = "config_genflowpro_ios"
        ObjectPersistence(context).save(target, configGenflowproIos)
        store.refreshVersion(refresh, target, configGenflowproIos.cfgVersion)
    }

    private fun saveAgileKDocConversion(agileKDocConversion: AgileKDocConversion?,
                                            refresh: Boolean){
        d("AgileKDocConversion:" + agileKDocConversion)
        agileKDocConversion ?: return
        val target = "agile_k_doc_conversion"
        ObjectPersistence(context).save(target, agileKDocConversion)
        store.refreshVersion(refresh, target, agileKDocConversion.cfgVersion)
    }

    private fun saveEnterpriseHotToolsArea(enterpriseHotToolsArea: EnterpriseHotToolsArea?,
                                            refresh: Boolean){
        d("EnterpriseHotToolsArea:" + enterpriseHotToolsArea)
        enterpriseHotToolsArea ?: return
        val target = "enterprise_hot_tools_area"
        ObjectPersistence(context).save(target, enterpriseHotToolsArea)
        store.refreshVersion(refresh, target, enterpriseHotToolsArea.cfgVersion)
    }

    private fun saveConfigGenflowproPcWindows(configGenflowproPcWindows: ConfigGenflowproPcWindows?,
                                            refresh: Boolean){
        d("ConfigGenflowproPcWindows:" + configGenflowproPcWindows)
        configGenflowproPcWindows ?: return
        val target = "config_genflowpro_pc_windows"
        ObjectPersistence(context).save(target, configGenflowproPcWindows)
        store.refreshVersion(refresh, target, configGenflowproPcWindows.cfgVersion)
    }

    private fun saveConfigServerCfgInvokeP2psdk(configServerCfgInvokeP2psdk: ConfigServerCfgInvokeP2psdk?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeP2psdk:" + configServerCfgInvokeP2psdk)
        configServerCfgInvokeP2psdk ?: return
        val target = "config_server_cfg_invoke_p2psdk"
        ObjectPersistence(context).save(target, configServerCfgInvokeP2psdk)
        store.refreshVersion(refresh, target, configServerCfgInvokeP2psdk.cfgVersion)
    }

    private fun saveOpenOfficialWebsiteConfig(openOfficialWebsiteConfig: OpenOfficialWebsiteConfig?,
                                            refresh: Boolean){
        d("OpenOfficialWebsiteConfig:" + openOfficialWebsiteConfig)
        openOfficialWebsiteConfig ?: return
        val target = "open_official_website_config"
        ObjectPersistence(context).save(target, openOfficialWebsiteConfig)
        store.refreshVersion(refresh, target, openOfficialWebsiteConfig.cfgVersion)
    }

    private fun saveVideoPlayerRule(videoPlayerRule: VideoPlayerRule?,
                                            refresh: Boolean){
        d("VideoPlayerRule:" + videoPlayerRule)
        videoPlayerRule ?: return
        val target = "video_player_rule"
        ObjectPersistence(context).save(target, videoPlayerRule)
        store.refreshVersion(refresh, target, videoPlayerRule.cfgVersion)
    }

    private fun saveConfigServerCfgInvokeP2PSDKAndroid(configServerCfgInvokeP2PSDKAndroid: ConfigServerCfgInvokeP2PSDKAndroid?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeP2PSDKAndroid:" + configServerCfgInvokeP2PSDKAndroid)
        configServerCfgInvokeP2PSDKAndroid ?: return
        // This key uses the same split of P2PSDK into p2_p_s_d_k, followed by android.
        val target = "config_server_cfg_invoke_p2_p_s_d_k_android"
        ObjectPersistence(context).save(target, configServerCfgInvokeP2PSDKAndroid)
        store.refreshVersion(refresh, target, configServerCfgInvokeP2PSDKAndroid.cfgVersion)
    }

    private fun saveImOfficialUserArea(imOfficialUserArea: ImOfficialUserArea?,
                                            refresh: Boolean){
        d("ImOfficialUserArea:" + imOfficialUserArea)
        imOfficialUserArea ?: return
        val target = "im_official_user_area"
        ObjectPersistence(context).save(target, imOfficialUserArea)
        store.refreshVersion(refresh, target, imOfficialUserArea.cfgVersion)
    }

    private fun saveOnecloudServCfg(onecloudServCfg: OnecloudServCfg?,
                                            refresh: Boolean){
        d("OnecloudServCfg:" + onecloudServCfg)
        onecloudServCfg ?: return
        val target = "onecloud_serv_cfg"
        ObjectPersistence(context).save(target, onecloudServCfg)
        store.refreshVersion(refresh, target, onecloudServCfg.cfgVersion)
    }

    private fun saveConfigAndroidP2psdk(configAndroidP2psdk: ConfigAndroidP2psdk?,
                                            refresh: Boolean){
        d("ConfigAndroidp2psdk:" + configAndroidP2psdk)
        configAndroidP2psdk ?: return
        val target = "config_androidp2psdk"
        // The key config_androidp2psdk has no underscore before p2psdk, because it follows the
        // lowercase response property and not the type name.
        ObjectPersistence(context).save(target, configAndroidP2psdk)
        store.refreshVersion(refresh, target, configAndroidP2psdk.cfgVersion)
    }

    private fun saveSharedTabArea(sharedTabArea: SharedTabArea?,
                                            refresh: Boolean){
        d("SharedTabArea:" + sharedTabArea)
        sharedTabArea ?: return
        val target = "shared_tab_area"
        ObjectPersistence(context).save(target, sharedTabArea)
        store.refreshVersion(refresh, target, sharedTabArea.cfgVersion)
    }

    private fun saveNetdiskWangpanProtocal(netdiskWangpanProtocal: NetdiskWangpanProtocol?,
                                            refresh: Boolean){
        d("NetdiskWangpanProtocal:" + netdiskWangpanProtocal)
        netdiskWangpanProtocal ?: return
        // The key keeps the protocal spelling of the response property, even though the parameter
        // type is NetdiskWangpanProtocol.
        val target = "netdisk_wangpan_protocal"
        ObjectPersistence(context).save(target, netdiskWangpanProtocal)
        store.refreshVersion(refresh, target, netdiskWangpanProtocal.cfgVersion)
    }

    private fun saveNetdiskYouthProtocal(netdiskYouthProtocol: NetdiskYouthProtocol?,
                                            refresh: Boolean){
        d("NetdiskYouthProtocal:" + netdiskYouthProtocol)
        netdiskYouthProtocol ?: return
        // This key also keeps the protocal spelling, even though the type is NetdiskYouthProtocol.
        val target = "netdisk_youth_protocal"
        ObjectPersistence(context).save(target, netdiskYouthProtocol)
        store.refreshVersion(refresh, target, netdiskYouthProtocol.cfgVersion)
    }

    private fun saveEnterprisePermitExplain(enterprisePermitExplain: EnterprisePermitExplain?,
                                            refresh: Boolean){
        d("EnterprisePermitExplain:" + enterprisePermitExplain)
        enterprisePermitExplain ?: return
        val target = "enterprise_permit_explain"
        ObjectPersistence(context).save(target, enterprisePermitExplain)
        store.refreshVersion(refresh, target, enterprisePermitExplain.cfgVersion)
    }

    private fun saveConfigServerCfgInvokeP2PSDKGenflowMac(configServerCfgInvokeP2PSDKGenflowMac: ConfigServerCfgInvokeP2PSDKGenflowMac?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeP2PSDKGenflowMac:" + configServerCfgInvokeP2PSDKGenflowMac)
        configServerCfgInvokeP2PSDKGenflowMac ?: return
        val target = "config_server_cfg_invoke_p2_p_s_d_k_genflow_mac"
        // This key uses the same P2PSDK split, ending in genflow_mac.
        ObjectPersistence(context).save(target, configServerCfgInvokeP2PSDKGenflowMac)
        store.refreshVersion(refresh, target, configServerCfgInvokeP2PSDKGenflowMac.cfgVersion)
    }

    private fun saveAiNote(aiNote: AiNote?,
                                            refresh: Boolean){
        d("AiNote:" + aiNote)
        aiNote ?: return
        val target = "ai_note"
        ObjectPersistence(context).save(target, aiNote)
        store.refreshVersion(refresh, target, aiNote.cfgVersion)
    }

    private fun savePresearchArea(presearchArea: PresearchArea?,
                                            refresh: Boolean){
        d("PresearchArea:" + presearchArea)
        presearchArea ?: return
        val target = "presearch_area"
        ObjectPersistence(context).save(target, presearchArea)
        store.refreshVersion(refresh, target, presearchArea.cfgVersion)
    }

    private fun saveNetdiskWxConfig(netdiskWxConfig: NetdiskWxConfig?,
                                            refresh: Boolean){
        d("NetdiskWxConfig:" + netdiskWxConfig)
        netdiskWxConfig ?: return
        val target = "netdisk_wx_config"
        ObjectPersistence(context).save(target, netdiskWxConfig)
        store.refreshVersion(refresh, target, netdiskWxConfig.cfgVersion)
    }

    private fun saveAiSearchSugsArea(aiSearchSugsArea: AiSearchSugsArea?,
                                            refresh: Boolean){
        d("AiSearchSugsArea:" + aiSearchSugsArea)
        aiSearchSugsArea ?: return
        val target = "ai_search_sugs_area"
        ObjectPersistence(context).save(target, aiSearchSugsArea)
        store.refreshVersion(refresh, target, aiSearchSugsArea.cfgVersion)
    }

    private fun saveHongmengTest(hongmengTest: HongmengTest?,
                                            refresh: Boolean){
        d("HongmengTest:" + hongmengTest)
        hongmengTest ?: return
        val target = "hongmeng_test"
        ObjectPersistence(context).save(target, hongmengTest)
        store.refreshVersion(refresh, target, hongmengTest.cfgVersion)
    }

    private fun saveAiLearnNoteArea(aiLearnNoteArea: AiLearnNoteArea?,
                                            refresh: Boolean){
        d("AiLearnNoteArea:" + aiLearnNoteArea)
        aiLearnNoteArea ?: return
        val target = "ai_learn_note_area"
        ObjectPersistence(context).save(target, aiLearnNoteArea)
        store.refreshVersion(refresh, target, aiLearnNoteArea.cfgVersion)
    }

    private fun saveP2pSdkConfigGlobalTest(p2pSdkConfigGlobalTest: P2pSdkConfigGlobalTest?,
                                            refresh: Boolean){
        d("P2pSdkConfigGlobalTest:" + p2pSdkConfigGlobalTest)
        p2pSdkConfigGlobalTest ?: return
        val target = "p2p_sdk_config_global_test"
        ObjectPersistence(context).save(target, p2pSdkConfigGlobalTest)
        store.refreshVersion(refresh, target, p2pSdkConfigGlobalTest.cfgVersion)
    }

    private fun saveConfigIphone0Skin(configIphone0Skin: ConfigIphone0Skin?,
                                            refresh: Boolean){
        d("ConfigIphone0Skin:" + configIphone0Skin)
        configIphone0Skin ?: return
        val target = "config_iphone0_skin"
        ObjectPersistence(context).save(target, configIphone0Skin)
        store.refreshVersion(refresh, target, configIphone0Skin.cfgVersion)
    }

    private fun saveImageEditNativeCapability16051585(imageEditNativeCapability16051585: ImageEditNativeCapability16051585?,
                                            refresh: Boolean){
        d("ImageEditNativeCapability16051585:" + imageEditNativeCapability16051585)
        imageEditNativeCapability16051585 ?: return
        // The numeric suffix stays joined to the word before it, giving capability16051585.
        val target = "image_edit_native_capability16051585"
        ObjectPersistence(context).save(target, imageEditNativeCapability16051585)
        store.refreshVersion(refresh, target, imageEditNativeCapability16051585.cfgVersion)
    }

    private fun saveWebNetdiskToolsConfig(webNetdiskToolsConfig: WebNetdiskToolsConfig?,
                                            refresh: Boolean){
        d("WebNetdiskToolsConfig:" + webNetdiskToolsConfig)
        webNetdiskToolsConfig ?: return
        val target = "web_netdisk_tools_config"
        ObjectPersistence(context).save(target, webNetdiskToolsConfig)
        store.refreshVersion(refresh, target, webNetdiskToolsConfig.cfgVersion)
    }

    private fun saveConfigWindows(configWindows: ConfigWindows?,
                                            refresh: Boolean){
        d("ConfigWindows:" + configWindows)
        configWindows ?: return
        val target = "config_windows"
        ObjectPersistence(context).save(target, configWindows)
        store.refreshVersion(refresh, target, configWindows.cfgVersion)
    }

    private fun saveConfigServerCfgInvokeGenflowProPcMac(configServerCfgInvokeGenflowProPcMac: ConfigServerCfgInvokeGenflowProPcMac?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeGenflowProPcMac:" + configServerCfgInvokeGenflowProPcMac)
        configServerCfgInvokeGenflowProPcMac ?: return
        val target = "config_server_cfg_invoke_genflow_pro_pc_mac"
        ObjectPersistence(context).save(target, configServerCfgInvokeGenflowProPcMac)
        store.refreshVersion(refresh, target, configServerCfgInvokeGenflowProPcMac.cfgVersion)
    }

    private fun savePublicTinyTts(publicTinyTts: PublicTinyTts?,
                                            refresh: Boolean){
        d("PublicTinyTts:" + publicTinyTts)
        publicTinyTts ?: return
        val target = "public_tiny_tts"
        ObjectPersistence(context).save(target, publicTinyTts)
        store.refreshVersion(refresh, target, publicTinyTts.cfgVersion)
    }

    private fun saveFileCleanToolsArea(fileCleanToolsArea: FileCleanToolsArea?,
                                            refresh: Boolean){
        d("BdpanFileCleanToolsArea:" + fileCleanToolsArea)
        fileCleanToolsArea ?: return
        // This key and the log text carry the same extra prefix as the feedback system area.
        // Readers must use the prefixed key.
        val target = "bdpan_file_clean_tools_area"
        ObjectPersistence(context).save(target, fileCleanToolsArea)
        store.refreshVersion(refresh, target, fileCleanToolsArea.cfgVersion)
    }

    private fun saveConfigP2pPcsdk(configP2pPcsdk: ConfigP2pPcsdk?,
                                            refresh: Boolean){
        d("ConfigP2pPcsdk:" + configP2pPcsdk)
        configP2pPcsdk ?: return
        val target = "config_p2p_pcsdk"
        ObjectPersistence(context).save(target, configP2pPcsdk)
        store.refreshVersion(refresh, target, configP2pPcsdk.cfgVersion)
    }

    private fun savePmsmakeArea(pmsmakeArea: PmsmakeArea?,
                                            refresh: Boolean){
        d("PmsmakeArea:" + pmsmakeArea)
        pmsmakeArea ?: return
        val target = "pmsmake_area"
        ObjectPersistence(context).save(target, pmsmakeArea)
        store.refreshVersion(refresh, target, pmsmakeArea.cfgVersion)
    }

    private fun saveAinoteExpectedTimeKey(ainoteExpectedTimeKey: AinoteExpectedTimeKey?,
                                            refresh: Boolean){
        d("AinoteExpectedTimeKey:" + ainoteExpectedTimeKey)
        ainoteExpectedTimeKey ?: return
        val target = "ainote_expected_time_key"
        ObjectPersistence(context).save(target, ainoteExpectedTimeKey)
        store.refreshVersion(refresh, target, ainoteExpectedTimeKey.cfgVersion)
    }

    private fun saveScanGuideDataArea(scanGuideDataArea: ScanGuideDataArea?,
                                            refresh: Boolean){
        d("ScanGuideDataArea:" + scanGuideDataArea)
        scanGuideDataArea ?: return
        val target = "scan_guide_data_area"
        ObjectPersistence(context).save(target, scanGuideDataArea)
        store.refreshVersion(refresh, target, scanGuideDataArea.cfgVersion)
    }

    private fun saveOfflineDownloadBusinessGuideArea(offlineDownloadBusinessGuideArea: OfflineDownloadBusinessGuideArea?,
                                            refresh: Boolean){
        d("OfflineDownloadBusinessGuideArea:" + offlineDownloadBusinessGuideArea)
        offlineDownloadBusinessGuideArea ?: return
        val target = "offline_download_business_guide_area"
        ObjectPersistence(context).save(target, offlineDownloadBusinessGuideArea)
        store.refreshVersion(refresh, target, offlineDownloadBusinessGuideArea.cfgVersion)
    }

    private fun saveConfigYikeandroid(configYikeandroid: ConfigYikeandroid?,
                                            refresh: Boolean){
        d("ConfigYikeandroid:" + configYikeandroid)
        configYikeandroid ?: return
        val target = "config_yikeandroid"
        ObjectPersistence(context).save(target, configYikeandroid)
        store.refreshVersion(refresh, target, configYikeandroid.cfgVersion)
    }

    private fun saveGenflowProActivity(genflowProActivity: GenflowProActivity?,
                                            refresh: Boolean){
        d("GenflowProActivity:" + genflowProActivity)
        genflowProActivity ?: return
        val target = "genflow_pro_activity"
        ObjectPersistence(context).save(target, genflowProActivity)
        store.refreshVersion(refresh, target, genflowProActivity.cfgVersion)
    }

    private fun saveCrashArea(crashArea: CrashArea?,
                                            refresh: Boolean){
        d("CrashArea:" + crashArea)
        crashArea ?: return
        val target = "crash_area"
        ObjectPersistence(context).save(target, crashArea)
        store.refreshVersion(refresh, target, crashArea.cfgVersion)
    }

    private fun saveVideoLessonArea(videoLessonArea: VideoLessonArea?,
                                            refresh: Boolean){
        d("VideoLessonArea:" + videoLessonArea)
        videoLessonArea ?: return
        val target = "video_lesson_area"
        ObjectPersistence(context).save(target, videoLessonArea)
        store.refreshVersion(refresh, target, videoLessonArea.cfgVersion)
    }

    private fun saveEnterpriseSpaceDocumentPayGuide(enterpriseSpaceDocumentPayGuide: EnterpriseSpaceDocumentPayGuide?,
                                            refresh: Boolean){
        d("EnterpriseSpaceDocumentPayGuide:" + enterpriseSpaceDocumentPayGuide)
        enterpriseSpaceDocumentPayGuide ?: return
        val target = "enterprise_space_document_pay_guide"
        ObjectPersistence(context).save(target, enterpriseSpaceDocumentPayGuide)
        store.refreshVersion(refresh, target, enterpriseSpaceDocumentPayGuide.cfgVersion)
    }

    private fun saveDssPushArea(dssPushArea: DssPushArea?,
                                            refresh: Boolean){
        d("DssPushArea:" + dssPushArea)
        dssPushArea ?: return
        val target = "dss_push_area"
        ObjectPersistence(context).save(target, dssPushArea)
        store.refreshVersion(refresh, target, dssPushArea.cfgVersion)
    }

    private fun saveTvVideoPlay(tvVideoPlay: TvVideoPlay?,
                                            refresh: Boolean){
        d("TvVideoPlay:" + tvVideoPlay)
        tvVideoPlay ?: return
        val target = "tv_video_play"
        ObjectPersistence(context).save(target, tvVideoPlay)
        // This area also reads configVersion.
        store.refreshVersion(refresh, target, tvVideoPlay.configVersion)
    }

    private fun saveYikeOperationToolsConfig(yikeOperationToolsConfig: YikeOperationToolsConfig?,
                                            refresh: Boolean){
        d("YikeOperationToolsConfig:" + yikeOperationToolsConfig)
        yikeOperationToolsConfig ?: return
        val target = "yike_operation_tools_config"
        ObjectPersistence(context).save(target, yikeOperationToolsConfig)
        store.refreshVersion(refresh, target, yikeOperationToolsConfig.cfgVersion)
    }

    private fun savePcImageEditorAssistant(pcImageEditorAssistant: PcImageEditorAssistant?,
                                            refresh: Boolean){
        d("PcImageEditorAssistant:" + pcImageEditorAssistant)
        pcImageEditorAssistant ?: return
        val target = "pc_image_editor_assistant"
        ObjectPersistence(context).save(target, pcImageEditorAssistant)
        store.refreshVersion(refresh, target, pcImageEditorAssistant.cfgVersion)
    }

    private fun saveSyncdiskBrandB(syncdiskBrandB: SyncdiskBrandB?,
                                            refresh: Boolean){
        d("SyncdiskBrandB:" + syncdiskBrandB)
        syncdiskBrandB ?: return
        // The trailing capital B becomes its own word, giving syncdisk_brand_b.
        val target = "syncdisk_brand_b"
        ObjectPersistence(context).save(target, syncdiskBrandB)
        store.refreshVersion(refresh, target, syncdiskBrandB.cfgVersion)
    }

    private fun savePlusPanelEntranceConfig(plusPanelEntranceConfig: PlusPanelEntranceConfig?,
                                            refresh: Boolean){
        d("PlusPanelEntranceConfig:" + plusPanelEntranceConfig)
        plusPanelEntranceConfig ?: return
        val target = "plus_panel_entrance_config"
        ObjectPersistence(context).save(target, plusPanelEntranceConfig)
        store.refreshVersion(refresh, target, plusPanelEntranceConfig.cfgVersion)
    }

    private fun saveAgileKDocPreview(agileKDocPreview: AgileKDocPreview?,
                                            refresh: Boolean){
        d("AgileKDocPreview:" + agileKDocPreview)
        agileKDocPreview ?: return
        val target = "agile_k_doc_preview"
        ObjectPersistence(context).save(target, agileKDocPreview)
        store.refreshVersion(refresh, target, agileKDocPreview.cfgVersion)
    }

    private fun saveImageEditUiFramework16051585(imageEditUiFramework16051585: ImageEditUiFramework16051585?,
                                            refresh: Boolean){
        d("ImageEditUiFramework16051585:" + imageEditUiFramework16051585)
        imageEditUiFramework16051585 ?: return
        // The numeric suffix stays joined to the word before it, giving framework16051585.
        val target = "image_edit_ui_framework16051585"
        ObjectPersistence(context).save(target, imageEditUiFramework16051585)
        store.refreshVersion(refresh, target, imageEditUiFramework16051585.cfgVersion)
    }

    private fun saveYikeResourceListPopUp(yikeResourceListPopUp: YikeResourceListPopUpConfig?,
                                            refresh: Boolean){
        d("YikeResourceListPopUp:" + yikeResourceListPopUp)
        yikeResourceListPopUp ?: return
        val target = "yike_resource_list_pop_up"
        ObjectPersistence(context).save(target, yikeResourceListPopUp)
        store.refreshVersion(refresh, target, yikeResourceListPopUp.cfgVersion)
    }

    private fun saveAipetSigninTaskConfig(aipetSigninTaskConfig: AipetSigninTaskConfig?,
                                            refresh: Boolean){
        d("AipetSigninTaskConfig:" + aipetSigninTaskConfig)
        aipetSigninTaskConfig ?: return
        val target = "aipet_signin_task_config"
        ObjectPersistence(context).save(target, aipetSigninTaskConfig)
        store.refreshVersion(refresh, target, aipetSigninTaskConfig.cfgVersion)
    }

    private fun saveConfigAndroid(configAndroid: ConfigAndroid?,
                                            refresh: Boolean){
        d("ConfigAndroid:" + configAndroid)
        configAndroid ?: return
        val target = "config_android"
        ObjectPersistence(context).save(target, configAndroid)
        store.refreshVersion(refresh, target, configAndroid.cfgVersion)
    }

    private fun saveTvVideoPerformanceArea(tvVideoPerformanceArea: TvVideoPerformanceArea?,
                                            refresh: Boolean){
        d("TvVideoPerformanceArea:" + tvVideoPerformanceArea)
        tvVideoPerformanceArea ?: return
        val target = "tv_video_performance_area"
        ObjectPersistence(context).save(target, tvVideoPerformanceArea)
        // This area also reads configVersion.
        store.refreshVersion(refresh, target, tvVideoPerformanceArea.configVersion)
    }

    private fun saveYikeClassifyRatio(yikeClassifyRatio: YikeClassifyRatio?,
                                            refresh: Boolean){
        d("YikeClassifyRatio:" + yikeClassifyRatio)
        yikeClassifyRatio ?: return
        val target = "yike_classify_ratio"
        ObjectPersistence(context).save(target, yikeClassifyRatio)
        store.refreshVersion(refresh, target, yikeClassifyRatio.cfgVersion)
    }
}
