/*
 * Turns the body of a video media-info API response into a GetVideoMediaInfoResponse with Gson and
 * decides whether its errno means failure. Each Gson failure kind, and a null result, is logged
 * and reported through TechnicalInfoReporter with a numbered tag and the raw content. Each is then
 * thrown as an IOException wrapping a NetworkDetailException that carries an internal code and the
 * response code. A parsed body whose errno is neither 0 nor 133 becomes a RemoteException built by
 * NetworkErrorHelper. The exception is errno ±31341 when the server video experiment config
 * enables playing during transcoding.
 */
package com.baidu.netdisk.tv.core.repository.job.videomediainfo;

import com.baidu.netdisk.base.storage.config.ServerConfigKey;
import com.baidu.netdisk.base.storage.config.VideoExperimentConfig;
import com.baidu.netdisk.base.storage.config.VideoExperimentCreator;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkDetailException;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.statistics.TechnicalInfoReporter;
import com.baidu.netdisk.tv.core.model.GetVideoMediaInfoResponse;
import com.baidu.netdisk.xlog.XLogManager;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 视频媒体信息的解析
 */
public class VideoMediaInfoParser implements IApiResultParseable {

    private String source;

    public VideoMediaInfoParser(String source) {
        this.source = source;
    }

    @Override
    public Object parse(ApiResponse response) throws JSONException, RemoteException, IOException {
        // Delegates so that callers needing the typed result can call parseResponse directly.
        return parseResponse(response);
    }

    public GetVideoMediaInfoResponse parseResponse(ApiResponse result) throws JSONException, RemoteException, IOException {
        GetVideoMediaInfoResponse response = null;
        // Declared outside the try so the catch blocks can put the raw body into their reports. It
        // stays null if getContent itself threw.
        String content = null;
        try {
            log("GetVideoMediaInfoParser parse", "response : " + result);
            content = result.getContent();
            KernelLog.d("GetVideoAdvertisementParser", " DS DBG content:" + content);
            log("GetVideoMediaInfoParser has content, need to change to json", "content : " + content);
            // Gson returns null for null or empty input rather than throwing, which is why null is
            // checked separately below.
            response = new Gson().fromJson(content, GetVideoMediaInfoResponse.class);
        } catch (JsonSyntaxException exception) {
            log("GetVideoMediaInfoParser JsonSyntaxException", "exception : " + exception);
            // Reports use tags 0 to 4 to mark the failing step: 0 syntax error, 1 I/O error, 2
            // illegal argument, 3 null result, 4 non-zero errno.
            TechnicalInfoReporter.reportTechnicalInfo("VideoInfoError: 0 - " + content);
            // 解析异常包装为IOException抛出
            throw new IOException("GetVideoMediaInfoParser JsonSyntaxException", buildNetworkException(-100006107, exception, result.getResponseCode()));
        } catch (JsonIOException exception) {
            log("GetVideoMediaInfoParser JsonIOException", "exception : " + exception);
            TechnicalInfoReporter.reportTechnicalInfo("VideoInfoError: 1 - " + content);
            throw new IOException("GetVideoMediaInfoParser JsonIOException", buildNetworkException(-100006108, exception, result.getResponseCode()));
        } catch (final IllegalArgumentException exception) {
            log("GetVideoMediaInfoParser IllegalArgumentException", "exception : " + exception);
            TechnicalInfoReporter.reportTechnicalInfo("VideoInfoError: 2 - " + content);
            // Handled like the Gson failures above, with its own internal code.
            throw new IOException("GetVideoMediaInfoParser IllegalArgumentException", buildNetworkException(-100006109, exception, result.getResponseCode()));
        }
        if (response == null) {
            log("GetVideoMediaInfoParser Json Parse result is null", "");
            TechnicalInfoReporter.reportTechnicalInfo("VideoInfoError: 3 - " + content);
            throw new IOException("GetVideoMediaInfoParser Json Parse result is null", buildNetworkException(-100006110, new JSONException("GetVideoAdvertisementParser Json Parse result is null."), result.getResponseCode()));
        }
        // This only logs; whether 31341 fails is decided by the check below.
        if (response.errno == 31341) {
            KernelLog.d("GetVideoAdvertisementParser", "video media info parser errorno is 31341");
        }
        VideoExperimentCreator videoExperimentCreator = new VideoExperimentCreator();
        // The experiment config is read from the stored server config on every parse.
        VideoExperimentConfig videoExperimentConfig = videoExperimentCreator.parse(ServerConfigKey.getConfigKey(ServerConfigKey.ConfigType.VIDEO_EXPERIMENT_CONFIG));
        // errno 31341 is tolerated when the experiment config allows playing during transcoding
        if (Math.abs(response.errno) != 31341 || videoExperimentConfig == null || !videoExperimentConfig.getTryPlayWhenTranscoding()) {
            if (response.errno != 0 && response.errno != 133) {
                log("GetVideoMediaInfoParser buildRemoteException", "errno : " + response.errno);
                TechnicalInfoReporter.reportTechnicalInfo("VideoInfoError: 4 - " + content);
                // Thrown as the RemoteException declared by parseResponse, with the parsed
                // response attached.
                throw NetworkErrorHelper.buildRemoteException(response.errno, null, response);
            }
        }

        return response;
    }

    private void log(final String tag, final String content) {
        XLogManager.INSTANCE.log("GetVideoMediaInfoJob：" + tag + " " + content);
    }

    private NetworkDetailException buildNetworkException(int internalErrorValue, Exception exception, int responseErrno) {
        // An exception without a message gets an empty string, so NetworkDetailException never
        // receives a null message.
        String message = exception.getMessage() != null ? exception.getMessage() : "";
        return new NetworkDetailException(internalErrorValue, message, exception, responseErrno);
    }
}
