/*
 * Writes each configuration area from a fetched AmisResponse to on-device object storage and
 * records that area's version for one user. persistAll is the only entry point. It reads every
 * area from response.part0 and hands it, with the caller's refresh flag, to a private save method.
 * Every save method has the same shape: it logs the value, returns early on null, stores the
 * object under a fixed string key through a new ObjectPersistence, and then passes the same key,
 * the refresh flag and the area's version field to the AreaConfigVersionHelper held in store. The
 * key string is the only link between what is written here and whatever reads it later, so each
 * key has to keep its exact spelling.
 */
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
import com.torsavio.amis.config2.MessageNotificationSettingAreaConfig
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
import com.torsavio.amis.config2.BaiduOcpcReportConfig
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
import com.torsavio.amis.config2.VideoPriviledge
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
 * Binds one context and one user id for persisting areas. The uid reaches only the version helper:
 * ObjectPersistence is built from the context alone and put receives only a key and an object, so
 * no uid is passed on the object-write path in this code. Apart from store the class keeps no
 * state between calls, so one instance can run persistAll more than once.
 */
@Tag("AmisPersistence")
class AmisPersistence(private val context : Context, private val uid : String){

    /**
     * Version helper created once per instance from the same context and uid. Every save method
     * shares it, so all refreshVersion calls in one persistAll pass go to this one helper.
     */
    private val store = AreaConfigVersionHelper(context, uid)

    /**
     * Calls every save method once, in the fixed order below, with the matching field of
     * amisResponse.part0. If part0 itself is null, each safe call yields null, so every save
     * method only logs and returns and nothing is stored or versioned. The areas do not depend on
     * each other: a null area skips only its own save, and refresh is forwarded unchanged to each
     * one. An exception thrown by a save is not caught here, so it ends the pass and the areas
     * listed after it are not written.
     */
    fun persistAll(amisResponse: AmisResponse,
                    refresh : Boolean){
        saveShareSpaceBusinessArea(amisResponse.part0?.shareSpaceBusinessArea,refresh)
        saveConfigServerCfgActivityPad(amisResponse.part0?.configServerCfgActivityPad,refresh)
        saveMazuLogArea(amisResponse.part0?.mazuLogArea,refresh)
        saveNdShareJoinGroup(amisResponse.part0?.ndShareJoinGroup,refresh)
        saveEditInfoSign(amisResponse.part0?.editInfoSign,refresh)
        saveAiCollect(amisResponse.part0?.aiCollect,refresh)
        saveConfigThemeList(amisResponse.part0?.configThemeList,refresh)
        saveConfigIphone(amisResponse.part0?.configIphone,refresh)
        saveUserGroupRecommendTagsArea(amisResponse.part0?.userGroupRecommendTagsArea,refresh)
        saveP2pConfigArea(amisResponse.part0?.p2pConfigArea,refresh)
        saveAutoAmisTest(amisResponse.part0?.autoAmisTest,refresh)
        saveEditInfoTag(amisResponse.part0?.editInfoTag,refresh)
        saveUerResearchConfig(amisResponse.part0?.uerResearchConfig,refresh)
        saveAipetTemplate(amisResponse.part0?.aipetTemplate,refresh)
        saveAiToolsHomeConfig(amisResponse.part0?.aiToolsHomeConfig,refresh)
        saveCrossDeviceid(amisResponse.part0?.crossDeviceid,refresh)
        saveCertificationUserArea(amisResponse.part0?.certificationUserArea,refresh)
        saveVideoPriviledge(amisResponse.part0?.videoPriviledge,refresh)
        saveTvYalogCleanArea(amisResponse.part0?.tvYalogCleanArea,refresh)
        saveShareRisklabelArea(amisResponse.part0?.shareRisklabelArea,refresh)
        saveZhiyiTuiquan(amisResponse.part0?.zhiyiTuiquan,refresh)
        saveSpaceExchangeConfig(amisResponse.part0?.spaceExchangeConfig,refresh)
        saveConfigGuanjia(amisResponse.part0?.configGuanjia,refresh)
        saveConfigHarmonyOSPc(amisResponse.part0?.configHarmonyOSPc,refresh)
        saveConfigIpad(amisResponse.part0?.configIpad,refresh)
        saveNetdiskCloudApp(amisResponse.part0?.netdiskCloudApp,refresh)
        saveConfigYikeios(amisResponse.part0?.configYikeios,refresh)
        saveFileTagArea(amisResponse.part0?.fileTagArea,refresh)
        saveAvHomeConfigArea(amisResponse.part0?.avHomeConfigArea,refresh)
        saveEnterpriseBankpayEntrance(amisResponse.part0?.enterpriseBankpayEntrance,refresh)
        saveP2pSdkConfigPc(amisResponse.part0?.p2pSdkConfigPc,refresh)
        saveTvVipGuide(amisResponse.part0?.tvVipGuide,refresh)
        saveAgileKVideoDelivery(amisResponse.part0?.agileKVideoDelivery,refresh)
        saveFolderSwitchToAlbumLastDayArea(amisResponse.part0?.folderSwitchToAlbumLastDayArea,refresh)
        saveConfigTestlax(amisResponse.part0?.configTestlax,refresh)
        saveConfigServerCfgInvokeLinuxP2psdk(amisResponse.part0?.configServerCfgInvokeLinuxP2psdk,refresh)
        saveImCsrfCheck(amisResponse.part0?.imCsrfCheck,refresh)
        saveTestLallljjss(amisResponse.part0?.testLallljjss,refresh)
        saveFileIconArea(amisResponse.part0?.fileIconArea,refresh)
        saveCustomerServiceConfig(amisResponse.part0?.customerServiceConfig,refresh)
        saveHugeUpgrade(amisResponse.part0?.hugeUpgrade,refresh)
        saveQrcodeSwitch(amisResponse.part0?.qrcodeSwitch,refresh)
        saveAipetMaterial(amisResponse.part0?.aipetMaterial,refresh)
        saveCoinCenterArea(amisResponse.part0?.coinCenterArea,refresh)
        saveOcrLaboratory(amisResponse.part0?.ocrLaboratory,refresh)
        saveNewFeedBackSystemConfigArea(amisResponse.part0?.newFeedBackSystemConfigArea,refresh)
        saveWapSharePlaneConfig(amisResponse.part0?.wapSharePlaneConfig,refresh)
        saveAipetStyle(amisResponse.part0?.aipetStyle,refresh)
        saveStaticWordArea(amisResponse.part0?.staticWordArea,refresh)
        saveWebWorkspaceRecycleTimefilter(amisResponse.part0?.webWorkspaceRecycleTimefilter,refresh)
        saveScanHomeAlertArea(amisResponse.part0?.scanHomeAlertArea,refresh)
        saveGenflowFeSugs(amisResponse.part0?.genflowFeSugs,refresh)
        saveCustomLoginArea(amisResponse.part0?.customLoginArea,refresh)
        saveDiffStrategy(amisResponse.part0?.diffStrategy,refresh)
        saveConfigLinux(amisResponse.part0?.configLinux,refresh)
        saveTvFeedback(amisResponse.part0?.tvFeedback,refresh)
        saveBusinessGiftCardArea(amisResponse.part0?.businessGiftCardArea,refresh)
        saveKmpFunctionSwitchArea(amisResponse.part0?.kmpFunctionSwitchArea,refresh)
        saveConfigGenflowproPcMac(amisResponse.part0?.configGenflowproPcMac,refresh)
        saveConfigTv(amisResponse.part0?.configTv,refresh)
        saveYikeEventHomePop(amisResponse.part0?.yikeEventHomePop,refresh)
        saveAipetBizAdZoneCfg(amisResponse.part0?.aipetBizAdZoneCfg,refresh)
        saveConfigWinphone(amisResponse.part0?.configWinphone,refresh)
        saveScanAllToolBannerArea(amisResponse.part0?.scanAllToolBannerArea,refresh)
        saveAgileKVideoPlayer(amisResponse.part0?.agileKVideoPlayer,refresh)
        saveTestPublish1(amisResponse.part0?.testPublish1,refresh)
        saveExternalLinkSplashArea(amisResponse.part0?.externalLinkSplashArea,refresh)
        saveStudyPointsGeePolitics(amisResponse.part0?.studyPointsGeePolitics,refresh)
        saveWangpanPrivacyDataConfig(amisResponse.part0?.wangpanPrivacyDataConfig,refresh)
        saveConfigServerCfgInvokePcygj(amisResponse.part0?.configServerCfgInvokePcygj,refresh)
        saveTvVideoCacheArea(amisResponse.part0?.tvVideoCacheArea,refresh)
        saveAccountSettingArea(amisResponse.part0?.accountSettingArea,refresh)
        saveStudyMath(amisResponse.part0?.studyMath,refresh)
        saveRealTimePush(amisResponse.part0?.realTimePush,refresh)
        saveWebAiToolsConfig(amisResponse.part0?.webAiToolsConfig,refresh)
        saveMessageNotificationSettingArea(amisResponse.part0?.messageNotificationSettingArea,refresh)
        saveFoo(amisResponse.part0?.foo,refresh)
        saveWorkspaceRecommendedServiceCardArea(amisResponse.part0?.workspaceRecommendedServiceCardArea,refresh)
        saveP2pSdkConfigMac(amisResponse.part0?.p2pSdkConfigMac,refresh)
        saveP2pSdkConfigAndroid(amisResponse.part0?.p2pSdkConfigAndroid,refresh)
        saveAiPhotostudioArea(amisResponse.part0?.aiPhotostudioArea,refresh)
        saveKmpAlbumArea(amisResponse.part0?.kmpAlbumArea,refresh)
        saveSummerActivitiesArea2026(amisResponse.part0?.summerActivitiesArea2026,refresh)
        // The response field is ocpcReport, but the saved type, its log label and its storage key
        // all carry an extra leading word. A reader has to match that key, not this field name.
        saveOcpcReport(amisResponse.part0?.ocpcReport,refresh)
        saveChannelConfigArea(amisResponse.part0?.channelConfigArea,refresh)
        savePublicGuideConfig(amisResponse.part0?.publicGuideConfig,refresh)
        saveConfigMac(amisResponse.part0?.configMac,refresh)
        saveTvSearchArea(amisResponse.part0?.tvSearchArea,refresh)
        saveOcrEdgeAutoRecognize(amisResponse.part0?.ocrEdgeAutoRecognize,refresh)
        saveHeaderGoldCoinArea(amisResponse.part0?.headerGoldCoinArea,refresh)
        saveSharelinkWapConfig(amisResponse.part0?.sharelinkWapConfig,refresh)
        saveAipanTools(amisResponse.part0?.aipanTools,refresh)
        saveYikeResourceListIcon(amisResponse.part0?.yikeResourceListIcon,refresh)
        saveThisAnArea(amisResponse.part0?.thisAnArea,refresh)
        saveConfigServerCfgIspCheck(amisResponse.part0?.configServerCfgIspCheck,refresh)
        saveCheckerAllow3d(amisResponse.part0?.checkerAllow3d,refresh)
        saveEnterpriseHotUpdateArea(amisResponse.part0?.enterpriseHotUpdateArea,refresh)
        saveNodeKeyRollbackArea(amisResponse.part0?.nodeKeyRollbackArea,refresh)
        saveConfigServerCfgInvokeUniygj(amisResponse.part0?.configServerCfgInvokeUniygj,refresh)
        saveConnectorPhoneListArea(amisResponse.part0?.connectorPhoneListArea,refresh)
        saveEnterpriseCertEntrance(amisResponse.part0?.enterpriseCertEntrance,refresh)
        saveNewUserCard(amisResponse.part0?.newUserCard,refresh)
        saveQqMiniApp(amisResponse.part0?.qqMiniApp,refresh)
        saveDeviceCollect(amisResponse.part0?.deviceCollect,refresh)
        saveNetdiskWebVideoConfig(amisResponse.part0?.netdiskWebVideoConfig,refresh)
        saveNewAlbumTraceLogArea(amisResponse.part0?.newAlbumTraceLogArea,refresh)
        saveOperationalActivitiesArea(amisResponse.part0?.operationalActivitiesArea,refresh)
        saveDocumentWpsPreviewConfigArea(amisResponse.part0?.documentWpsPreviewConfigArea,refresh)
        saveTest11111(amisResponse.part0?.test11111,refresh)
        saveShareUidMd5UidArea(amisResponse.part0?.shareUidMd5UidArea,refresh)
        saveSyncdiskBrand(amisResponse.part0?.syncdiskBrand,refresh)
        saveListenNoteArea(amisResponse.part0?.listenNoteArea,refresh)
        saveOcrSwitchArea(amisResponse.part0?.ocrSwitchArea,refresh)
        saveTvAudioArea(amisResponse.part0?.tvAudioArea,refresh)
        saveConfigServerCfgInvokeP2PSDKGenflowWindows(amisResponse.part0?.configServerCfgInvokeP2PSDKGenflowWindows,refresh)
        saveDocTranslationArea(amisResponse.part0?.docTranslationArea,refresh)
        saveHomeKingkongScanArea(amisResponse.part0?.homeKingkongScanArea,refresh)
        saveScanFeedbackArea(amisResponse.part0?.scanFeedbackArea,refresh)
        saveAipetItemArea(amisResponse.part0?.aipetItemArea,refresh)
        saveAgileResearchConfig(amisResponse.part0?.agileResearchConfig,refresh)
        saveFlutterBusinessArea(amisResponse.part0?.flutterBusinessArea,refresh)
        saveTvcActivities2026ConfigArea(amisResponse.part0?.tvcActivities2026ConfigArea,refresh)
        saveYikeAlbumSearchRecommendTag(amisResponse.part0?.yikeAlbumSearchRecommendTag,refresh)
        saveConfigGenflowproAndroid(amisResponse.part0?.configGenflowproAndroid,refresh)
        saveTvVideoConfigArea(amisResponse.part0?.tvVideoConfigArea,refresh)
        savePlaneSettingArea(amisResponse.part0?.planeSettingArea,refresh)
        savePdfWordFission(amisResponse.part0?.pdfWordFission,refresh)
        saveTvVideo(amisResponse.part0?.tvVideo,refresh)
        saveEnterpriseShareFileList(amisResponse.part0?.enterpriseShareFileList,refresh)
        saveYikePunctualVideo(amisResponse.part0?.yikePunctualVideo,refresh)
        saveFscArea(amisResponse.part0?.fscArea,refresh)
        saveFxActivityConfig(amisResponse.part0?.fxActivityConfig,refresh)
        saveCollectInfoTab(amisResponse.part0?.collectInfoTab,refresh)
        saveNetworkDetection(amisResponse.part0?.networkDetection,refresh)
        saveBabyAlbumMemory(amisResponse.part0?.babyAlbumMemory,refresh)
        saveUploadSdk(amisResponse.part0?.uploadSdk,refresh)
        saveConfigServerCfgInvokeP2PSDKIPhone(amisResponse.part0?.configServerCfgInvokeP2PSDKIPhone,refresh)
        saveVideoLoadSceneGuideConfig(amisResponse.part0?.videoLoadSceneGuideConfig,refresh)
        saveNetdiskOfflineMonitor(amisResponse.part0?.netdiskOfflineMonitor,refresh)
        saveWebVideoConfigArea(amisResponse.part0?.webVideoConfigArea,refresh)
        savePcSoftSharelink(amisResponse.part0?.pcSoftSharelink,refresh)
        saveTvVipProduct(amisResponse.part0?.tvVipProduct,refresh)
        savePublicHomeConfig(amisResponse.part0?.publicHomeConfig,refresh)
        saveTestArea1(amisResponse.part0?.testArea1,refresh)
        saveDocscanShareWechatArea(amisResponse.part0?.docscanShareWechatArea,refresh)
        saveConfigIphone1Skin(amisResponse.part0?.configIphone1Skin,refresh)
        saveShareIpConfig(amisResponse.part0?.shareIpConfig,refresh)
        saveConfigServerCfgInvokeMacygj(amisResponse.part0?.configServerCfgInvokeMacygj,refresh)
        saveShareMobileBindWhiteUid(amisResponse.part0?.shareMobileBindWhiteUid,refresh)
        saveAgileResearch(amisResponse.part0?.agileResearch,refresh)
        saveWechatShareArea(amisResponse.part0?.wechatShareArea,refresh)
        saveConfigServerCfgInvokeGenflowProPcWindows(amisResponse.part0?.configServerCfgInvokeGenflowProPcWindows,refresh)
        saveConfigWeb(amisResponse.part0?.configWeb,refresh)
        saveWorkspacePcConfig(amisResponse.part0?.workspacePcConfig,refresh)
        saveVideoConfigArea(amisResponse.part0?.videoConfigArea,refresh)
        saveKukuDssPushArea(amisResponse.part0?.kukuDssPushArea,refresh)
        saveConfigGenflowproIos(amisResponse.part0?.configGenflowproIos,refresh)
        saveAgileKDocConversion(amisResponse.part0?.agileKDocConversion,refresh)
        saveEnterpriseHotToolsArea(amisResponse.part0?.enterpriseHotToolsArea,refresh)
        saveConfigGenflowproPcWindows(amisResponse.part0?.configGenflowproPcWindows,refresh)
        saveConfigServerCfgInvokeP2psdk(amisResponse.part0?.configServerCfgInvokeP2psdk,refresh)
        saveOpenOfficialWebsiteConfig(amisResponse.part0?.openOfficialWebsiteConfig,refresh)
        saveVideoPlayerRule(amisResponse.part0?.videoPlayerRule,refresh)
        saveConfigServerCfgInvokeP2PSDKAndroid(amisResponse.part0?.configServerCfgInvokeP2PSDKAndroid,refresh)
        saveImOfficialUserArea(amisResponse.part0?.imOfficialUserArea,refresh)
        saveOnecloudServCfg(amisResponse.part0?.onecloudServCfg,refresh)
        // The response field is spelled configAndroidp2psdk with a lowercase p, while the save
        // method uses the capitalised P2psdk. The storage key follows the lowercase field
        // spelling.
        saveConfigAndroidP2psdk(amisResponse.part0?.configAndroidp2psdk,refresh)
        saveSharedTabArea(amisResponse.part0?.sharedTabArea,refresh)
        // The field, the method and the storage key spell the word as Protocal, while the saved
        // type is NetdiskWangpanProtocol. The key keeps the Protocal spelling.
        saveNetdiskWangpanProtocal(amisResponse.part0?.netdiskWangpanProtocal,refresh)
        // Same spelling split as the call above: the field, the method and the key say Protocal,
        // while the type NetdiskYouthProtocol does not.
        saveNetdiskYouthProtocal(amisResponse.part0?.netdiskYouthProtocal,refresh)
        saveEnterprisePermitExplain(amisResponse.part0?.enterprisePermitExplain,refresh)
        saveConfigServerCfgInvokeP2PSDKGenflowMac(amisResponse.part0?.configServerCfgInvokeP2PSDKGenflowMac,refresh)
        saveAiNote(amisResponse.part0?.aiNote,refresh)
        savePresearchArea(amisResponse.part0?.presearchArea,refresh)
        saveNetdiskWxConfig(amisResponse.part0?.netdiskWxConfig,refresh)
        saveAiSearchSugsArea(amisResponse.part0?.aiSearchSugsArea,refresh)
        saveHongmengTest(amisResponse.part0?.hongmengTest,refresh)
        saveAiLearnNoteArea(amisResponse.part0?.aiLearnNoteArea,refresh)
        saveP2pSdkConfigGlobalTest(amisResponse.part0?.p2pSdkConfigGlobalTest,refresh)
        saveConfigIphone0Skin(amisResponse.part0?.configIphone0Skin,refresh)
        saveImageEditNativeCapability16051585(amisResponse.part0?.imageEditNativeCapability16051585,refresh)
        saveWebNetdiskToolsConfig(amisResponse.part0?.webNetdiskToolsConfig,refresh)
        saveConfigWindows(amisResponse.part0?.configWindows,refresh)
        saveConfigServerCfgInvokeGenflowProPcMac(amisResponse.part0?.configServerCfgInvokeGenflowProPcMac,refresh)
        savePublicTinyTts(amisResponse.part0?.publicTinyTts,refresh)
        saveFileCleanToolsArea(amisResponse.part0?.fileCleanToolsArea,refresh)
        saveConfigP2pPcsdk(amisResponse.part0?.configP2pPcsdk,refresh)
        savePmsmakeArea(amisResponse.part0?.pmsmakeArea,refresh)
        saveAinoteExpectedTimeKey(amisResponse.part0?.ainoteExpectedTimeKey,refresh)
        saveScanGuideDataArea(amisResponse.part0?.scanGuideDataArea,refresh)
        saveOfflineDownloadBusinessGuideArea(amisResponse.part0?.offlineDownloadBusinessGuideArea,refresh)
        saveConfigYikeandroid(amisResponse.part0?.configYikeandroid,refresh)
        saveGenflowProActivity(amisResponse.part0?.genflowProActivity,refresh)
        saveCrashArea(amisResponse.part0?.crashArea,refresh)
        saveVideoLessonArea(amisResponse.part0?.videoLessonArea,refresh)
        saveEnterpriseSpaceDocumentPayGuide(amisResponse.part0?.enterpriseSpaceDocumentPayGuide,refresh)
        saveDssPushArea(amisResponse.part0?.dssPushArea,refresh)
        saveTvVideoPlay(amisResponse.part0?.tvVideoPlay,refresh)
        saveYikeOperationToolsConfig(amisResponse.part0?.yikeOperationToolsConfig,refresh)
        savePcImageEditorAssistant(amisResponse.part0?.pcImageEditorAssistant,refresh)
        saveSyncdiskBrandB(amisResponse.part0?.syncdiskBrandB,refresh)
        savePlusPanelEntranceConfig(amisResponse.part0?.plusPanelEntranceConfig,refresh)
        saveAgileKDocPreview(amisResponse.part0?.agileKDocPreview,refresh)
        saveImageEditUiFramework16051585(amisResponse.part0?.imageEditUiFramework16051585,refresh)
        saveYikeResourceListPopUp(amisResponse.part0?.yikeResourceListPopUp,refresh)
        saveAipetSigninTaskConfig(amisResponse.part0?.aipetSigninTaskConfig,refresh)
        saveConfigAndroid(amisResponse.part0?.configAndroid,refresh)
        saveTvVideoPerformanceArea(amisResponse.part0?.tvVideoPerformanceArea,refresh)
        // Last area written. When persistAll returns normally, every non-null area of part0 has
        // been stored and its version passed to store.
        saveYikeClassifyRatio(amisResponse.part0?.yikeClassifyRatio,refresh)
    }

    /**
     * The log line runs before the null check, so a missing area still logs
     * ShareSpaceBusinessArea:null, because Kotlin string concatenation renders null as the text
     * null. A null area returns before any write, which leaves the earlier entry under this key
     * and its recorded version as they were. Otherwise the object is put first and the version
     * recorded second, here read from cfgVersion. If put throws, refreshVersion is never reached,
     * so no version is recorded for an object that was not written. Every save method below uses
     * this same order.
     */
    private fun saveShareSpaceBusinessArea(shareSpaceBusinessArea: ShareSpaceBusinessArea?,
                                            refresh: Boolean){
        d("ShareSpaceBusinessArea:" + shareSpaceBusinessArea)
        shareSpaceBusinessArea ?: return
        val target = "share_space_business_area"
        ObjectPersistence(context).put(target, shareSpaceBusinessArea)
        store.refreshVersion(refresh, target, shareSpaceBusinessArea.cfgVersion)
    }

    /**
     * Version comes from cfgVersion. Each capital in ConfigServerCfgActivityPad starts a new
     * snake_case word in the key, giving config_server_cfg_activity_pad. The log label is the
     * type's simple name and appears only in the debug line, not in storage.
     */
    private fun saveConfigServerCfgActivityPad(configServerCfgActivityPad: ConfigServerCfgActivityPad?,
                                            refresh: Boolean){
        d("ConfigServerCfgActivityPad:" + configServerCfgActivityPad)
        configServerCfgActivityPad ?: return
        val target = "config_server_cfg_activity_pad"
        ObjectPersistence(context).put(target, configServerCfgActivityPad)
        store.refreshVersion(refresh, target, configServerCfgActivityPad.cfgVersion)
    }

    /**
     * Area versions in this class come from one of three fields: cfgVersion, amisCfgVersion or
     * version. This one reads version, so if the type renames that field this line has to change
     * with it.
     */
    private fun saveMazuLogArea(mazuLogArea: MazuLogArea?,
                                            refresh: Boolean){
        d("MazuLogArea:" + mazuLogArea)
        mazuLogArea ?: return
        val target = "mazu_log_area"
        ObjectPersistence(context).put(target, mazuLogArea)
        store.refreshVersion(refresh, target, mazuLogArea.version)
    }

    /**
     * Passes the version field, like saveMazuLogArea. A response without this group leaves both
     * its stored object and its recorded version unchanged.
     */
    private fun saveNdShareJoinGroup(ndShareJoinGroup: NdShareJoinGroup?,
                                            refresh: Boolean){
        d("NdShareJoinGroup:" + ndShareJoinGroup)
        ndShareJoinGroup ?: return
        val target = "nd_share_join_group"
        ObjectPersistence(context).put(target, ndShareJoinGroup)
        store.refreshVersion(refresh, target, ndShareJoinGroup.version)
    }

    /**
     * Reads amisCfgVersion. The key edit_info_sign sits beside edit_info_tag from saveEditInfoTag;
     * the two are separate entries, and that one reads cfgVersion instead.
     */
    private fun saveEditInfoSign(editInfoSign: EditInfoSign?,
                                            refresh: Boolean){
        d("EditInfoSign:" + editInfoSign)
        editInfoSign ?: return
        val target = "edit_info_sign"
        ObjectPersistence(context).put(target, editInfoSign)
        store.refreshVersion(refresh, target, editInfoSign.amisCfgVersion)
    }

    /**
     * Stores under ai_collect and records cfgVersion. This call comes early in persistAll, so an
     * exception here would stop almost every later area from being written.
     */
    private fun saveAiCollect(aiCollect: AiCollect?,
                                            refresh: Boolean){
        d("AiCollect:" + aiCollect)
        aiCollect ?: return
        val target = "ai_collect"
        ObjectPersistence(context).put(target, aiCollect)
        store.refreshVersion(refresh, target, aiCollect.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under config_theme_list. The content of the area is not checked, so any
     * non-null value, however empty, is stored and its version passed on.
     */
    private fun saveConfigThemeList(configThemeList: ConfigThemeList?,
                                            refresh: Boolean){
        d("ConfigThemeList:" + configThemeList)
        configThemeList ?: return
        val target = "config_theme_list"
        ObjectPersistence(context).put(target, configThemeList)
        store.refreshVersion(refresh, target, configThemeList.amisCfgVersion)
    }

    /**
     * Stored under config_iphone with cfgVersion. saveConfigIphone1Skin and saveConfigIphone0Skin
     * write their own keys, so updating this entry leaves those two alone.
     */
    private fun saveConfigIphone(configIphone: ConfigIphone?,
                                            refresh: Boolean){
        d("ConfigIphone:" + configIphone)
        configIphone ?: return
        val target = "config_iphone"
        ObjectPersistence(context).put(target, configIphone)
        store.refreshVersion(refresh, target, configIphone.cfgVersion)
    }

    /**
     * Reads amisCfgVersion. The key spells out every word of the type name, including the trailing
     * area, as user_group_recommend_tags_area.
     */
    private fun saveUserGroupRecommendTagsArea(userGroupRecommendTagsArea: UserGroupRecommendTagsArea?,
                                            refresh: Boolean){
        d("UserGroupRecommendTagsArea:" + userGroupRecommendTagsArea)
        userGroupRecommendTagsArea ?: return
        val target = "user_group_recommend_tags_area"
        ObjectPersistence(context).put(target, userGroupRecommendTagsArea)
        store.refreshVersion(refresh, target, userGroupRecommendTagsArea.amisCfgVersion)
    }

    /**
     * Written under p2p_config_area with cfgVersion. The P2pSdkConfig methods use their own
     * p2p_sdk_config_ keys, so these entries do not overwrite each other.
     */
    private fun saveP2pConfigArea(p2pConfigArea: P2pConfigArea?,
                                            refresh: Boolean){
        d("P2pConfigArea:" + p2pConfigArea)
        p2pConfigArea ?: return
        val target = "p2p_config_area"
        ObjectPersistence(context).put(target, p2pConfigArea)
        store.refreshVersion(refresh, target, p2pConfigArea.cfgVersion)
    }

    /**
     * The parameter is named amisTest and the type is AutoAmisTestConfig, but the log label and
     * the key follow the response field autoAmisTest. That gives auto_amis_test, without the
     * Config suffix. Version comes from cfgVersion.
     */
    private fun saveAutoAmisTest(amisTest: AutoAmisTestConfig?,
                                            refresh: Boolean){
        d("AutoAmisTest:" + amisTest)
        amisTest ?: return
        val target = "auto_amis_test"
        ObjectPersistence(context).put(target, amisTest)
        store.refreshVersion(refresh, target, amisTest.cfgVersion)
    }

    /**
     * Reads cfgVersion, unlike its sibling saveEditInfoSign, which reads amisCfgVersion. Both keys
     * begin with edit_info_.
     */
    private fun saveEditInfoTag(editInfoTag: EditInfoTag?,
                                            refresh: Boolean){
        d("EditInfoTag:" + editInfoTag)
        editInfoTag ?: return
        val target = "edit_info_tag"
        ObjectPersistence(context).put(target, editInfoTag)
        store.refreshVersion(refresh, target, editInfoTag.cfgVersion)
    }

    /**
     * Stored under uer_research_config, which keeps the leading Uer spelling of the type, and
     * records amisCfgVersion.
     */
    private fun saveUerResearchConfig(uerResearchConfig: UerResearchConfig?,
                                            refresh: Boolean){
        d("UerResearchConfig:" + uerResearchConfig)
        uerResearchConfig ?: return
        val target = "uer_research_config"
        ObjectPersistence(context).put(target, uerResearchConfig)
        store.refreshVersion(refresh, target, uerResearchConfig.amisCfgVersion)
    }

    /**
     * The key and log label follow the response field aipetTemplate, not the type
     * AipetTemplateConfig, so the key is aipet_template. Version comes from cfgVersion.
     */
    private fun saveAipetTemplate(aipetTemplate: AipetTemplateConfig?,
                                            refresh: Boolean){
        d("AipetTemplate:" + aipetTemplate)
        aipetTemplate ?: return
        val target = "aipet_template"
        ObjectPersistence(context).put(target, aipetTemplate)
        store.refreshVersion(refresh, target, aipetTemplate.cfgVersion)
    }

    /**
     * Here the key keeps the Config suffix, ai_tools_home_config, because the response field has
     * it. The Aipet keys drop theirs. Version comes from amisCfgVersion.
     */
    private fun saveAiToolsHomeConfig(aiToolsHomeConfig: AiToolsHomeConfig?,
                                            refresh: Boolean){
        d("AiToolsHomeConfig:" + aiToolsHomeConfig)
        aiToolsHomeConfig ?: return
        val target = "ai_tools_home_config"
        ObjectPersistence(context).put(target, aiToolsHomeConfig)
        store.refreshVersion(refresh, target, aiToolsHomeConfig.amisCfgVersion)
    }

    /**
     * Only the D of Deviceid is capital, so the key is cross_deviceid with no split inside that
     * word. Version comes from amisCfgVersion.
     */
    private fun saveCrossDeviceid(crossDeviceid: CrossDeviceid?,
                                            refresh: Boolean){
        d("CrossDeviceid:" + crossDeviceid)
        crossDeviceid ?: return
        val target = "cross_deviceid"
        ObjectPersistence(context).put(target, crossDeviceid)
        store.refreshVersion(refresh, target, crossDeviceid.amisCfgVersion)
    }

    /**
     * Reads cfgVersion and stores under certification_user_area.
     */
    private fun saveCertificationUserArea(certificationUserArea: CertificationUserArea?,
                                            refresh: Boolean){
        d("CertificationUserArea:" + certificationUserArea)
        certificationUserArea ?: return
        val target = "certification_user_area"
        ObjectPersistence(context).put(target, certificationUserArea)
        store.refreshVersion(refresh, target, certificationUserArea.cfgVersion)
    }

    /**
     * Reads amisCfgVersion. The key video_priviledge copies the type name letter for letter, and
     * any reader of this entry has to use that same spelling.
     */
    private fun saveVideoPriviledge(videoPriviledge: VideoPriviledge?,
                                            refresh: Boolean){
        d("VideoPriviledge:" + videoPriviledge)
        videoPriviledge ?: return
        val target = "video_priviledge"
        ObjectPersistence(context).put(target, videoPriviledge)
        store.refreshVersion(refresh, target, videoPriviledge.amisCfgVersion)
    }

    /**
     * Key tv_yalog_clean_area with amisCfgVersion. This is one of several tv_ keys written by this
     * class, and each is a separate entry.
     */
    private fun saveTvYalogCleanArea(tvYalogCleanArea: TvYalogCleanArea?,
                                            refresh: Boolean){
        d("TvYalogCleanArea:" + tvYalogCleanArea)
        tvYalogCleanArea ?: return
        val target = "tv_yalog_clean_area"
        ObjectPersistence(context).put(target, tvYalogCleanArea)
        store.refreshVersion(refresh, target, tvYalogCleanArea.amisCfgVersion)
    }

    /**
     * Risklabel has one capital in the type, so the key is share_risklabel_area with no split
     * inside it. Version comes from cfgVersion.
     */
    private fun saveShareRisklabelArea(shareRisklabelArea: ShareRisklabelArea?,
                                            refresh: Boolean){
        d("ShareRisklabelArea:" + shareRisklabelArea)
        shareRisklabelArea ?: return
        val target = "share_risklabel_area"
        ObjectPersistence(context).put(target, shareRisklabelArea)
        store.refreshVersion(refresh, target, shareRisklabelArea.cfgVersion)
    }

    /**
     * The type is ZhiyiTuiquanConfig, but the key zhiyi_tuiquan follows the response field and
     * drops Config. Version comes from cfgVersion.
     */
    private fun saveZhiyiTuiquan(zhiyiTuiquan: ZhiyiTuiquanConfig?,
                                            refresh: Boolean){
        d("ZhiyiTuiquan:" + zhiyiTuiquan)
        zhiyiTuiquan ?: return
        val target = "zhiyi_tuiquan"
        ObjectPersistence(context).put(target, zhiyiTuiquan)
        store.refreshVersion(refresh, target, zhiyiTuiquan.cfgVersion)
    }

    /**
     * Reads amisCfgVersion. The key space_exchange_config includes Config because the response
     * field spelling does.
     */
    private fun saveSpaceExchangeConfig(spaceExchangeConfig: SpaceExchangeConfig?,
                                            refresh: Boolean){
        d("SpaceExchangeConfig:" + spaceExchangeConfig)
        spaceExchangeConfig ?: return
        val target = "space_exchange_config"
        ObjectPersistence(context).put(target, spaceExchangeConfig)
        store.refreshVersion(refresh, target, spaceExchangeConfig.amisCfgVersion)
    }

    /**
     * Reads cfgVersion and stores under config_guanjia.
     */
    private fun saveConfigGuanjia(configGuanjia: ConfigGuanjia?,
                                            refresh: Boolean){
        d("ConfigGuanjia:" + configGuanjia)
        configGuanjia ?: return
        val target = "config_guanjia"
        ObjectPersistence(context).put(target, configGuanjia)
        store.refreshVersion(refresh, target, configGuanjia.cfgVersion)
    }

    /**
     * Each capital in the type name starts a new key word, so the two capitals in a row in the
     * middle of the name become two one-letter words joined by an underscore. A key built by
     * treating them as one word would not match this entry. Version comes from cfgVersion.
     */
    private fun saveConfigHarmonyOSPc(configHarmonyOSPc: ConfigHarmonyOSPc?,
                                            refresh: Boolean){
        d("ConfigHarmonyOSPc:" + configHarmonyOSPc)
        configHarmonyOSPc ?: return
        val target = "config_harmony_o_s_pc"
        ObjectPersistence(context).put(target, configHarmonyOSPc)
        store.refreshVersion(refresh, target, configHarmonyOSPc.cfgVersion)
    }

    /**
     * Reads cfgVersion under config_ipad, which is an entry separate from config_iphone.
     */
    private fun saveConfigIpad(configIpad: ConfigIpad?,
                                            refresh: Boolean){
        d("ConfigIpad:" + configIpad)
        configIpad ?: return
        val target = "config_ipad"
        ObjectPersistence(context).put(target, configIpad)
        store.refreshVersion(refresh, target, configIpad.cfgVersion)
    }

    /**
     * Version comes from the field named version, not cfgVersion. The key is netdisk_cloud_app.
     */
    private fun saveNetdiskCloudApp(netdiskCloudApp: NetdiskCloudApp?,
                                            refresh: Boolean){
        d("NetdiskCloudApp:" + netdiskCloudApp)
        netdiskCloudApp ?: return
        val target = "netdisk_cloud_app"
        ObjectPersistence(context).put(target, netdiskCloudApp)
        store.refreshVersion(refresh, target, netdiskCloudApp.version)
    }

    /**
     * Reads amisCfgVersion. The letters after Yike are all lowercase, so the key is config_yikeios
     * with no further split.
     */
    private fun saveConfigYikeios(configYikeios: ConfigYikeios?,
                                            refresh: Boolean){
        d("ConfigYikeios:" + configYikeios)
        configYikeios ?: return
        val target = "config_yikeios"
        ObjectPersistence(context).put(target, configYikeios)
        store.refreshVersion(refresh, target, configYikeios.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under file_tag_area, which does not depend on file_icon_area written by
     * saveFileIconArea.
     */
    private fun saveFileTagArea(fileTagArea: FileTagArea?,
                                            refresh: Boolean){
        d("FileTagArea:" + fileTagArea)
        fileTagArea ?: return
        val target = "file_tag_area"
        ObjectPersistence(context).put(target, fileTagArea)
        store.refreshVersion(refresh, target, fileTagArea.cfgVersion)
    }

    /**
     * Reads cfgVersion and stores under av_home_config_area.
     */
    private fun saveAvHomeConfigArea(avHomeConfigArea: AvHomeConfigArea?,
                                            refresh: Boolean){
        d("AvHomeConfigArea:" + avHomeConfigArea)
        avHomeConfigArea ?: return
        val target = "av_home_config_area"
        ObjectPersistence(context).put(target, avHomeConfigArea)
        store.refreshVersion(refresh, target, avHomeConfigArea.cfgVersion)
    }

    /**
     * Reads cfgVersion. The key keeps bankpay as one word, matching the single capital B in
     * Bankpay.
     */
    private fun saveEnterpriseBankpayEntrance(enterpriseBankpayEntrance: EnterpriseBankpayEntrance?,
                                            refresh: Boolean){
        d("EnterpriseBankpayEntrance:" + enterpriseBankpayEntrance)
        enterpriseBankpayEntrance ?: return
        val target = "enterprise_bankpay_entrance"
        ObjectPersistence(context).put(target, enterpriseBankpayEntrance)
        store.refreshVersion(refresh, target, enterpriseBankpayEntrance.cfgVersion)
    }

    /**
     * PC member of the p2p SDK config group, keyed p2p_sdk_config_pc with cfgVersion. The Mac,
     * Android and global test members each write their own key.
     */
    private fun saveP2pSdkConfigPc(p2pSdkConfigPc: P2pSdkConfigPc?,
                                            refresh: Boolean){
        d("P2pSdkConfigPc:" + p2pSdkConfigPc)
        p2pSdkConfigPc ?: return
        val target = "p2p_sdk_config_pc"
        ObjectPersistence(context).put(target, p2pSdkConfigPc)
        store.refreshVersion(refresh, target, p2pSdkConfigPc.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under tv_vip_guide, which is separate from tv_vip_product.
     */
    private fun saveTvVipGuide(tvVipGuide: TvVipGuide?,
                                            refresh: Boolean){
        d("TvVipGuide:" + tvVipGuide)
        tvVipGuide ?: return
        val target = "tv_vip_guide"
        ObjectPersistence(context).put(target, tvVipGuide)
        store.refreshVersion(refresh, target, tvVipGuide.amisCfgVersion)
    }

    /**
     * The single capital K in AgileKVideoDelivery becomes a one-letter key word, giving
     * agile_k_video_delivery. Version comes from amisCfgVersion.
     */
    private fun saveAgileKVideoDelivery(agileKVideoDelivery: AgileKVideoDelivery?,
                                            refresh: Boolean){
        d("AgileKVideoDelivery:" + agileKVideoDelivery)
        agileKVideoDelivery ?: return
        val target = "agile_k_video_delivery"
        ObjectPersistence(context).put(target, agileKVideoDelivery)
        store.refreshVersion(refresh, target, agileKVideoDelivery.amisCfgVersion)
    }

    /**
     * The long key folder_switch_to_album_last_day_area mirrors every word of the type. Version
     * comes from cfgVersion.
     */
    private fun saveFolderSwitchToAlbumLastDayArea(folderSwitchToAlbumLastDayArea: FolderSwitchToAlbumLastDayArea?,
                                            refresh: Boolean){
        d("FolderSwitchToAlbumLastDayArea:" + folderSwitchToAlbumLastDayArea)
        folderSwitchToAlbumLastDayArea ?: return
        val target = "folder_switch_to_album_last_day_area"
        ObjectPersistence(context).put(target, folderSwitchToAlbumLastDayArea)
        store.refreshVersion(refresh, target, folderSwitchToAlbumLastDayArea.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under config_testlax.
     */
    private fun saveConfigTestlax(configTestlax: ConfigTestlax?,
                                            refresh: Boolean){
        d("ConfigTestlax:" + configTestlax)
        configTestlax ?: return
        val target = "config_testlax"
        ObjectPersistence(context).put(target, configTestlax)
        store.refreshVersion(refresh, target, configTestlax.amisCfgVersion)
    }

    /**
     * Here P2psdk has only one capital, so the key ends linux_p2psdk. The P2PSDK methods instead
     * split their run of capitals into p2_p_s_d_k. Version comes from cfgVersion.
     */
    private fun saveConfigServerCfgInvokeLinuxP2psdk(configServerCfgInvokeLinuxP2psdk: ConfigServerCfgInvokeLinuxP2psdk?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeLinuxP2psdk:" + configServerCfgInvokeLinuxP2psdk)
        configServerCfgInvokeLinuxP2psdk ?: return
        val target = "config_server_cfg_invoke_linux_p2psdk"
        ObjectPersistence(context).put(target, configServerCfgInvokeLinuxP2psdk)
        store.refreshVersion(refresh, target, configServerCfgInvokeLinuxP2psdk.cfgVersion)
    }

    /**
     * Version comes from the version field. The key is im_csrf_check.
     */
    private fun saveImCsrfCheck(imCsrfCheck: ImCsrfCheck?,
                                            refresh: Boolean){
        d("ImCsrfCheck:" + imCsrfCheck)
        imCsrfCheck ?: return
        val target = "im_csrf_check"
        ObjectPersistence(context).put(target, imCsrfCheck)
        store.refreshVersion(refresh, target, imCsrfCheck.version)
    }

    /**
     * Reads amisCfgVersion. The key test_lallljjss keeps the type's letters unchanged after the
     * first word.
     */
    private fun saveTestLallljjss(testLallljjss: TestLallljjss?,
                                            refresh: Boolean){
        d("TestLallljjss:" + testLallljjss)
        testLallljjss ?: return
        val target = "test_lallljjss"
        ObjectPersistence(context).put(target, testLallljjss)
        store.refreshVersion(refresh, target, testLallljjss.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under file_icon_area.
     */
    private fun saveFileIconArea(fileIconArea: FileIconArea?,
                                            refresh: Boolean){
        d("FileIconArea:" + fileIconArea)
        fileIconArea ?: return
        val target = "file_icon_area"
        ObjectPersistence(context).put(target, fileIconArea)
        store.refreshVersion(refresh, target, fileIconArea.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under customer_service_config.
     */
    private fun saveCustomerServiceConfig(customerServiceConfig: CustomerServiceConfig?,
                                            refresh: Boolean){
        d("CustomerServiceConfig:" + customerServiceConfig)
        customerServiceConfig ?: return
        val target = "customer_service_config"
        ObjectPersistence(context).put(target, customerServiceConfig)
        store.refreshVersion(refresh, target, customerServiceConfig.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under huge_upgrade.
     */
    private fun saveHugeUpgrade(hugeUpgrade: HugeUpgrade?,
                                            refresh: Boolean){
        d("HugeUpgrade:" + hugeUpgrade)
        hugeUpgrade ?: return
        val target = "huge_upgrade"
        ObjectPersistence(context).put(target, hugeUpgrade)
        store.refreshVersion(refresh, target, hugeUpgrade.cfgVersion)
    }

    /**
     * Qrcode is one word in the type, so the key is qrcode_switch. Version comes from cfgVersion.
     */
    private fun saveQrcodeSwitch(qrcodeSwitch: QrcodeSwitch?,
                                            refresh: Boolean){
        d("QrcodeSwitch:" + qrcodeSwitch)
        qrcodeSwitch ?: return
        val target = "qrcode_switch"
        ObjectPersistence(context).put(target, qrcodeSwitch)
        store.refreshVersion(refresh, target, qrcodeSwitch.cfgVersion)
    }

    /**
     * The key aipet_material follows the response field and leaves out Config from
     * AipetMaterialConfig. Version comes from cfgVersion.
     */
    private fun saveAipetMaterial(aipetMaterial: AipetMaterialConfig?,
                                            refresh: Boolean){
        d("AipetMaterial:" + aipetMaterial)
        aipetMaterial ?: return
        val target = "aipet_material"
        ObjectPersistence(context).put(target, aipetMaterial)
        store.refreshVersion(refresh, target, aipetMaterial.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under coin_center_area. The key header_gold_coin_area, written by
     * saveHeaderGoldCoinArea, is a different entry.
     */
    private fun saveCoinCenterArea(coinCenterArea: CoinCenterArea?,
                                            refresh: Boolean){
        d("CoinCenterArea:" + coinCenterArea)
        coinCenterArea ?: return
        val target = "coin_center_area"
        ObjectPersistence(context).put(target, coinCenterArea)
        store.refreshVersion(refresh, target, coinCenterArea.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under ocr_laboratory, one of three ocr_ keys alongside
     * ocr_edge_auto_recognize and ocr_switch_area.
     */
    private fun saveOcrLaboratory(ocrLaboratory: OcrLaboratory?,
                                            refresh: Boolean){
        d("OcrLaboratory:" + ocrLaboratory)
        ocrLaboratory ?: return
        val target = "ocr_laboratory"
        ObjectPersistence(context).put(target, ocrLaboratory)
        store.refreshVersion(refresh, target, ocrLaboratory.cfgVersion)
    }

    /**
     * Both the log label and the key carry an extra leading word that the method, parameter and
     * type names lack. A lookup built from the type name alone would not find this entry. Version
     * comes from cfgVersion.
     */
    private fun saveNewFeedBackSystemConfigArea(newFeedBackSystemConfigArea: NewFeedBackSystemConfigArea?,
                                            refresh: Boolean){
        d("BdpanNewFeedBackSystemConfigArea:" + newFeedBackSystemConfigArea)
        newFeedBackSystemConfigArea ?: return
        val target = "bdpan_new_feed_back_system_config_area"
        ObjectPersistence(context).put(target, newFeedBackSystemConfigArea)
        store.refreshVersion(refresh, target, newFeedBackSystemConfigArea.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under wap_share_plane_config.
     */
    private fun saveWapSharePlaneConfig(wapSharePlaneConfig: WapSharePlaneConfig?,
                                            refresh: Boolean){
        d("WapSharePlaneConfig:" + wapSharePlaneConfig)
        wapSharePlaneConfig ?: return
        val target = "wap_share_plane_config"
        ObjectPersistence(context).put(target, wapSharePlaneConfig)
        store.refreshVersion(refresh, target, wapSharePlaneConfig.amisCfgVersion)
    }

    /**
     * The key aipet_style drops the Config suffix of AipetStyleConfig. Version comes from
     * cfgVersion.
     */
    private fun saveAipetStyle(aipetStyle: AipetStyleConfig?,
                                            refresh: Boolean){
        d("AipetStyle:" + aipetStyle)
        aipetStyle ?: return
        val target = "aipet_style"
        ObjectPersistence(context).put(target, aipetStyle)
        store.refreshVersion(refresh, target, aipetStyle.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under static_word_area.
     */
    private fun saveStaticWordArea(staticWordArea: StaticWordArea?,
                                            refresh: Boolean){
        d("StaticWordArea:" + staticWordArea)
        staticWordArea ?: return
        val target = "static_word_area"
        ObjectPersistence(context).put(target, staticWordArea)
        store.refreshVersion(refresh, target, staticWordArea.amisCfgVersion)
    }

    /**
     * Timefilter has one capital, so the key ends recycle_timefilter. Version comes from
     * amisCfgVersion.
     */
    private fun saveWebWorkspaceRecycleTimefilter(webWorkspaceRecycleTimefilter: WebWorkspaceRecycleTimefilter?,
                                            refresh: Boolean){
        d("WebWorkspaceRecycleTimefilter:" + webWorkspaceRecycleTimefilter)
        webWorkspaceRecycleTimefilter ?: return
        val target = "web_workspace_recycle_timefilter"
        ObjectPersistence(context).put(target, webWorkspaceRecycleTimefilter)
        store.refreshVersion(refresh, target, webWorkspaceRecycleTimefilter.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under scan_home_alert_area.
     */
    private fun saveScanHomeAlertArea(scanHomeAlertArea: ScanHomeAlertArea?,
                                            refresh: Boolean){
        d("ScanHomeAlertArea:" + scanHomeAlertArea)
        scanHomeAlertArea ?: return
        val target = "scan_home_alert_area"
        ObjectPersistence(context).put(target, scanHomeAlertArea)
        store.refreshVersion(refresh, target, scanHomeAlertArea.cfgVersion)
    }

    /**
     * Reads cfgVersion under genflow_fe_sugs.
     */
    private fun saveGenflowFeSugs(genflowFeSugs: GenflowFeSugs?,
                                            refresh: Boolean){
        d("GenflowFeSugs:" + genflowFeSugs)
        genflowFeSugs ?: return
        val target = "genflow_fe_sugs"
        ObjectPersistence(context).put(target, genflowFeSugs)
        store.refreshVersion(refresh, target, genflowFeSugs.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under custom_login_area.
     */
    private fun saveCustomLoginArea(customLoginArea: CustomLoginArea?,
                                            refresh: Boolean){
        d("CustomLoginArea:" + customLoginArea)
        customLoginArea ?: return
        val target = "custom_login_area"
        ObjectPersistence(context).put(target, customLoginArea)
        store.refreshVersion(refresh, target, customLoginArea.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion under diff_strategy.
     */
    private fun saveDiffStrategy(diffStrategy: DiffStrategy?,
                                            refresh: Boolean){
        d("DiffStrategy:" + diffStrategy)
        diffStrategy ?: return
        val target = "diff_strategy"
        ObjectPersistence(context).put(target, diffStrategy)
        store.refreshVersion(refresh, target, diffStrategy.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under config_linux.
     */
    private fun saveConfigLinux(configLinux: ConfigLinux?,
                                            refresh: Boolean){
        d("ConfigLinux:" + configLinux)
        configLinux ?: return
        val target = "config_linux"
        ObjectPersistence(context).put(target, configLinux)
        store.refreshVersion(refresh, target, configLinux.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under tv_feedback, which is separate from scan_feedback_area.
     */
    private fun saveTvFeedback(tvFeedback: TvFeedback?,
                                            refresh: Boolean){
        d("TvFeedback:" + tvFeedback)
        tvFeedback ?: return
        val target = "tv_feedback"
        ObjectPersistence(context).put(target, tvFeedback)
        store.refreshVersion(refresh, target, tvFeedback.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under business_gift_card_area.
     */
    private fun saveBusinessGiftCardArea(businessGiftCardArea: BusinessGiftCardArea?,
                                            refresh: Boolean){
        d("BusinessGiftCardArea:" + businessGiftCardArea)
        businessGiftCardArea ?: return
        val target = "business_gift_card_area"
        ObjectPersistence(context).put(target, businessGiftCardArea)
        store.refreshVersion(refresh, target, businessGiftCardArea.cfgVersion)
    }

    /**
     * Version comes from the version field. Both Kmp areas, this one and saveKmpAlbumArea, read
     * version rather than cfgVersion.
     */
    private fun saveKmpFunctionSwitchArea(kmpFunctionSwitchArea: KmpFunctionSwitchArea?,
                                            refresh: Boolean){
        d("KmpFunctionSwitchArea:" + kmpFunctionSwitchArea)
        kmpFunctionSwitchArea ?: return
        val target = "kmp_function_switch_area"
        ObjectPersistence(context).put(target, kmpFunctionSwitchArea)
        store.refreshVersion(refresh, target, kmpFunctionSwitchArea.version)
    }

    /**
     * Pc and Mac are separate capitals, so the key ends pc_mac. Version comes from cfgVersion.
     */
    private fun saveConfigGenflowproPcMac(configGenflowproPcMac: ConfigGenflowproPcMac?,
                                            refresh: Boolean){
        d("ConfigGenflowproPcMac:" + configGenflowproPcMac)
        configGenflowproPcMac ?: return
        val target = "config_genflowpro_pc_mac"
        ObjectPersistence(context).put(target, configGenflowproPcMac)
        store.refreshVersion(refresh, target, configGenflowproPcMac.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under config_tv.
     */
    private fun saveConfigTv(configTv: ConfigTv?,
                                            refresh: Boolean){
        d("ConfigTv:" + configTv)
        configTv ?: return
        val target = "config_tv"
        ObjectPersistence(context).put(target, configTv)
        store.refreshVersion(refresh, target, configTv.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion under yike_event_home_pop.
     */
    private fun saveYikeEventHomePop(yikeEventHomePop: YikeEventHomePop?,
                                            refresh: Boolean){
        d("YikeEventHomePop:" + yikeEventHomePop)
        yikeEventHomePop ?: return
        val target = "yike_event_home_pop"
        ObjectPersistence(context).put(target, yikeEventHomePop)
        store.refreshVersion(refresh, target, yikeEventHomePop.amisCfgVersion)
    }

    /**
     * The type is AipetBizAdZoneConfig, yet the log label and the key follow the response field
     * aipetBizAdZoneCfg and end in cfg. Version comes from cfgVersion.
     */
    private fun saveAipetBizAdZoneCfg(aipetBizAdZoneCfg: AipetBizAdZoneConfig?,
                                            refresh: Boolean){
        d("AipetBizAdZoneCfg:" + aipetBizAdZoneCfg)
        aipetBizAdZoneCfg ?: return
        val target = "aipet_biz_ad_zone_cfg"
        ObjectPersistence(context).put(target, aipetBizAdZoneCfg)
        store.refreshVersion(refresh, target, aipetBizAdZoneCfg.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under config_winphone.
     */
    private fun saveConfigWinphone(configWinphone: ConfigWinphone?,
                                            refresh: Boolean){
        d("ConfigWinphone:" + configWinphone)
        configWinphone ?: return
        val target = "config_winphone"
        ObjectPersistence(context).put(target, configWinphone)
        store.refreshVersion(refresh, target, configWinphone.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under scan_all_tool_banner_area.
     */
    private fun saveScanAllToolBannerArea(scanAllToolBannerArea: ScanAllToolBannerArea?,
                                            refresh: Boolean){
        d("ScanAllToolBannerArea:" + scanAllToolBannerArea)
        scanAllToolBannerArea ?: return
        val target = "scan_all_tool_banner_area"
        ObjectPersistence(context).put(target, scanAllToolBannerArea)
        store.refreshVersion(refresh, target, scanAllToolBannerArea.cfgVersion)
    }

    /**
     * Reads amisCfgVersion. The lone capital K again becomes its own key word, giving
     * agile_k_video_player.
     */
    private fun saveAgileKVideoPlayer(agileKVideoPlayer: AgileKVideoPlayer?,
                                            refresh: Boolean){
        d("AgileKVideoPlayer:" + agileKVideoPlayer)
        agileKVideoPlayer ?: return
        val target = "agile_k_video_player"
        ObjectPersistence(context).put(target, agileKVideoPlayer)
        store.refreshVersion(refresh, target, agileKVideoPlayer.amisCfgVersion)
    }

    /**
     * A digit does not start a new key word, so TestPublish1 gives test_publish1. Version comes
     * from amisCfgVersion.
     */
    private fun saveTestPublish1(testPublish1: TestPublish1?,
                                            refresh: Boolean){
        d("TestPublish1:" + testPublish1)
        testPublish1 ?: return
        val target = "test_publish1"
        ObjectPersistence(context).put(target, testPublish1)
        store.refreshVersion(refresh, target, testPublish1.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under external_link_splash_area.
     */
    private fun saveExternalLinkSplashArea(externalLinkSplashArea: ExternalLinkSplashArea?,
                                            refresh: Boolean){
        d("ExternalLinkSplashArea:" + externalLinkSplashArea)
        externalLinkSplashArea ?: return
        val target = "external_link_splash_area"
        ObjectPersistence(context).put(target, externalLinkSplashArea)
        store.refreshVersion(refresh, target, externalLinkSplashArea.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under study_points_gee_politics.
     */
    private fun saveStudyPointsGeePolitics(studyPointsGeePolitics: StudyPointsGeePolitics?,
                                            refresh: Boolean){
        d("StudyPointsGeePolitics:" + studyPointsGeePolitics)
        studyPointsGeePolitics ?: return
        val target = "study_points_gee_politics"
        ObjectPersistence(context).put(target, studyPointsGeePolitics)
        store.refreshVersion(refresh, target, studyPointsGeePolitics.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion under wangpan_privacy_data_config.
     */
    private fun saveWangpanPrivacyDataConfig(wangpanPrivacyDataConfig: WangpanPrivacyDataConfig?,
                                            refresh: Boolean){
        d("WangpanPrivacyDataConfig:" + wangpanPrivacyDataConfig)
        wangpanPrivacyDataConfig ?: return
        val target = "wangpan_privacy_data_config"
        ObjectPersistence(context).put(target, wangpanPrivacyDataConfig)
        store.refreshVersion(refresh, target, wangpanPrivacyDataConfig.amisCfgVersion)
    }

    /**
     * Pcygj is one capitalised word, so the key ends invoke_pcygj. Version comes from cfgVersion.
     */
    private fun saveConfigServerCfgInvokePcygj(configServerCfgInvokePcygj: ConfigServerCfgInvokePcygj?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokePcygj:" + configServerCfgInvokePcygj)
        configServerCfgInvokePcygj ?: return
        val target = "config_server_cfg_invoke_pcygj"
        ObjectPersistence(context).put(target, configServerCfgInvokePcygj)
        store.refreshVersion(refresh, target, configServerCfgInvokePcygj.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under tv_video_cache_area.
     */
    private fun saveTvVideoCacheArea(tvVideoCacheArea: TvVideoCacheArea?,
                                            refresh: Boolean){
        d("TvVideoCacheArea:" + tvVideoCacheArea)
        tvVideoCacheArea ?: return
        val target = "tv_video_cache_area"
        ObjectPersistence(context).put(target, tvVideoCacheArea)
        store.refreshVersion(refresh, target, tvVideoCacheArea.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion under account_setting_area.
     */
    private fun saveAccountSettingArea(accountSettingArea: AccountSettingArea?,
                                            refresh: Boolean){
        d("AccountSettingArea:" + accountSettingArea)
        accountSettingArea ?: return
        val target = "account_setting_area"
        ObjectPersistence(context).put(target, accountSettingArea)
        store.refreshVersion(refresh, target, accountSettingArea.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion under study_math.
     */
    private fun saveStudyMath(studyMath: StudyMath?,
                                            refresh: Boolean){
        d("StudyMath:" + studyMath)
        studyMath ?: return
        val target = "study_math"
        ObjectPersistence(context).put(target, studyMath)
        store.refreshVersion(refresh, target, studyMath.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under real_time_push.
     */
    private fun saveRealTimePush(realTimePush: RealTimePush?,
                                            refresh: Boolean){
        d("RealTimePush:" + realTimePush)
        realTimePush ?: return
        val target = "real_time_push"
        ObjectPersistence(context).put(target, realTimePush)
        store.refreshVersion(refresh, target, realTimePush.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under web_ai_tools_config, which is an entry distinct from
     * ai_tools_home_config.
     */
    private fun saveWebAiToolsConfig(webAiToolsConfig: WebAiToolsConfig?,
                                            refresh: Boolean){
        d("WebAiToolsConfig:" + webAiToolsConfig)
        webAiToolsConfig ?: return
        val target = "web_ai_tools_config"
        ObjectPersistence(context).put(target, webAiToolsConfig)
        store.refreshVersion(refresh, target, webAiToolsConfig.amisCfgVersion)
    }

    /**
     * The type carries a Config suffix that the key message_notification_setting_area leaves out.
     * Version comes from the version field.
     */
    private fun saveMessageNotificationSettingArea(messageNotificationSettingArea: MessageNotificationSettingAreaConfig?,
                                            refresh: Boolean){
        d("MessageNotificationSettingArea:" + messageNotificationSettingArea)
        messageNotificationSettingArea ?: return
        val target = "message_notification_setting_area"
        ObjectPersistence(context).put(target, messageNotificationSettingArea)
        store.refreshVersion(refresh, target, messageNotificationSettingArea.version)
    }

    /**
     * The key foo and the log label Foo come from the response field, not from FooConfig. Version
     * comes from cfgVersion.
     */
    private fun saveFoo(foo: FooConfig?,
                                            refresh: Boolean){
        d("Foo:" + foo)
        foo ?: return
        val target = "foo"
        ObjectPersistence(context).put(target, foo)
        store.refreshVersion(refresh, target, foo.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under workspace_recommended_service_card_area.
     */
    private fun saveWorkspaceRecommendedServiceCardArea(workspaceRecommendedServiceCardArea: WorkspaceRecommendedServiceCardArea?,
                                            refresh: Boolean){
        d("WorkspaceRecommendedServiceCardArea:" + workspaceRecommendedServiceCardArea)
        workspaceRecommendedServiceCardArea ?: return
        val target = "workspace_recommended_service_card_area"
        ObjectPersistence(context).put(target, workspaceRecommendedServiceCardArea)
        store.refreshVersion(refresh, target, workspaceRecommendedServiceCardArea.amisCfgVersion)
    }

    /**
     * Mac member of the p2p SDK config group, keyed p2p_sdk_config_mac. Version comes from
     * cfgVersion.
     */
    private fun saveP2pSdkConfigMac(p2pSdkConfigMac: P2pSdkConfigMac?,
                                            refresh: Boolean){
        d("P2pSdkConfigMac:" + p2pSdkConfigMac)
        p2pSdkConfigMac ?: return
        val target = "p2p_sdk_config_mac"
        ObjectPersistence(context).put(target, p2pSdkConfigMac)
        store.refreshVersion(refresh, target, p2pSdkConfigMac.cfgVersion)
    }

    /**
     * Android member of the p2p SDK config group, keyed p2p_sdk_config_android with cfgVersion.
     * The config_server_cfg_invoke p2p Android key is a different entry.
     */
    private fun saveP2pSdkConfigAndroid(p2pSdkConfigAndroid: P2pSdkConfigAndroid?,
                                            refresh: Boolean){
        d("P2pSdkConfigAndroid:" + p2pSdkConfigAndroid)
        p2pSdkConfigAndroid ?: return
        val target = "p2p_sdk_config_android"
        ObjectPersistence(context).put(target, p2pSdkConfigAndroid)
        store.refreshVersion(refresh, target, p2pSdkConfigAndroid.cfgVersion)
    }

    /**
     * Photostudio is one capitalised word, so the key is ai_photostudio_area. Version comes from
     * cfgVersion.
     */
    private fun saveAiPhotostudioArea(aiPhotostudioArea: AiPhotostudioArea?,
                                            refresh: Boolean){
        d("AiPhotostudioArea:" + aiPhotostudioArea)
        aiPhotostudioArea ?: return
        val target = "ai_photostudio_area"
        ObjectPersistence(context).put(target, aiPhotostudioArea)
        store.refreshVersion(refresh, target, aiPhotostudioArea.cfgVersion)
    }

    /**
     * Version comes from the version field, like saveKmpFunctionSwitchArea. The key is
     * kmp_album_area.
     */
    private fun saveKmpAlbumArea(kmpAlbumArea: KmpAlbumArea?,
                                            refresh: Boolean){
        d("KmpAlbumArea:" + kmpAlbumArea)
        kmpAlbumArea ?: return
        val target = "kmp_album_area"
        ObjectPersistence(context).put(target, kmpAlbumArea)
        store.refreshVersion(refresh, target, kmpAlbumArea.version)
    }

    /**
     * Trailing digits stay attached to the last word of the key, as with the other names ending in
     * digits. Version comes from amisCfgVersion.
     */
    private fun saveSummerActivitiesArea2026(summerActivitiesArea2026: SummerActivitiesArea2026?,
                                            refresh: Boolean){
        d("SummerActivitiesArea2026:" + summerActivitiesArea2026)
        summerActivitiesArea2026 ?: return
        val target = "summer_activities_area2026"
        ObjectPersistence(context).put(target, summerActivitiesArea2026)
        store.refreshVersion(refresh, target, summerActivitiesArea2026.amisCfgVersion)
    }

    /**
     * The response field is ocpcReport, but the log label and the key both add the leading word of
     * the type name. Version comes from cfgVersion.
     */
    private fun saveOcpcReport(ocpcReport: BaiduOcpcReportConfig?,
                                            refresh: Boolean){
        d("BaiduOcpcReport:" + ocpcReport)
        ocpcReport ?: return
        val target = "baidu_ocpc_report"
        ObjectPersistence(context).put(target, ocpcReport)
        store.refreshVersion(refresh, target, ocpcReport.cfgVersion)
    }

    /**
     * Reads cfgVersion under channel_config_area.
     */
    private fun saveChannelConfigArea(channelConfigArea: ChannelConfigArea?,
                                            refresh: Boolean){
        d("ChannelConfigArea:" + channelConfigArea)
        channelConfigArea ?: return
        val target = "channel_config_area"
        ObjectPersistence(context).put(target, channelConfigArea)
        store.refreshVersion(refresh, target, channelConfigArea.cfgVersion)
    }

    /**
     * Reads cfgVersion under public_guide_config, which is separate from public_home_config.
     */
    private fun savePublicGuideConfig(publicGuideConfig: PublicGuideConfig?,
                                            refresh: Boolean){
        d("PublicGuideConfig:" + publicGuideConfig)
        publicGuideConfig ?: return
        val target = "public_guide_config"
        ObjectPersistence(context).put(target, publicGuideConfig)
        store.refreshVersion(refresh, target, publicGuideConfig.cfgVersion)
    }

    /**
     * Reads cfgVersion under config_mac.
     */
    private fun saveConfigMac(configMac: ConfigMac?,
                                            refresh: Boolean){
        d("ConfigMac:" + configMac)
        configMac ?: return
        val target = "config_mac"
        ObjectPersistence(context).put(target, configMac)
        store.refreshVersion(refresh, target, configMac.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under tv_search_area.
     */
    private fun saveTvSearchArea(tvSearchArea: TvSearchArea?,
                                            refresh: Boolean){
        d("TvSearchArea:" + tvSearchArea)
        tvSearchArea ?: return
        val target = "tv_search_area"
        ObjectPersistence(context).put(target, tvSearchArea)
        store.refreshVersion(refresh, target, tvSearchArea.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under ocr_edge_auto_recognize.
     */
    private fun saveOcrEdgeAutoRecognize(ocrEdgeAutoRecognize: OcrEdgeAutoRecognize?,
                                            refresh: Boolean){
        d("OcrEdgeAutoRecognize:" + ocrEdgeAutoRecognize)
        ocrEdgeAutoRecognize ?: return
        val target = "ocr_edge_auto_recognize"
        ObjectPersistence(context).put(target, ocrEdgeAutoRecognize)
        store.refreshVersion(refresh, target, ocrEdgeAutoRecognize.cfgVersion)
    }

    /**
     * Reads cfgVersion under header_gold_coin_area.
     */
    private fun saveHeaderGoldCoinArea(headerGoldCoinArea: HeaderGoldCoinArea?,
                                            refresh: Boolean){
        d("HeaderGoldCoinArea:" + headerGoldCoinArea)
        headerGoldCoinArea ?: return
        val target = "header_gold_coin_area"
        ObjectPersistence(context).put(target, headerGoldCoinArea)
        store.refreshVersion(refresh, target, headerGoldCoinArea.cfgVersion)
    }

    /**
     * Sharelink is one word in the type, so the key is sharelink_wap_config. Version comes from
     * amisCfgVersion.
     */
    private fun saveSharelinkWapConfig(sharelinkWapConfig: SharelinkWapConfig?,
                                            refresh: Boolean){
        d("SharelinkWapConfig:" + sharelinkWapConfig)
        sharelinkWapConfig ?: return
        val target = "sharelink_wap_config"
        ObjectPersistence(context).put(target, sharelinkWapConfig)
        store.refreshVersion(refresh, target, sharelinkWapConfig.amisCfgVersion)
    }

    /**
     * The key aipan_tools follows the response field and drops Config from AipanToolsConfig.
     * Version comes from cfgVersion.
     */
    private fun saveAipanTools(aipanTools: AipanToolsConfig?,
                                            refresh: Boolean){
        d("AipanTools:" + aipanTools)
        aipanTools ?: return
        val target = "aipan_tools"
        ObjectPersistence(context).put(target, aipanTools)
        store.refreshVersion(refresh, target, aipanTools.cfgVersion)
    }

    /**
     * The key yike_resource_list_icon leaves out Config from YikeResourceListIconConfig. Version
     * comes from cfgVersion.
     */
    private fun saveYikeResourceListIcon(yikeResourceListIcon: YikeResourceListIconConfig?,
                                            refresh: Boolean){
        d("YikeResourceListIcon:" + yikeResourceListIcon)
        yikeResourceListIcon ?: return
        val target = "yike_resource_list_icon"
        ObjectPersistence(context).put(target, yikeResourceListIcon)
        store.refreshVersion(refresh, target, yikeResourceListIcon.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under this_an_area.
     */
    private fun saveThisAnArea(thisAnArea: ThisAnArea?,
                                            refresh: Boolean){
        d("ThisAnArea:" + thisAnArea)
        thisAnArea ?: return
        val target = "this_an_area"
        ObjectPersistence(context).put(target, thisAnArea)
        store.refreshVersion(refresh, target, thisAnArea.amisCfgVersion)
    }

    /**
     * Unlike most config_server_cfg areas here, this one reads amisCfgVersion. The key is
     * config_server_cfg_isp_check.
     */
    private fun saveConfigServerCfgIspCheck(configServerCfgIspCheck: ConfigServerCfgIspCheck?,
                                            refresh: Boolean){
        d("ConfigServerCfgIspCheck:" + configServerCfgIspCheck)
        configServerCfgIspCheck ?: return
        val target = "config_server_cfg_isp_check"
        ObjectPersistence(context).put(target, configServerCfgIspCheck)
        store.refreshVersion(refresh, target, configServerCfgIspCheck.amisCfgVersion)
    }

    /**
     * The digit and the d after it stay in one word, so the key is checker_allow3d. Version comes
     * from amisCfgVersion.
     */
    private fun saveCheckerAllow3d(checkerAllow3d: CheckerAllow3d?,
                                            refresh: Boolean){
        d("CheckerAllow3d:" + checkerAllow3d)
        checkerAllow3d ?: return
        val target = "checker_allow3d"
        ObjectPersistence(context).put(target, checkerAllow3d)
        store.refreshVersion(refresh, target, checkerAllow3d.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under enterprise_hot_update_area.
     */
    private fun saveEnterpriseHotUpdateArea(enterpriseHotUpdateArea: EnterpriseHotUpdateArea?,
                                            refresh: Boolean){
        d("EnterpriseHotUpdateArea:" + enterpriseHotUpdateArea)
        enterpriseHotUpdateArea ?: return
        val target = "enterprise_hot_update_area"
        ObjectPersistence(context).put(target, enterpriseHotUpdateArea)
        store.refreshVersion(refresh, target, enterpriseHotUpdateArea.cfgVersion)
    }

    /**
     * Reads cfgVersion under node_key_rollback_area.
     */
    private fun saveNodeKeyRollbackArea(nodeKeyRollbackArea: NodeKeyRollbackArea?,
                                            refresh: Boolean){
        d("NodeKeyRollbackArea:" + nodeKeyRollbackArea)
        nodeKeyRollbackArea ?: return
        val target = "node_key_rollback_area"
        ObjectPersistence(context).put(target, nodeKeyRollbackArea)
        store.refreshVersion(refresh, target, nodeKeyRollbackArea.cfgVersion)
    }

    /**
     * One of the two config_server_cfg areas that read amisCfgVersion; the other is
     * saveConfigServerCfgIspCheck. The key ends invoke_uniygj.
     */
    private fun saveConfigServerCfgInvokeUniygj(configServerCfgInvokeUniygj: ConfigServerCfgInvokeUniygj?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeUniygj:" + configServerCfgInvokeUniygj)
        configServerCfgInvokeUniygj ?: return
        val target = "config_server_cfg_invoke_uniygj"
        ObjectPersistence(context).put(target, configServerCfgInvokeUniygj)
        store.refreshVersion(refresh, target, configServerCfgInvokeUniygj.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion under connector_phone_list_area.
     */
    private fun saveConnectorPhoneListArea(connectorPhoneListArea: ConnectorPhoneListArea?,
                                            refresh: Boolean){
        d("ConnectorPhoneListArea:" + connectorPhoneListArea)
        connectorPhoneListArea ?: return
        val target = "connector_phone_list_area"
        ObjectPersistence(context).put(target, connectorPhoneListArea)
        store.refreshVersion(refresh, target, connectorPhoneListArea.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under enterprise_cert_entrance.
     */
    private fun saveEnterpriseCertEntrance(enterpriseCertEntrance: EnterpriseCertEntrance?,
                                            refresh: Boolean){
        d("EnterpriseCertEntrance:" + enterpriseCertEntrance)
        enterpriseCertEntrance ?: return
        val target = "enterprise_cert_entrance"
        ObjectPersistence(context).put(target, enterpriseCertEntrance)
        store.refreshVersion(refresh, target, enterpriseCertEntrance.cfgVersion)
    }

    /**
     * Reads cfgVersion under new_user_card.
     */
    private fun saveNewUserCard(newUserCard: NewUserCard?,
                                            refresh: Boolean){
        d("NewUserCard:" + newUserCard)
        newUserCard ?: return
        val target = "new_user_card"
        ObjectPersistence(context).put(target, newUserCard)
        store.refreshVersion(refresh, target, newUserCard.cfgVersion)
    }

    /**
     * Reads cfgVersion. The two-letter prefix of the type has a single capital, so it becomes one
     * lowercase word at the start of the key.
     */
    private fun saveQqMiniApp(qqMiniApp: QqMiniApp?,
                                            refresh: Boolean){
        d("QqMiniApp:" + qqMiniApp)
        qqMiniApp ?: return
        val target = "qq_mini_app"
        ObjectPersistence(context).put(target, qqMiniApp)
        store.refreshVersion(refresh, target, qqMiniApp.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under device_collect.
     */
    private fun saveDeviceCollect(deviceCollect: DeviceCollect?,
                                            refresh: Boolean){
        d("DeviceCollect:" + deviceCollect)
        deviceCollect ?: return
        val target = "device_collect"
        ObjectPersistence(context).put(target, deviceCollect)
        store.refreshVersion(refresh, target, deviceCollect.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under netdisk_web_video_config, which is separate from
     * web_video_config_area.
     */
    private fun saveNetdiskWebVideoConfig(netdiskWebVideoConfig: NetdiskWebVideoConfig?,
                                            refresh: Boolean){
        d("NetdiskWebVideoConfig:" + netdiskWebVideoConfig)
        netdiskWebVideoConfig ?: return
        val target = "netdisk_web_video_config"
        ObjectPersistence(context).put(target, netdiskWebVideoConfig)
        store.refreshVersion(refresh, target, netdiskWebVideoConfig.cfgVersion)
    }

    /**
     * The key new_album_trace_log_area leaves out the Config suffix of the type. Version comes
     * from cfgVersion.
     */
    private fun saveNewAlbumTraceLogArea(newAlbumTraceLogArea: NewAlbumTraceLogAreaConfig?,
                                            refresh: Boolean){
        d("NewAlbumTraceLogArea:" + newAlbumTraceLogArea)
        newAlbumTraceLogArea ?: return
        val target = "new_album_trace_log_area"
        ObjectPersistence(context).put(target, newAlbumTraceLogArea)
        store.refreshVersion(refresh, target, newAlbumTraceLogArea.cfgVersion)
    }

    /**
     * Reads cfgVersion under operational_activities_area.
     */
    private fun saveOperationalActivitiesArea(operationalActivitiesArea: OperationalActivitiesArea?,
                                            refresh: Boolean){
        d("OperationalActivitiesArea:" + operationalActivitiesArea)
        operationalActivitiesArea ?: return
        val target = "operational_activities_area"
        ObjectPersistence(context).put(target, operationalActivitiesArea)
        store.refreshVersion(refresh, target, operationalActivitiesArea.cfgVersion)
    }

    /**
     * Reads amisCfgVersion. The key turns each capitalised word of the type into a lowercase word
     * and ends in preview_config_area.
     */
    private fun saveDocumentWpsPreviewConfigArea(documentWpsPreviewConfigArea: DocumentWpsPreviewConfigArea?,
                                            refresh: Boolean){
        d("DocumentWpsPreviewConfigArea:" + documentWpsPreviewConfigArea)
        documentWpsPreviewConfigArea ?: return
        val target = "document_wps_preview_config_area"
        ObjectPersistence(context).put(target, documentWpsPreviewConfigArea)
        store.refreshVersion(refresh, target, documentWpsPreviewConfigArea.amisCfgVersion)
    }

    /**
     * No capital follows the first letter, so the key is test11111. Version comes from
     * amisCfgVersion.
     */
    private fun saveTest11111(test11111: Test11111?,
                                            refresh: Boolean){
        d("Test11111:" + test11111)
        test11111 ?: return
        val target = "test11111"
        ObjectPersistence(context).put(target, test11111)
        store.refreshVersion(refresh, target, test11111.amisCfgVersion)
    }

    /**
     * Md5 counts as one word, giving share_uid_md5_uid_area. Version comes from amisCfgVersion.
     */
    private fun saveShareUidMd5UidArea(shareUidMd5UidArea: ShareUidMd5UidArea?,
                                            refresh: Boolean){
        d("ShareUidMd5UidArea:" + shareUidMd5UidArea)
        shareUidMd5UidArea ?: return
        val target = "share_uid_md5_uid_area"
        ObjectPersistence(context).put(target, shareUidMd5UidArea)
        store.refreshVersion(refresh, target, shareUidMd5UidArea.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion under syncdisk_brand, which is separate from syncdisk_brand_b.
     */
    private fun saveSyncdiskBrand(syncdiskBrand: SyncdiskBrand?,
                                            refresh: Boolean){
        d("SyncdiskBrand:" + syncdiskBrand)
        syncdiskBrand ?: return
        val target = "syncdisk_brand"
        ObjectPersistence(context).put(target, syncdiskBrand)
        store.refreshVersion(refresh, target, syncdiskBrand.amisCfgVersion)
    }

    /**
     * Version comes from the version field. The key is listen_note_area.
     */
    private fun saveListenNoteArea(listenNoteArea: ListenNoteArea?,
                                            refresh: Boolean){
        d("ListenNoteArea:" + listenNoteArea)
        listenNoteArea ?: return
        val target = "listen_note_area"
        ObjectPersistence(context).put(target, listenNoteArea)
        store.refreshVersion(refresh, target, listenNoteArea.version)
    }

    /**
     * Reads cfgVersion under ocr_switch_area.
     */
    private fun saveOcrSwitchArea(ocrSwitchArea: OcrSwitchArea?,
                                            refresh: Boolean){
        d("OcrSwitchArea:" + ocrSwitchArea)
        ocrSwitchArea ?: return
        val target = "ocr_switch_area"
        ObjectPersistence(context).put(target, ocrSwitchArea)
        store.refreshVersion(refresh, target, ocrSwitchArea.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under tv_audio_area.
     */
    private fun saveTvAudioArea(tvAudioArea: TvAudioArea?,
                                            refresh: Boolean){
        d("TvAudioArea:" + tvAudioArea)
        tvAudioArea ?: return
        val target = "tv_audio_area"
        ObjectPersistence(context).put(target, tvAudioArea)
        store.refreshVersion(refresh, target, tvAudioArea.amisCfgVersion)
    }

    /**
     * The run of capitals P2PSDK splits letter by letter, so the key reads
     * config_server_cfg_invoke_p2_p_s_d_k_genflow_windows. A key written with p2psdk as one word
     * would not match. Version comes from cfgVersion.
     */
    private fun saveConfigServerCfgInvokeP2PSDKGenflowWindows(configServerCfgInvokeP2PSDKGenflowWindows: ConfigServerCfgInvokeP2PSDKGenflowWindows?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeP2PSDKGenflowWindows:" + configServerCfgInvokeP2PSDKGenflowWindows)
        configServerCfgInvokeP2PSDKGenflowWindows ?: return
        val target = "config_server_cfg_invoke_p2_p_s_d_k_genflow_windows"
        ObjectPersistence(context).put(target, configServerCfgInvokeP2PSDKGenflowWindows)
        store.refreshVersion(refresh, target, configServerCfgInvokeP2PSDKGenflowWindows.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under doc_translation_area.
     */
    private fun saveDocTranslationArea(docTranslationArea: DocTranslationArea?,
                                            refresh: Boolean){
        d("DocTranslationArea:" + docTranslationArea)
        docTranslationArea ?: return
        val target = "doc_translation_area"
        ObjectPersistence(context).put(target, docTranslationArea)
        store.refreshVersion(refresh, target, docTranslationArea.amisCfgVersion)
    }

    /**
     * Kingkong is one word, giving home_kingkong_scan_area. Version comes from cfgVersion.
     */
    private fun saveHomeKingkongScanArea(homeKingkongScanArea: HomeKingkongScanArea?,
                                            refresh: Boolean){
        d("HomeKingkongScanArea:" + homeKingkongScanArea)
        homeKingkongScanArea ?: return
        val target = "home_kingkong_scan_area"
        ObjectPersistence(context).put(target, homeKingkongScanArea)
        store.refreshVersion(refresh, target, homeKingkongScanArea.cfgVersion)
    }

    /**
     * Reads cfgVersion under scan_feedback_area.
     */
    private fun saveScanFeedbackArea(scanFeedbackArea: ScanFeedbackArea?,
                                            refresh: Boolean){
        d("ScanFeedbackArea:" + scanFeedbackArea)
        scanFeedbackArea ?: return
        val target = "scan_feedback_area"
        ObjectPersistence(context).put(target, scanFeedbackArea)
        store.refreshVersion(refresh, target, scanFeedbackArea.cfgVersion)
    }

    /**
     * The key aipet_item_area drops Config from AipetItemAreaConfig. Version comes from
     * cfgVersion.
     */
    private fun saveAipetItemArea(aipetItemArea: AipetItemAreaConfig?,
                                            refresh: Boolean){
        d("AipetItemArea:" + aipetItemArea)
        aipetItemArea ?: return
        val target = "aipet_item_area"
        ObjectPersistence(context).put(target, aipetItemArea)
        store.refreshVersion(refresh, target, aipetItemArea.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under agile_research_config, which is a different entry from
     * agile_research written by saveAgileResearch.
     */
    private fun saveAgileResearchConfig(agileResearchConfig: AgileResearchConfig?,
                                            refresh: Boolean){
        d("AgileResearchConfig:" + agileResearchConfig)
        agileResearchConfig ?: return
        val target = "agile_research_config"
        ObjectPersistence(context).put(target, agileResearchConfig)
        store.refreshVersion(refresh, target, agileResearchConfig.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under flutter_business_area.
     */
    private fun saveFlutterBusinessArea(flutterBusinessArea: FlutterBusinessArea?,
                                            refresh: Boolean){
        d("FlutterBusinessArea:" + flutterBusinessArea)
        flutterBusinessArea ?: return
        val target = "flutter_business_area"
        ObjectPersistence(context).put(target, flutterBusinessArea)
        store.refreshVersion(refresh, target, flutterBusinessArea.cfgVersion)
    }

    /**
     * The digits stay attached inside the key, between activities and config. Version comes from
     * amisCfgVersion.
     */
    private fun saveTvcActivities2026ConfigArea(tvcActivities2026ConfigArea: TvcActivities2026ConfigArea?,
                                            refresh: Boolean){
        d("TvcActivities2026ConfigArea:" + tvcActivities2026ConfigArea)
        tvcActivities2026ConfigArea ?: return
        val target = "tvc_activities2026_config_area"
        ObjectPersistence(context).put(target, tvcActivities2026ConfigArea)
        store.refreshVersion(refresh, target, tvcActivities2026ConfigArea.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion under yike_album_search_recommend_tag.
     */
    private fun saveYikeAlbumSearchRecommendTag(yikeAlbumSearchRecommendTag: YikeAlbumSearchRecommendTag?,
                                            refresh: Boolean){
        d("YikeAlbumSearchRecommendTag:" + yikeAlbumSearchRecommendTag)
        yikeAlbumSearchRecommendTag ?: return
        val target = "yike_album_search_recommend_tag"
        ObjectPersistence(context).put(target, yikeAlbumSearchRecommendTag)
        store.refreshVersion(refresh, target, yikeAlbumSearchRecommendTag.amisCfgVersion)
    }

    /**
     * Of the four config_genflowpro_ keys, Android and Ios read amisCfgVersion, while PcMac and
     * PcWindows read cfgVersion.
     */
    private fun saveConfigGenflowproAndroid(configGenflowproAndroid: ConfigGenflowproAndroid?,
                                            refresh: Boolean){
        d("ConfigGenflowproAndroid:" + configGenflowproAndroid)
        configGenflowproAndroid ?: return
        val target = "config_genflowpro_android"
        ObjectPersistence(context).put(target, configGenflowproAndroid)
        store.refreshVersion(refresh, target, configGenflowproAndroid.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion under tv_video_config_area.
     */
    private fun saveTvVideoConfigArea(tvVideoConfigArea: TvVideoConfigArea?,
                                            refresh: Boolean){
        d("TvVideoConfigArea:" + tvVideoConfigArea)
        tvVideoConfigArea ?: return
        val target = "tv_video_config_area"
        ObjectPersistence(context).put(target, tvVideoConfigArea)
        store.refreshVersion(refresh, target, tvVideoConfigArea.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under plane_setting_area.
     */
    private fun savePlaneSettingArea(planeSettingArea: PlaneSettingArea?,
                                            refresh: Boolean){
        d("PlaneSettingArea:" + planeSettingArea)
        planeSettingArea ?: return
        val target = "plane_setting_area"
        ObjectPersistence(context).put(target, planeSettingArea)
        store.refreshVersion(refresh, target, planeSettingArea.cfgVersion)
    }

    /**
     * Reads cfgVersion under pdf_word_fission.
     */
    private fun savePdfWordFission(pdfWordFission: PdfWordFission?,
                                            refresh: Boolean){
        d("PdfWordFission:" + pdfWordFission)
        pdfWordFission ?: return
        val target = "pdf_word_fission"
        ObjectPersistence(context).put(target, pdfWordFission)
        store.refreshVersion(refresh, target, pdfWordFission.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under tv_video, an entry separate from the longer tv_video_ keys such
     * as tv_video_play.
     */
    private fun saveTvVideo(tvVideo: TvVideo?,
                                            refresh: Boolean){
        d("TvVideo:" + tvVideo)
        tvVideo ?: return
        val target = "tv_video"
        ObjectPersistence(context).put(target, tvVideo)
        store.refreshVersion(refresh, target, tvVideo.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under enterprise_share_file_list.
     */
    private fun saveEnterpriseShareFileList(enterpriseShareFileList: EnterpriseShareFileList?,
                                            refresh: Boolean){
        d("EnterpriseShareFileList:" + enterpriseShareFileList)
        enterpriseShareFileList ?: return
        val target = "enterprise_share_file_list"
        ObjectPersistence(context).put(target, enterpriseShareFileList)
        store.refreshVersion(refresh, target, enterpriseShareFileList.cfgVersion)
    }

    /**
     * The key yike_punctual_video leaves out Config from the type. Version comes from cfgVersion.
     */
    private fun saveYikePunctualVideo(yikePunctualVideo: YikePunctualVideoConfig?,
                                            refresh: Boolean){
        d("YikePunctualVideo:" + yikePunctualVideo)
        yikePunctualVideo ?: return
        val target = "yike_punctual_video"
        ObjectPersistence(context).put(target, yikePunctualVideo)
        store.refreshVersion(refresh, target, yikePunctualVideo.cfgVersion)
    }

    /**
     * Reads cfgVersion under fsc_area.
     */
    private fun saveFscArea(fscArea: FscArea?,
                                            refresh: Boolean){
        d("FscArea:" + fscArea)
        fscArea ?: return
        val target = "fsc_area"
        ObjectPersistence(context).put(target, fscArea)
        store.refreshVersion(refresh, target, fscArea.cfgVersion)
    }

    /**
     * Reads cfgVersion under fx_activity_config.
     */
    private fun saveFxActivityConfig(fxActivityConfig: FxActivityConfig?,
                                            refresh: Boolean){
        d("FxActivityConfig:" + fxActivityConfig)
        fxActivityConfig ?: return
        val target = "fx_activity_config"
        ObjectPersistence(context).put(target, fxActivityConfig)
        store.refreshVersion(refresh, target, fxActivityConfig.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under collect_info_tab.
     */
    private fun saveCollectInfoTab(collectInfoTab: CollectInfoTab?,
                                            refresh: Boolean){
        d("CollectInfoTab:" + collectInfoTab)
        collectInfoTab ?: return
        val target = "collect_info_tab"
        ObjectPersistence(context).put(target, collectInfoTab)
        store.refreshVersion(refresh, target, collectInfoTab.amisCfgVersion)
    }

    /**
     * The key network_detection leaves out Config from NetworkDetectionConfig. Version comes from
     * cfgVersion.
     */
    private fun saveNetworkDetection(networkDetection: NetworkDetectionConfig?,
                                            refresh: Boolean){
        d("NetworkDetection:" + networkDetection)
        networkDetection ?: return
        val target = "network_detection"
        ObjectPersistence(context).put(target, networkDetection)
        store.refreshVersion(refresh, target, networkDetection.cfgVersion)
    }

    /**
     * The key baby_album_memory leaves out Config from the type. Version comes from cfgVersion.
     */
    private fun saveBabyAlbumMemory(babyAlbumMemory: BabyAlbumMemoryConfig?,
                                            refresh: Boolean){
        d("BabyAlbumMemory:" + babyAlbumMemory)
        babyAlbumMemory ?: return
        val target = "baby_album_memory"
        ObjectPersistence(context).put(target, babyAlbumMemory)
        store.refreshVersion(refresh, target, babyAlbumMemory.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under upload_sdk.
     */
    private fun saveUploadSdk(uploadSdk: UploadSdk?,
                                            refresh: Boolean){
        d("UploadSdk:" + uploadSdk)
        uploadSdk ?: return
        val target = "upload_sdk"
        ObjectPersistence(context).put(target, uploadSdk)
        store.refreshVersion(refresh, target, uploadSdk.amisCfgVersion)
    }

    /**
     * Both P2PSDK and IPhone split at every capital, so the key ends in p2_p_s_d_k_i_phone.
     * Version comes from cfgVersion.
     */
    private fun saveConfigServerCfgInvokeP2PSDKIPhone(configServerCfgInvokeP2PSDKIPhone: ConfigServerCfgInvokeP2PSDKIPhone?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeP2PSDKIPhone:" + configServerCfgInvokeP2PSDKIPhone)
        configServerCfgInvokeP2PSDKIPhone ?: return
        val target = "config_server_cfg_invoke_p2_p_s_d_k_i_phone"
        ObjectPersistence(context).put(target, configServerCfgInvokeP2PSDKIPhone)
        store.refreshVersion(refresh, target, configServerCfgInvokeP2PSDKIPhone.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under video_load_scene_guide_config.
     */
    private fun saveVideoLoadSceneGuideConfig(videoLoadSceneGuideConfig: VideoLoadSceneGuideConfig?,
                                            refresh: Boolean){
        d("VideoLoadSceneGuideConfig:" + videoLoadSceneGuideConfig)
        videoLoadSceneGuideConfig ?: return
        val target = "video_load_scene_guide_config"
        ObjectPersistence(context).put(target, videoLoadSceneGuideConfig)
        store.refreshVersion(refresh, target, videoLoadSceneGuideConfig.amisCfgVersion)
    }

    /**
     * Version comes from the version field. The key is netdisk_offline_monitor.
     */
    private fun saveNetdiskOfflineMonitor(netdiskOfflineMonitor: NetdiskOfflineMonitor?,
                                            refresh: Boolean){
        d("NetdiskOfflineMonitor:" + netdiskOfflineMonitor)
        netdiskOfflineMonitor ?: return
        val target = "netdisk_offline_monitor"
        ObjectPersistence(context).put(target, netdiskOfflineMonitor)
        store.refreshVersion(refresh, target, netdiskOfflineMonitor.version)
    }

    /**
     * Reads amisCfgVersion under web_video_config_area.
     */
    private fun saveWebVideoConfigArea(webVideoConfigArea: WebVideoConfigArea?,
                                            refresh: Boolean){
        d("WebVideoConfigArea:" + webVideoConfigArea)
        webVideoConfigArea ?: return
        val target = "web_video_config_area"
        ObjectPersistence(context).put(target, webVideoConfigArea)
        store.refreshVersion(refresh, target, webVideoConfigArea.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under pc_soft_sharelink.
     */
    private fun savePcSoftSharelink(pcSoftSharelink: PcSoftSharelink?,
                                            refresh: Boolean){
        d("PcSoftSharelink:" + pcSoftSharelink)
        pcSoftSharelink ?: return
        val target = "pc_soft_sharelink"
        ObjectPersistence(context).put(target, pcSoftSharelink)
        store.refreshVersion(refresh, target, pcSoftSharelink.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under tv_vip_product.
     */
    private fun saveTvVipProduct(tvVipProduct: TvVipProduct?,
                                            refresh: Boolean){
        d("TvVipProduct:" + tvVipProduct)
        tvVipProduct ?: return
        val target = "tv_vip_product"
        ObjectPersistence(context).put(target, tvVipProduct)
        store.refreshVersion(refresh, target, tvVipProduct.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under public_home_config.
     */
    private fun savePublicHomeConfig(publicHomeConfig: PublicHomeConfig?,
                                            refresh: Boolean){
        d("PublicHomeConfig:" + publicHomeConfig)
        publicHomeConfig ?: return
        val target = "public_home_config"
        ObjectPersistence(context).put(target, publicHomeConfig)
        store.refreshVersion(refresh, target, publicHomeConfig.cfgVersion)
    }

    /**
     * The digit stays on area, so the key is test_area1. Version comes from amisCfgVersion.
     */
    private fun saveTestArea1(testArea1: TestArea1?,
                                            refresh: Boolean){
        d("TestArea1:" + testArea1)
        testArea1 ?: return
        val target = "test_area1"
        ObjectPersistence(context).put(target, testArea1)
        store.refreshVersion(refresh, target, testArea1.amisCfgVersion)
    }

    /**
     * Docscan is one word. The key turns each capitalised word of the type into a lowercase word.
     * Version comes from amisCfgVersion.
     */
    private fun saveDocscanShareWechatArea(docscanShareWechatArea: DocscanShareWechatArea?,
                                            refresh: Boolean){
        d("DocscanShareWechatArea:" + docscanShareWechatArea)
        docscanShareWechatArea ?: return
        val target = "docscan_share_wechat_area"
        ObjectPersistence(context).put(target, docscanShareWechatArea)
        store.refreshVersion(refresh, target, docscanShareWechatArea.amisCfgVersion)
    }

    /**
     * The digit stays on iphone, giving config_iphone1_skin. Version comes from cfgVersion.
     */
    private fun saveConfigIphone1Skin(configIphone1Skin: ConfigIphone1Skin?,
                                            refresh: Boolean){
        d("ConfigIphone1Skin:" + configIphone1Skin)
        configIphone1Skin ?: return
        val target = "config_iphone1_skin"
        ObjectPersistence(context).put(target, configIphone1Skin)
        store.refreshVersion(refresh, target, configIphone1Skin.cfgVersion)
    }

    /**
     * Reads cfgVersion under share_ip_config.
     */
    private fun saveShareIpConfig(shareIpConfig: ShareIpConfig?,
                                            refresh: Boolean){
        d("ShareIpConfig:" + shareIpConfig)
        shareIpConfig ?: return
        val target = "share_ip_config"
        ObjectPersistence(context).put(target, shareIpConfig)
        store.refreshVersion(refresh, target, shareIpConfig.cfgVersion)
    }

    /**
     * Macygj is one word, so the key ends invoke_macygj. Version comes from cfgVersion.
     */
    private fun saveConfigServerCfgInvokeMacygj(configServerCfgInvokeMacygj: ConfigServerCfgInvokeMacygj?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeMacygj:" + configServerCfgInvokeMacygj)
        configServerCfgInvokeMacygj ?: return
        val target = "config_server_cfg_invoke_macygj"
        ObjectPersistence(context).put(target, configServerCfgInvokeMacygj)
        store.refreshVersion(refresh, target, configServerCfgInvokeMacygj.cfgVersion)
    }

    /**
     * Reads cfgVersion under share_mobile_bind_white_uid.
     */
    private fun saveShareMobileBindWhiteUid(shareMobileBindWhiteUid: ShareMobileBindWhiteUid?,
                                            refresh: Boolean){
        d("ShareMobileBindWhiteUid:" + shareMobileBindWhiteUid)
        shareMobileBindWhiteUid ?: return
        val target = "share_mobile_bind_white_uid"
        ObjectPersistence(context).put(target, shareMobileBindWhiteUid)
        store.refreshVersion(refresh, target, shareMobileBindWhiteUid.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under agile_research, an entry distinct from agile_research_config.
     */
    private fun saveAgileResearch(agileResearch: AgileResearch?,
                                            refresh: Boolean){
        d("AgileResearch:" + agileResearch)
        agileResearch ?: return
        val target = "agile_research"
        ObjectPersistence(context).put(target, agileResearch)
        store.refreshVersion(refresh, target, agileResearch.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion. The key is the type name in snake_case ending in share_area, an entry
     * separate from the docscan one.
     */
    private fun saveWechatShareArea(wechatShareArea: WechatShareArea?,
                                            refresh: Boolean){
        d("WechatShareArea:" + wechatShareArea)
        wechatShareArea ?: return
        val target = "wechat_share_area"
        ObjectPersistence(context).put(target, wechatShareArea)
        store.refreshVersion(refresh, target, wechatShareArea.amisCfgVersion)
    }

    /**
     * GenflowPro splits into genflow_pro here, whereas the config_genflowpro_ keys write
     * Genflowpro as one word. Version comes from cfgVersion.
     */
    private fun saveConfigServerCfgInvokeGenflowProPcWindows(configServerCfgInvokeGenflowProPcWindows: ConfigServerCfgInvokeGenflowProPcWindows?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeGenflowProPcWindows:" + configServerCfgInvokeGenflowProPcWindows)
        configServerCfgInvokeGenflowProPcWindows ?: return
        val target = "config_server_cfg_invoke_genflow_pro_pc_windows"
        ObjectPersistence(context).put(target, configServerCfgInvokeGenflowProPcWindows)
        store.refreshVersion(refresh, target, configServerCfgInvokeGenflowProPcWindows.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under config_web.
     */
    private fun saveConfigWeb(configWeb: ConfigWeb?,
                                            refresh: Boolean){
        d("ConfigWeb:" + configWeb)
        configWeb ?: return
        val target = "config_web"
        ObjectPersistence(context).put(target, configWeb)
        store.refreshVersion(refresh, target, configWeb.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion under workspace_pc_config.
     */
    private fun saveWorkspacePcConfig(workspacePcConfig: WorkspacePcConfig?,
                                            refresh: Boolean){
        d("WorkspacePcConfig:" + workspacePcConfig)
        workspacePcConfig ?: return
        val target = "workspace_pc_config"
        ObjectPersistence(context).put(target, workspacePcConfig)
        store.refreshVersion(refresh, target, workspacePcConfig.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion under video_config_area, which is separate from the tv_ and web_ video
     * config keys.
     */
    private fun saveVideoConfigArea(videoConfigArea: VideoConfigArea?,
                                            refresh: Boolean){
        d("VideoConfigArea:" + videoConfigArea)
        videoConfigArea ?: return
        val target = "video_config_area"
        ObjectPersistence(context).put(target, videoConfigArea)
        store.refreshVersion(refresh, target, videoConfigArea.amisCfgVersion)
    }

    /**
     * Version comes from the version field, whereas saveDssPushArea reads amisCfgVersion. The keys
     * kuku_dss_push_area and dss_push_area are separate entries.
     */
    private fun saveKukuDssPushArea(kukuDssPushArea: KukuDssPushArea?,
                                            refresh: Boolean){
        d("KukuDssPushArea:" + kukuDssPushArea)
        kukuDssPushArea ?: return
        val target = "kuku_dss_push_area"
        ObjectPersistence(context).put(target, kukuDssPushArea)
        store.refreshVersion(refresh, target, kukuDssPushArea.version)
    }

    /**
     * Reads amisCfgVersion under config_genflowpro_ios.
     */
    private fun saveConfigGenflowproIos(configGenflowproIos: ConfigGenflowproIos?,
                                            refresh: Boolean){
        d("ConfigGenflowproIos:" + configGenflowproIos)
        configGenflowproIos ?: return
        val target = "config_genflowpro_ios"
        ObjectPersistence(context).put(target, configGenflowproIos)
        store.refreshVersion(refresh, target, configGenflowproIos.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion. The lone K becomes its own word in agile_k_doc_conversion.
     */
    private fun saveAgileKDocConversion(agileKDocConversion: AgileKDocConversion?,
                                            refresh: Boolean){
        d("AgileKDocConversion:" + agileKDocConversion)
        agileKDocConversion ?: return
        val target = "agile_k_doc_conversion"
        ObjectPersistence(context).put(target, agileKDocConversion)
        store.refreshVersion(refresh, target, agileKDocConversion.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under enterprise_hot_tools_area.
     */
    private fun saveEnterpriseHotToolsArea(enterpriseHotToolsArea: EnterpriseHotToolsArea?,
                                            refresh: Boolean){
        d("EnterpriseHotToolsArea:" + enterpriseHotToolsArea)
        enterpriseHotToolsArea ?: return
        val target = "enterprise_hot_tools_area"
        ObjectPersistence(context).put(target, enterpriseHotToolsArea)
        store.refreshVersion(refresh, target, enterpriseHotToolsArea.cfgVersion)
    }

    /**
     * Reads cfgVersion under config_genflowpro_pc_windows.
     */
    private fun saveConfigGenflowproPcWindows(configGenflowproPcWindows: ConfigGenflowproPcWindows?,
                                            refresh: Boolean){
        d("ConfigGenflowproPcWindows:" + configGenflowproPcWindows)
        configGenflowproPcWindows ?: return
        val target = "config_genflowpro_pc_windows"
        ObjectPersistence(context).put(target, configGenflowproPcWindows)
        store.refreshVersion(refresh, target, configGenflowproPcWindows.cfgVersion)
    }

    /**
     * P2psdk has one capital, so the key ends invoke_p2psdk with no letter-by-letter split.
     * Version comes from cfgVersion.
     */
    private fun saveConfigServerCfgInvokeP2psdk(configServerCfgInvokeP2psdk: ConfigServerCfgInvokeP2psdk?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeP2psdk:" + configServerCfgInvokeP2psdk)
        configServerCfgInvokeP2psdk ?: return
        val target = "config_server_cfg_invoke_p2psdk"
        ObjectPersistence(context).put(target, configServerCfgInvokeP2psdk)
        store.refreshVersion(refresh, target, configServerCfgInvokeP2psdk.cfgVersion)
    }

    /**
     * Reads cfgVersion under open_official_website_config.
     */
    private fun saveOpenOfficialWebsiteConfig(openOfficialWebsiteConfig: OpenOfficialWebsiteConfig?,
                                            refresh: Boolean){
        d("OpenOfficialWebsiteConfig:" + openOfficialWebsiteConfig)
        openOfficialWebsiteConfig ?: return
        val target = "open_official_website_config"
        ObjectPersistence(context).put(target, openOfficialWebsiteConfig)
        store.refreshVersion(refresh, target, openOfficialWebsiteConfig.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under video_player_rule.
     */
    private fun saveVideoPlayerRule(videoPlayerRule: VideoPlayerRule?,
                                            refresh: Boolean){
        d("VideoPlayerRule:" + videoPlayerRule)
        videoPlayerRule ?: return
        val target = "video_player_rule"
        ObjectPersistence(context).put(target, videoPlayerRule)
        store.refreshVersion(refresh, target, videoPlayerRule.amisCfgVersion)
    }

    /**
     * The P2PSDK run splits per letter, giving a key that ends p2_p_s_d_k_android. Version comes
     * from cfgVersion.
     */
    private fun saveConfigServerCfgInvokeP2PSDKAndroid(configServerCfgInvokeP2PSDKAndroid: ConfigServerCfgInvokeP2PSDKAndroid?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeP2PSDKAndroid:" + configServerCfgInvokeP2PSDKAndroid)
        configServerCfgInvokeP2PSDKAndroid ?: return
        val target = "config_server_cfg_invoke_p2_p_s_d_k_android"
        ObjectPersistence(context).put(target, configServerCfgInvokeP2PSDKAndroid)
        store.refreshVersion(refresh, target, configServerCfgInvokeP2PSDKAndroid.cfgVersion)
    }

    /**
     * Version comes from the version field. The key is im_official_user_area.
     */
    private fun saveImOfficialUserArea(imOfficialUserArea: ImOfficialUserArea?,
                                            refresh: Boolean){
        d("ImOfficialUserArea:" + imOfficialUserArea)
        imOfficialUserArea ?: return
        val target = "im_official_user_area"
        ObjectPersistence(context).put(target, imOfficialUserArea)
        store.refreshVersion(refresh, target, imOfficialUserArea.version)
    }

    /**
     * Reads cfgVersion under onecloud_serv_cfg.
     */
    private fun saveOnecloudServCfg(onecloudServCfg: OnecloudServCfg?,
                                            refresh: Boolean){
        d("OnecloudServCfg:" + onecloudServCfg)
        onecloudServCfg ?: return
        val target = "onecloud_serv_cfg"
        ObjectPersistence(context).put(target, onecloudServCfg)
        store.refreshVersion(refresh, target, onecloudServCfg.cfgVersion)
    }

    /**
     * The log label and the key follow the response field configAndroidp2psdk, with its lowercase
     * p. So the key is config_androidp2psdk, with no underscore before p2psdk. Version comes from
     * cfgVersion.
     */
    private fun saveConfigAndroidP2psdk(configAndroidP2psdk: ConfigAndroidP2psdk?,
                                            refresh: Boolean){
        d("ConfigAndroidp2psdk:" + configAndroidP2psdk)
        configAndroidP2psdk ?: return
        val target = "config_androidp2psdk"
        ObjectPersistence(context).put(target, configAndroidP2psdk)
        store.refreshVersion(refresh, target, configAndroidP2psdk.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under shared_tab_area.
     */
    private fun saveSharedTabArea(sharedTabArea: SharedTabArea?,
                                            refresh: Boolean){
        d("SharedTabArea:" + sharedTabArea)
        sharedTabArea ?: return
        val target = "shared_tab_area"
        ObjectPersistence(context).put(target, sharedTabArea)
        store.refreshVersion(refresh, target, sharedTabArea.amisCfgVersion)
    }

    /**
     * The key and log label use the spelling Protocal, as in the response field and the method
     * name, while the type is spelled NetdiskWangpanProtocol. A reader has to use the key's
     * spelling. Version comes from cfgVersion.
     */
    private fun saveNetdiskWangpanProtocal(netdiskWangpanProtocal: NetdiskWangpanProtocol?,
                                            refresh: Boolean){
        d("NetdiskWangpanProtocal:" + netdiskWangpanProtocal)
        netdiskWangpanProtocal ?: return
        val target = "netdisk_wangpan_protocal"
        ObjectPersistence(context).put(target, netdiskWangpanProtocal)
        store.refreshVersion(refresh, target, netdiskWangpanProtocal.cfgVersion)
    }

    /**
     * Same split as the method above: the key netdisk_youth_protocal follows the field, not the
     * type NetdiskYouthProtocol. Version comes from cfgVersion.
     */
    private fun saveNetdiskYouthProtocal(netdiskYouthProtocol: NetdiskYouthProtocol?,
                                            refresh: Boolean){
        d("NetdiskYouthProtocal:" + netdiskYouthProtocol)
        netdiskYouthProtocol ?: return
        val target = "netdisk_youth_protocal"
        ObjectPersistence(context).put(target, netdiskYouthProtocol)
        store.refreshVersion(refresh, target, netdiskYouthProtocol.cfgVersion)
    }

    /**
     * Reads cfgVersion under enterprise_permit_explain.
     */
    private fun saveEnterprisePermitExplain(enterprisePermitExplain: EnterprisePermitExplain?,
                                            refresh: Boolean){
        d("EnterprisePermitExplain:" + enterprisePermitExplain)
        enterprisePermitExplain ?: return
        val target = "enterprise_permit_explain"
        ObjectPersistence(context).put(target, enterprisePermitExplain)
        store.refreshVersion(refresh, target, enterprisePermitExplain.cfgVersion)
    }

    /**
     * The key ends p2_p_s_d_k_genflow_mac because of the per-letter split. Version comes from
     * cfgVersion.
     */
    private fun saveConfigServerCfgInvokeP2PSDKGenflowMac(configServerCfgInvokeP2PSDKGenflowMac: ConfigServerCfgInvokeP2PSDKGenflowMac?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeP2PSDKGenflowMac:" + configServerCfgInvokeP2PSDKGenflowMac)
        configServerCfgInvokeP2PSDKGenflowMac ?: return
        val target = "config_server_cfg_invoke_p2_p_s_d_k_genflow_mac"
        ObjectPersistence(context).put(target, configServerCfgInvokeP2PSDKGenflowMac)
        store.refreshVersion(refresh, target, configServerCfgInvokeP2PSDKGenflowMac.cfgVersion)
    }

    /**
     * Version comes from the version field. The key is ai_note, separate from
     * ainote_expected_time_key.
     */
    private fun saveAiNote(aiNote: AiNote?,
                                            refresh: Boolean){
        d("AiNote:" + aiNote)
        aiNote ?: return
        val target = "ai_note"
        ObjectPersistence(context).put(target, aiNote)
        store.refreshVersion(refresh, target, aiNote.version)
    }

    /**
     * Reads cfgVersion under presearch_area.
     */
    private fun savePresearchArea(presearchArea: PresearchArea?,
                                            refresh: Boolean){
        d("PresearchArea:" + presearchArea)
        presearchArea ?: return
        val target = "presearch_area"
        ObjectPersistence(context).put(target, presearchArea)
        store.refreshVersion(refresh, target, presearchArea.cfgVersion)
    }

    /**
     * Reads cfgVersion under netdisk_wx_config.
     */
    private fun saveNetdiskWxConfig(netdiskWxConfig: NetdiskWxConfig?,
                                            refresh: Boolean){
        d("NetdiskWxConfig:" + netdiskWxConfig)
        netdiskWxConfig ?: return
        val target = "netdisk_wx_config"
        ObjectPersistence(context).put(target, netdiskWxConfig)
        store.refreshVersion(refresh, target, netdiskWxConfig.cfgVersion)
    }

    /**
     * Reads cfgVersion under ai_search_sugs_area.
     */
    private fun saveAiSearchSugsArea(aiSearchSugsArea: AiSearchSugsArea?,
                                            refresh: Boolean){
        d("AiSearchSugsArea:" + aiSearchSugsArea)
        aiSearchSugsArea ?: return
        val target = "ai_search_sugs_area"
        ObjectPersistence(context).put(target, aiSearchSugsArea)
        store.refreshVersion(refresh, target, aiSearchSugsArea.cfgVersion)
    }

    /**
     * Reads cfgVersion. The key is the two-word snake_case form of the type name.
     */
    private fun saveHongmengTest(hongmengTest: HongmengTest?,
                                            refresh: Boolean){
        d("HongmengTest:" + hongmengTest)
        hongmengTest ?: return
        val target = "hongmeng_test"
        ObjectPersistence(context).put(target, hongmengTest)
        store.refreshVersion(refresh, target, hongmengTest.cfgVersion)
    }

    /**
     * Reads cfgVersion under ai_learn_note_area.
     */
    private fun saveAiLearnNoteArea(aiLearnNoteArea: AiLearnNoteArea?,
                                            refresh: Boolean){
        d("AiLearnNoteArea:" + aiLearnNoteArea)
        aiLearnNoteArea ?: return
        val target = "ai_learn_note_area"
        ObjectPersistence(context).put(target, aiLearnNoteArea)
        store.refreshVersion(refresh, target, aiLearnNoteArea.cfgVersion)
    }

    /**
     * Global test member of the p2p SDK config group, keyed p2p_sdk_config_global_test. Version
     * comes from cfgVersion.
     */
    private fun saveP2pSdkConfigGlobalTest(p2pSdkConfigGlobalTest: P2pSdkConfigGlobalTest?,
                                            refresh: Boolean){
        d("P2pSdkConfigGlobalTest:" + p2pSdkConfigGlobalTest)
        p2pSdkConfigGlobalTest ?: return
        val target = "p2p_sdk_config_global_test"
        ObjectPersistence(context).put(target, p2pSdkConfigGlobalTest)
        store.refreshVersion(refresh, target, p2pSdkConfigGlobalTest.cfgVersion)
    }

    /**
     * The digit stays on iphone, giving config_iphone0_skin, separate from the 1 variant. Version
     * comes from cfgVersion.
     */
    private fun saveConfigIphone0Skin(configIphone0Skin: ConfigIphone0Skin?,
                                            refresh: Boolean){
        d("ConfigIphone0Skin:" + configIphone0Skin)
        configIphone0Skin ?: return
        val target = "config_iphone0_skin"
        ObjectPersistence(context).put(target, configIphone0Skin)
        store.refreshVersion(refresh, target, configIphone0Skin.cfgVersion)
    }

    /**
     * Version comes from the version field. The trailing digits stay attached to capability in the
     * key.
     */
    private fun saveImageEditNativeCapability16051585(imageEditNativeCapability16051585: ImageEditNativeCapability16051585?,
                                            refresh: Boolean){
        d("ImageEditNativeCapability16051585:" + imageEditNativeCapability16051585)
        imageEditNativeCapability16051585 ?: return
        val target = "image_edit_native_capability16051585"
        ObjectPersistence(context).put(target, imageEditNativeCapability16051585)
        store.refreshVersion(refresh, target, imageEditNativeCapability16051585.version)
    }

    /**
     * Reads amisCfgVersion under web_netdisk_tools_config.
     */
    private fun saveWebNetdiskToolsConfig(webNetdiskToolsConfig: WebNetdiskToolsConfig?,
                                            refresh: Boolean){
        d("WebNetdiskToolsConfig:" + webNetdiskToolsConfig)
        webNetdiskToolsConfig ?: return
        val target = "web_netdisk_tools_config"
        ObjectPersistence(context).put(target, webNetdiskToolsConfig)
        store.refreshVersion(refresh, target, webNetdiskToolsConfig.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion under config_windows.
     */
    private fun saveConfigWindows(configWindows: ConfigWindows?,
                                            refresh: Boolean){
        d("ConfigWindows:" + configWindows)
        configWindows ?: return
        val target = "config_windows"
        ObjectPersistence(context).put(target, configWindows)
        store.refreshVersion(refresh, target, configWindows.amisCfgVersion)
    }

    /**
     * GenflowPro splits into genflow_pro, and the key ends pc_mac. Version comes from cfgVersion.
     */
    private fun saveConfigServerCfgInvokeGenflowProPcMac(configServerCfgInvokeGenflowProPcMac: ConfigServerCfgInvokeGenflowProPcMac?,
                                            refresh: Boolean){
        d("ConfigServerCfgInvokeGenflowProPcMac:" + configServerCfgInvokeGenflowProPcMac)
        configServerCfgInvokeGenflowProPcMac ?: return
        val target = "config_server_cfg_invoke_genflow_pro_pc_mac"
        ObjectPersistence(context).put(target, configServerCfgInvokeGenflowProPcMac)
        store.refreshVersion(refresh, target, configServerCfgInvokeGenflowProPcMac.cfgVersion)
    }

    /**
     * Reads cfgVersion under public_tiny_tts.
     */
    private fun savePublicTinyTts(publicTinyTts: PublicTinyTts?,
                                            refresh: Boolean){
        d("PublicTinyTts:" + publicTinyTts)
        publicTinyTts ?: return
        val target = "public_tiny_tts"
        ObjectPersistence(context).put(target, publicTinyTts)
        store.refreshVersion(refresh, target, publicTinyTts.cfgVersion)
    }

    /**
     * As in saveNewFeedBackSystemConfigArea, the log label and the key carry an extra leading word
     * that the type, method and response field names lack. Version comes from cfgVersion.
     */
    private fun saveFileCleanToolsArea(fileCleanToolsArea: FileCleanToolsArea?,
                                            refresh: Boolean){
        d("BdpanFileCleanToolsArea:" + fileCleanToolsArea)
        fileCleanToolsArea ?: return
        val target = "bdpan_file_clean_tools_area"
        ObjectPersistence(context).put(target, fileCleanToolsArea)
        store.refreshVersion(refresh, target, fileCleanToolsArea.cfgVersion)
    }

    /**
     * Pcsdk is one word, so the key is config_p2p_pcsdk. Version comes from cfgVersion.
     */
    private fun saveConfigP2pPcsdk(configP2pPcsdk: ConfigP2pPcsdk?,
                                            refresh: Boolean){
        d("ConfigP2pPcsdk:" + configP2pPcsdk)
        configP2pPcsdk ?: return
        val target = "config_p2p_pcsdk"
        ObjectPersistence(context).put(target, configP2pPcsdk)
        store.refreshVersion(refresh, target, configP2pPcsdk.cfgVersion)
    }

    /**
     * Reads cfgVersion under pmsmake_area.
     */
    private fun savePmsmakeArea(pmsmakeArea: PmsmakeArea?,
                                            refresh: Boolean){
        d("PmsmakeArea:" + pmsmakeArea)
        pmsmakeArea ?: return
        val target = "pmsmake_area"
        ObjectPersistence(context).put(target, pmsmakeArea)
        store.refreshVersion(refresh, target, pmsmakeArea.cfgVersion)
    }

    /**
     * Ainote is one word here, unlike AiNote in saveAiNote, so the key starts ainote_. Version
     * comes from amisCfgVersion.
     */
    private fun saveAinoteExpectedTimeKey(ainoteExpectedTimeKey: AinoteExpectedTimeKey?,
                                            refresh: Boolean){
        d("AinoteExpectedTimeKey:" + ainoteExpectedTimeKey)
        ainoteExpectedTimeKey ?: return
        val target = "ainote_expected_time_key"
        ObjectPersistence(context).put(target, ainoteExpectedTimeKey)
        store.refreshVersion(refresh, target, ainoteExpectedTimeKey.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under scan_guide_data_area.
     */
    private fun saveScanGuideDataArea(scanGuideDataArea: ScanGuideDataArea?,
                                            refresh: Boolean){
        d("ScanGuideDataArea:" + scanGuideDataArea)
        scanGuideDataArea ?: return
        val target = "scan_guide_data_area"
        ObjectPersistence(context).put(target, scanGuideDataArea)
        store.refreshVersion(refresh, target, scanGuideDataArea.cfgVersion)
    }

    /**
     * Reads cfgVersion under offline_download_business_guide_area.
     */
    private fun saveOfflineDownloadBusinessGuideArea(offlineDownloadBusinessGuideArea: OfflineDownloadBusinessGuideArea?,
                                            refresh: Boolean){
        d("OfflineDownloadBusinessGuideArea:" + offlineDownloadBusinessGuideArea)
        offlineDownloadBusinessGuideArea ?: return
        val target = "offline_download_business_guide_area"
        ObjectPersistence(context).put(target, offlineDownloadBusinessGuideArea)
        store.refreshVersion(refresh, target, offlineDownloadBusinessGuideArea.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under config_yikeandroid, which is separate from config_android.
     */
    private fun saveConfigYikeandroid(configYikeandroid: ConfigYikeandroid?,
                                            refresh: Boolean){
        d("ConfigYikeandroid:" + configYikeandroid)
        configYikeandroid ?: return
        val target = "config_yikeandroid"
        ObjectPersistence(context).put(target, configYikeandroid)
        store.refreshVersion(refresh, target, configYikeandroid.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under genflow_pro_activity.
     */
    private fun saveGenflowProActivity(genflowProActivity: GenflowProActivity?,
                                            refresh: Boolean){
        d("GenflowProActivity:" + genflowProActivity)
        genflowProActivity ?: return
        val target = "genflow_pro_activity"
        ObjectPersistence(context).put(target, genflowProActivity)
        store.refreshVersion(refresh, target, genflowProActivity.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under crash_area.
     */
    private fun saveCrashArea(crashArea: CrashArea?,
                                            refresh: Boolean){
        d("CrashArea:" + crashArea)
        crashArea ?: return
        val target = "crash_area"
        ObjectPersistence(context).put(target, crashArea)
        store.refreshVersion(refresh, target, crashArea.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion under video_lesson_area.
     */
    private fun saveVideoLessonArea(videoLessonArea: VideoLessonArea?,
                                            refresh: Boolean){
        d("VideoLessonArea:" + videoLessonArea)
        videoLessonArea ?: return
        val target = "video_lesson_area"
        ObjectPersistence(context).put(target, videoLessonArea)
        store.refreshVersion(refresh, target, videoLessonArea.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under enterprise_space_document_pay_guide.
     */
    private fun saveEnterpriseSpaceDocumentPayGuide(enterpriseSpaceDocumentPayGuide: EnterpriseSpaceDocumentPayGuide?,
                                            refresh: Boolean){
        d("EnterpriseSpaceDocumentPayGuide:" + enterpriseSpaceDocumentPayGuide)
        enterpriseSpaceDocumentPayGuide ?: return
        val target = "enterprise_space_document_pay_guide"
        ObjectPersistence(context).put(target, enterpriseSpaceDocumentPayGuide)
        store.refreshVersion(refresh, target, enterpriseSpaceDocumentPayGuide.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under dss_push_area.
     */
    private fun saveDssPushArea(dssPushArea: DssPushArea?,
                                            refresh: Boolean){
        d("DssPushArea:" + dssPushArea)
        dssPushArea ?: return
        val target = "dss_push_area"
        ObjectPersistence(context).put(target, dssPushArea)
        store.refreshVersion(refresh, target, dssPushArea.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion under tv_video_play.
     */
    private fun saveTvVideoPlay(tvVideoPlay: TvVideoPlay?,
                                            refresh: Boolean){
        d("TvVideoPlay:" + tvVideoPlay)
        tvVideoPlay ?: return
        val target = "tv_video_play"
        ObjectPersistence(context).put(target, tvVideoPlay)
        store.refreshVersion(refresh, target, tvVideoPlay.amisCfgVersion)
    }

    /**
     * Reads cfgVersion. The key yike_operation_tools_config keeps Config because the response
     * field has it.
     */
    private fun saveYikeOperationToolsConfig(yikeOperationToolsConfig: YikeOperationToolsConfig?,
                                            refresh: Boolean){
        d("YikeOperationToolsConfig:" + yikeOperationToolsConfig)
        yikeOperationToolsConfig ?: return
        val target = "yike_operation_tools_config"
        ObjectPersistence(context).put(target, yikeOperationToolsConfig)
        store.refreshVersion(refresh, target, yikeOperationToolsConfig.cfgVersion)
    }

    /**
     * Reads cfgVersion under pc_image_editor_assistant.
     */
    private fun savePcImageEditorAssistant(pcImageEditorAssistant: PcImageEditorAssistant?,
                                            refresh: Boolean){
        d("PcImageEditorAssistant:" + pcImageEditorAssistant)
        pcImageEditorAssistant ?: return
        val target = "pc_image_editor_assistant"
        ObjectPersistence(context).put(target, pcImageEditorAssistant)
        store.refreshVersion(refresh, target, pcImageEditorAssistant.cfgVersion)
    }

    /**
     * The final capital B becomes its own word, giving syncdisk_brand_b. Version comes from
     * amisCfgVersion.
     */
    private fun saveSyncdiskBrandB(syncdiskBrandB: SyncdiskBrandB?,
                                            refresh: Boolean){
        d("SyncdiskBrandB:" + syncdiskBrandB)
        syncdiskBrandB ?: return
        val target = "syncdisk_brand_b"
        ObjectPersistence(context).put(target, syncdiskBrandB)
        store.refreshVersion(refresh, target, syncdiskBrandB.amisCfgVersion)
    }

    /**
     * Reads cfgVersion under plus_panel_entrance_config.
     */
    private fun savePlusPanelEntranceConfig(plusPanelEntranceConfig: PlusPanelEntranceConfig?,
                                            refresh: Boolean){
        d("PlusPanelEntranceConfig:" + plusPanelEntranceConfig)
        plusPanelEntranceConfig ?: return
        val target = "plus_panel_entrance_config"
        ObjectPersistence(context).put(target, plusPanelEntranceConfig)
        store.refreshVersion(refresh, target, plusPanelEntranceConfig.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under agile_k_doc_preview.
     */
    private fun saveAgileKDocPreview(agileKDocPreview: AgileKDocPreview?,
                                            refresh: Boolean){
        d("AgileKDocPreview:" + agileKDocPreview)
        agileKDocPreview ?: return
        val target = "agile_k_doc_preview"
        ObjectPersistence(context).put(target, agileKDocPreview)
        store.refreshVersion(refresh, target, agileKDocPreview.amisCfgVersion)
    }

    /**
     * Version comes from the version field. The trailing digits stay on framework in the key.
     */
    private fun saveImageEditUiFramework16051585(imageEditUiFramework16051585: ImageEditUiFramework16051585?,
                                            refresh: Boolean){
        d("ImageEditUiFramework16051585:" + imageEditUiFramework16051585)
        imageEditUiFramework16051585 ?: return
        val target = "image_edit_ui_framework16051585"
        ObjectPersistence(context).put(target, imageEditUiFramework16051585)
        store.refreshVersion(refresh, target, imageEditUiFramework16051585.version)
    }

    /**
     * The key yike_resource_list_pop_up splits PopUp into two words and leaves out Config. Version
     * comes from cfgVersion.
     */
    private fun saveYikeResourceListPopUp(yikeResourceListPopUp: YikeResourceListPopUpConfig?,
                                            refresh: Boolean){
        d("YikeResourceListPopUp:" + yikeResourceListPopUp)
        yikeResourceListPopUp ?: return
        val target = "yike_resource_list_pop_up"
        ObjectPersistence(context).put(target, yikeResourceListPopUp)
        store.refreshVersion(refresh, target, yikeResourceListPopUp.cfgVersion)
    }

    /**
     * Signin is one word, and the key aipet_signin_task_config keeps Config. Version comes from
     * cfgVersion.
     */
    private fun saveAipetSigninTaskConfig(aipetSigninTaskConfig: AipetSigninTaskConfig?,
                                            refresh: Boolean){
        d("AipetSigninTaskConfig:" + aipetSigninTaskConfig)
        aipetSigninTaskConfig ?: return
        val target = "aipet_signin_task_config"
        ObjectPersistence(context).put(target, aipetSigninTaskConfig)
        store.refreshVersion(refresh, target, aipetSigninTaskConfig.cfgVersion)
    }

    /**
     * Reads amisCfgVersion under config_android, an entry distinct from config_androidp2psdk and
     * config_yikeandroid.
     */
    private fun saveConfigAndroid(configAndroid: ConfigAndroid?,
                                            refresh: Boolean){
        d("ConfigAndroid:" + configAndroid)
        configAndroid ?: return
        val target = "config_android"
        ObjectPersistence(context).put(target, configAndroid)
        store.refreshVersion(refresh, target, configAndroid.amisCfgVersion)
    }

    /**
     * Reads amisCfgVersion under tv_video_performance_area.
     */
    private fun saveTvVideoPerformanceArea(tvVideoPerformanceArea: TvVideoPerformanceArea?,
                                            refresh: Boolean){
        d("TvVideoPerformanceArea:" + tvVideoPerformanceArea)
        tvVideoPerformanceArea ?: return
        val target = "tv_video_performance_area"
        ObjectPersistence(context).put(target, tvVideoPerformanceArea)
        store.refreshVersion(refresh, target, tvVideoPerformanceArea.amisCfgVersion)
    }

    /**
     * Last save method that persistAll calls. Reads amisCfgVersion under yike_classify_ratio.
     */
    private fun saveYikeClassifyRatio(yikeClassifyRatio: YikeClassifyRatio?,
                                            refresh: Boolean){
        d("YikeClassifyRatio:" + yikeClassifyRatio)
        yikeClassifyRatio ?: return
        val target = "yike_classify_ratio"
        ObjectPersistence(context).put(target, yikeClassifyRatio)
        store.refreshVersion(refresh, target, yikeClassifyRatio.amisCfgVersion)
    }
}
