package com.baidu.netdisk.tv.view.controller.layer

import android.net.Uri
import android.util.Log
import com.baidu.android.common.util.CommonParam
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.network.CookieBuilder
import com.baidu.netdisk.base.network.NetworkUrls
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.network.request.RequestCommonParams
import com.baidu.netdisk.tv.core.util.FileUtils
import com.baidu.netdisk.tv.core.common.VideoResolutionUtils
import com.baidu.netdisk.tv.core.common.constant.DecodeMode
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.common.vast.PlayerStatsEvent
import com.baidu.netdisk.tv.core.common.vast.VideoVastView
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IP2PService
import com.baidu.netdisk.tv.video.h265.DetectResultStore
import com.baidu.netdisk.tv.video.hdr.HdrSupport
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.vast.ISettingConstant
import com.baidu.vast.VastView
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import java.net.URLEncoder

@Tag("VastPlayLogicController")
class VastPlayLogicController : BaseLogicLayer() {

    private var vastView: VideoVastView? = null
    private var videoPlayerViewModel: VideoPlayerViewModel? = null

    /** 记录当前解码模式 */
    private var decodeMode: ISettingConstant.DecodeMode? = null

    /** 是否正在切换解码 */
    private var decodeChanging = false

    /**
     * Codes 101–107 and 201 drive resolveFormat and applyP2pParams. Only 105 (origin) selects the
     * P2P origin path.
     */
    private fun resolutionToCode(resolution: VideoPlayResolution): Int {
        return when (resolution) {
            VideoPlayResolution.RESOLUTION_360P -> 101
            VideoPlayResolution.RESOLUTION_480P -> 102
            VideoPlayResolution.RESOLUTION_720P -> 103
            VideoPlayResolution.RESOLUTION_1080P -> 104
            VideoPlayResolution.RESOLUTION_ORIGIN -> 105
            VideoPlayResolution.RESOLUTION_2K -> 106
            VideoPlayResolution.RESOLUTION_4K -> 107
            VideoPlayResolution.RESOLUTION_SUPER -> 201
        }
    }

    /**
     * Null, origin and super all map to RESOLUTION_UNKNOWN.
     */
    private fun resolveResolutionType(resolution: VideoPlayResolution?) {
        when (resolution) {
            VideoPlayResolution.RESOLUTION_360P -> ISettingConstant.ResolutionType.RESOLUTION_360P
            VideoPlayResolution.RESOLUTION_480P -> ISettingConstant.ResolutionType.RESOLUTION_480P
            VideoPlayResolution.RESOLUTION_720P -> ISettingConstant.ResolutionType.RESOLUTION_720P
            VideoPlayResolution.RESOLUTION_1080P -> ISettingConstant.ResolutionType.RESOLUTION_1080P
            VideoPlayResolution.RESOLUTION_2K -> ISettingConstant.ResolutionType.RESOLUTION_2K
            VideoPlayResolution.RESOLUTION_4K -> ISettingConstant.ResolutionType.RESOLUTION_4K
            else -> ISettingConstant.ResolutionType.RESOLUTION_UNKNOWN
        }
    }

    /**
     * Set Request Headers For All Request
     */
    private fun applyRequestHeaders(player: VastView?) {
        player ?: return
        val bduss = AccountUtils.getInstance().getBduss()
        var customHttpHeader = "Cookie: BDUSS=$bduss"
        val stokenManager = CookieBuilder(bduss)
        customHttpHeader = stokenManager.addPanPsc(customHttpHeader)
        customHttpHeader = stokenManager.addSToken(customHttpHeader)
        customHttpHeader = stokenManager.addSecondPwdToken(customHttpHeader)
        // The vip level is joined after the cookie pairs with "; ", and the header line ends with
        // CRLF.
        customHttpHeader += (if (customHttpHeader.isNotEmpty()) "; " else "") + "vip:${AccountInfo.getLevel()}" + "\r\n"
        player.setCustomHttpHeader(customHttpHeader)
        player.setUserAgent(RequestCommonParams.getUserAgent())
    }

    /**
     * Set UIN Config Address
     */
    private fun applyUincomParam(player: VastView?) {
        player ?: return
        // The CUID is URI-encoded before being joined onto the uincom params with "&".
        val uinParam = NetworkUrls.getUincomParams() + "&cuid=" + Uri.encode(CommonParam.getCUID(BaseApplication.getInstance()))
        player.setUincomParam(uinParam)
    }

    /**
     * 为非空的 http 播放地址追加 `trans`（super / h264 / hdr）与 `device_type` 参数，
     * 并按分辨率替换地址中的源参数。
     */
    private fun appendPlaybackParams(url: String, resolutionCode: Int): String {
        // Empty and non-http urls are returned untouched, with no trans or format changes.
        if (url.isEmpty() || !FileUtils.isHttpUrl(url)) return url
        var result = url
        // 1. trans: 编码/分辨率/HDR 声明（固定格式：super / h264 / hdr）
        val transItems = ArrayList<String>()
        // Trans items keep the fixed order super, h264, hdr. Code 201 on a device that failed
        // H.265 detection and has HDR gives "super:1,h264:1,hdr:1".
        if (resolutionCode == 201) transItems.add("super:1")
        val h265Failed =  !DetectResultStore.instance.isPassed()
        if (h265Failed) {
            transItems.add("h264:1")
            Log.d("H265Detect", "h264 added")
        }
        if (HdrSupport.instance.isHdrAvailable()) transItems.add("hdr:1")
        if (transItems.isNotEmpty()) {
            result = appendQueryParam(
                result, "trans", transItems.joinToString(",")
            )
        }
        // device_type is only added when H.265 detection failed, and never a second time if the
        // url already carries it.
        if (h265Failed&& !result.contains("device_type=")) {
            result = appendQueryParam(result, "device_type", "tv_android")
            Log.d("H265Detect", "devicetype added")
        }

        // 2. 按分辨率替换源参数
        result = replaceSourceParam(result, resolveFormat(resolutionCode))
        return result
    }

    private fun appendQueryParam(url: String, name: String, value: String): String {
        var base = url
        // Picks the separator: no "?" yet adds "?", a trailing "?" is reused, otherwise "&". The
        // value is URL-encoded, so "super:1,h264:1" is sent as "super%3A1%2Ch264%3A1".
        base = if (!base.contains("?")) "$base?" else if (base.endsWith("?")) base else "$base&"
        return "${base}${name}=${URLEncoder.encode(value, "UTF-8")}"
    }

    /**
     * 根据分辨率确定视频格式
     */
    private fun resolveFormat(code: Int): String = when (code) {
        101 -> "M3U8_AUTO_360"
        102 -> VideoResolutionUtils.getVideoFormat(false)
        103 -> "M3U8_AUTO_720"
        104 -> "M3U8_AUTO_1080"
        106 -> "M3U8_AUTO_2K"
        107 -> "M3U8_AUTO_4K"
        201 -> "M3U8_AUTO_1080"
        else -> VideoResolutionUtils.getVideoFormat(false)
    }

    /**
     * 将 url 中当前源参数的值替换为 [format]
     */
    private fun replaceSourceParam(url: String, format: String): String {
        val uri = Uri.parse(url)
        val current = uri.getQueryParameter(videoPlayerViewModel?.getCurrentSource()?.getSourceParamKey()) ?: ""
        // Leaves the url unchanged when the current source key has no value in the query or the
        // format is empty.
        return if (current.isNotEmpty() && format.isNotEmpty()) url.replace(current, format) else url
    }

    /**
     * 本地 P2P 服务可用时，按分辨率为播放器设置原画或流畅转码的 P2P 参数
     */
    private fun applyP2pParams(view: VastView?, resolutionCode: Int = view?.id ?: -1) {
        view ?: return
        val p2pService = ServiceRegistry.services["p2p"] as? IP2PService ?: return
        if (!p2pService.isAvailable()) return
        var port = -1
        try {
            // The peer id is read as the local port. A non-numeric value leaves port at -1, so no
            // P2P params are set.
            port = Integer.parseInt(p2pService.getPeerId())
        } catch (e: Exception) {
        }
        if (port <= 0) return
        val sdkVersion = (ServiceRegistry.services["p2p"] as? IP2PService)?.getSdkVersion() ?: ""
        val source = videoPlayerViewModel?.getCurrentSource() ?: return
        val videoFile = videoPlayerViewModel?.getCurrentVideoFileData()?.value ?: return
        // The first uk is the source owner's, the second is the signed-in account's pan uk.
        val p2pUks = arrayOf(source.getUk(), AccountUtils.getInstance().getPanUk().toString())
        // Local address, path, fsid and webType are filled only when the file has no play url.
        // Otherwise null values and webType 0 are passed.
        val needP2p = videoPlayerViewModel?.getCurrentVideoFileData()?.value?.hasPlayUrl() == false
        var p2pIpPort: String? = null
        var path: String? = null
        var fsid: String? = null
        var webType = 0
        if (needP2p) {
            p2pIpPort = "127.0.0.1:$port"
            fsid = videoFile.getFsid()
            path = Uri.encode(videoFile.getServerPath())
            webType = source.getWebType()
            "p2p ip port: $p2pIpPort".d()
        }
        val isOrigin = resolutionCode == 105
        // At most one P2P mode is applied: origin for 105, smooth for every other code, each
        // behind its own view-model switch.
        if (isOrigin && port > 0 && videoPlayerViewModel?.isP2pOriginEnabled() == true) {
            val ver = ArchitectureConstants.VERSION
            view.setP2pCommonParam(p2pIpPort, path, fsid, webType, p2pUks[0], p2pUks[1])
            view.setP2pOriginParam(ver, sdkVersion)
            ("after setP2pOriginParam, p2pIpPort: $p2pIpPort, path: $path, fsid: $fsid, webType: $webType" +
                    ", p2pUks[0]: ${p2pUks[0]}, p2pUks[1]: ${p2pUks[1]}").d()
            "after setP2pOriginParam, ver: $ver, sdkVer: $sdkVersion".d()
            return
        }
        if (!isOrigin && port > 0 && videoPlayerViewModel?.isP2pSmoothEnabled() == true) {
            val type = resolveFormat(resolutionCode)
            view.setP2pCommonParam(p2pIpPort, path, fsid, webType, p2pUks[0], p2pUks[1])
            view.setP2pSmoothParam(type, videoFile.getMd5())
            ("after setP2pSmoothParam, p2pIpPort: $p2pIpPort, path: $path, fsid: $fsid, webType: $webType" +
                    ", p2pUks[0]: ${p2pUks[0]}, p2pUks[1]: ${p2pUks[1]}").d()
            "after setP2pSmoothParam, type: $type, md5: ${videoFile.getMd5()}".d()
        }
    }

    /**
     * 处理软硬解切换结果
     */
    private fun onDecodeChangeResult(event: PlayerStatsEvent.DecodeChangeResult) {
        val mode = vastView?.decodeMode ?: return
        // With no switch in progress, the UI decode state is only synced to the player's mode,
        // with no toast and nothing stored.
        if (!decodeChanging) {
            // 401 is treated as hardware decoding. Any other value counts as software.
            if (mode.valueOf() == 401) {
                videoPlayerViewModel?.getDecodeModeData()?.value = DecodeMode.HwDecode
            } else {
                videoPlayerViewModel?.getDecodeModeData()?.value = DecodeMode.SwDecode
            }
            return
        }
        if (event.result == 0) {
            "软硬解切换成功".d()
            // Only a successful switch is stored as the last decode mode.
            AppConfig.getInstance().putInt("video_player_last_decode", mode.valueOf())
            if (mode.valueOf() == 401) {
                videoPlayerViewModel?.getDecodeModeData()?.value = DecodeMode.HwDecode
                showToast(getContext(), "切换硬解成功")
            } else {
                videoPlayerViewModel?.getDecodeModeData()?.value = DecodeMode.SwDecode
                showToast(getContext(), "切换软解成功")
            }
        } else {
            showToast(getContext(), "切换软硬解失败")
            // On failure, the field takes whatever mode the player reports now.
            vastView?.decodeMode?.let { decodeMode = it }
        }
        // Cleared after both success and failure, so the next result is treated as a plain sync
        // unless a new switch is started.
        decodeChanging = false
    }

    private fun observePlayerStates() {
        // Observers are bound to the activity's lifecycle. If the context is not a
        // VideoPlayerActivity, nothing is observed.
        val activity = getContext() as? VideoPlayerActivity ?: return
        vastView?.playState?.observe(activity) { handleVastState(activity, it) }
        vastView?.otherState?.observe(activity) { onVastEvent(it) }
        vastView?.bufferState?.observe(activity) { onVastMessage(it) }
        vastView?.isHDR?.observe(activity) { onPlaybackRestart(it) }
        videoPlayerViewModel?.getPlayErrorData()?.observe(activity) { onPlayerErrorPause(it) }
    }
}
