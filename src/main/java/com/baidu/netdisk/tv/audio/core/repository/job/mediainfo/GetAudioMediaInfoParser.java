/*
 * Turns the raw API response of a media-info request into a GetAudioMediaInfoResponse using Gson,
 * then decides whether its errno counts as success. A Gson failure or a null parse result becomes
 * an IOException wrapping a NetworkDetailException with its own error code and the HTTP status.
 * These are reported with the raw content under tags 0 to 3. A rejected errno becomes a
 * RemoteException, reported as tag 4. Only errno 0, 133, or 31341 or -31341 with the transcoding
 * allowance, is returned.
 */
package com.baidu.netdisk.tv.audio.core.repository.job.mediainfo;

import com.baidu.netdisk.base.storage.config.ServerConfigKey;
import com.baidu.netdisk.base.storage.config.VideoExperimentConfig;
import com.baidu.netdisk.base.storage.config.VideoExperimentCreator;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkDetailException;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.statistics.TechnicalInfoReporter;
import com.baidu.netdisk.tv.audio.core.model.GetAudioMediaInfoResponse;
import com.baidu.netdisk.xlog.XLogManager;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

public class GetAudioMediaInfoParser implements IApiResultParseable {

    private String logTag;
    public GetAudioMediaInfoParser(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public Object parse(ApiResponse response) throws JSONException, RemoteException, IOException {
        return parseResponse(response);
    }

    /**
     * Runs in fixed order: log and read the content, parse it, reject a null result, then check
     * errno against the experiment config. Each failure reports the raw content before throwing.
     */
    public GetAudioMediaInfoResponse parseResponse(ApiResponse response) throws JSONException, RemoteException, IOException {
        GetAudioMediaInfoResponse audioMediaInfoResponse = null;
        String result = null;
        try {
            logMessage("GetAudioMediaInfoParser parse", "response : " + response);
            result = response.getContent();
            Logger2.d("GetAudioAdvertisementParser", " DS DBG content:" + result);
            logMessage("GetAudioMediaInfoParser has content, need to change to json", "content : " + result);
            audioMediaInfoResponse = new Gson().fromJson(result, GetAudioMediaInfoResponse.class);
        } catch (JsonSyntaxException exception) {
            logMessage("GetAudioMediaInfoParser JsonSyntaxException", "exception : " + exception);
            TechnicalInfoReporter.reportTechnicalInfo("AudioInfoError: 0 - " + result);
            // The catch blocks differ only in error code: -100006107 for a syntax error,
            // -100006108 for a JSON IO error, and -100006109 for an illegal argument. Each wraps
            // the response's status code.
            throw new IOException("GetAudioMediaInfoParser JsonSyntaxException", this.buildException(-100006107, exception, response.getStatusCode()));
        } catch (JsonIOException exception) {
            logMessage("GetAudioMediaInfoParser JsonIOException", "exception : " + exception);
            TechnicalInfoReporter.reportTechnicalInfo("AudioInfoError: 1 - " + result);
            throw new IOException("GetAudioMediaInfoParser JsonIOException", this.buildException(-100006108, exception, response.getStatusCode()));
        } catch (IllegalArgumentException exception) {
            logMessage("GetAudioMediaInfoParser IllegalArgumentException", "exception : " + exception);
            TechnicalInfoReporter.reportTechnicalInfo("AudioInfoError: 2 - " + result);
            throw new IOException("GetAudioMediaInfoParser IllegalArgumentException", this.buildException(-100006109, exception, response.getStatusCode()));
        }

        // Gson returns null rather than throwing for null or empty content, so that case lands
        // here with code -100006110.
        if (audioMediaInfoResponse == null) {
            logMessage("GetAudioMediaInfoParser Json Parse result is null", "");
            TechnicalInfoReporter.reportTechnicalInfo("AudioInfoError: 3 - " + result);
            throw new IOException("GetAudioMediaInfoParser Json Parse result is null",
                    this.buildException(-100006110,
                            new JSONException("GetAudioAdvertisementParser Json Parse result is null."),
                            response.getStatusCode()));
        } else if (audioMediaInfoResponse.errno == 31341) {
            Logger2.d("GetAudioAdvertisementParser",
                    "audio media info parser errorno is 31341");
        }

        VideoExperimentCreator creator = new VideoExperimentCreator();
        // The config is re-read from the server config store on every parse. A null result turns
        // off the transcoding allowance.
        VideoExperimentConfig config = creator.parse(ServerConfigKey.getValue(ServerConfigKey.ConfigType.VIDEO_EXPERIMENT_CONFIG));
        // 31341 is still accepted while transcoding when the experiment config allows playing
        boolean isTransCoding = Math.abs(audioMediaInfoResponse.errno) == 31341 &&
                config != null &&
                config.getTryPlayWhenTranscoding();

        // For example, errno 0 or 133 passes, while errno 31341 without the allowance, or any
        // other value such as 2, throws.
        if (audioMediaInfoResponse.errno != 0 &&
                audioMediaInfoResponse.errno != 133 && !isTransCoding) {
            logMessage("GetAudioMediaInfoParser buildRemoteException", "errno : " + audioMediaInfoResponse.errno);
            TechnicalInfoReporter.reportTechnicalInfo("AudioInfoError: 4 - " + result);
            // The parsed response is attached to the thrown exception along with its errno.
            throw NetworkErrorHelper.buildRemoteException(audioMediaInfoResponse.errno, null, audioMediaInfoResponse);
        }

        return audioMediaInfoResponse;
    }

    /**
     * Every entry goes to XLogManager with the fixed "GetAudioMediaInfoJob：" prefix; logTag is not
     * included.
     */
    private void logMessage(String methodName, String information) {
        XLogManager.INSTANCE.log("GetAudioMediaInfoJob：" + methodName + " " + information);
    }

    /**
     * A null exception message is replaced by an empty string, so NetworkDetailException always
     * gets a non-null message.
     */
    private NetworkDetailException buildException(int errorCode, Exception exception, int statusCode) {
        return new NetworkDetailException(errorCode, exception.getMessage() != null ? exception.getMessage() : "", exception, statusCode);
    }
}
