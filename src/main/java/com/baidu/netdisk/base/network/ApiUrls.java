/*
 * Builds endpoint URLs for the service, each either from a configuration override or from a
 * default host run through ServerAddress. A ConfigStore override key wins when non-empty: the host
 * is replaced with the trimmed value and the scheme drops to plain HTTP, whereas defaults keep the
 * HTTPS literal and let ServerAddress rewrite it. The streaming, batch and media-info getters
 * return format templates, not finished URLs, so callers still fill in positional arguments.
 * Templates are assembled once in the static initializer with the app id baked in.
 */
package com.baidu.netdisk.base.network;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.storage.config.StorageConfig;
import com.baidu.netdisk.kernel.logging.ConfigStore;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.sapi2.utils.enums.Domain;

public class ApiUrls {
    private static final String fileApiTemplate;

    private static final String thumbnailSizedTemplate;

    private static final String thumbnailTemplate;

    private static final String streamingTemplate;

    private static final String batchStreamingDownloadTemplate;

    private static final String batchStreamingM3u8Template;

    private static final String streamingTypeTemplate;

    private static final String streamingKeyTemplate;

    private static final String streamingTypeAltTemplate;

    private static final String superfileUploadTemplate;

    private static final String mediaInfoKeyTemplate;

    private static final String mediaInfoTypeTemplate;

    private static final String connectImageUrl;

    static {
        // The first two %s slots are joined with no separator before /rest, so together they must
        // form the origin; then come method and path.
        fileApiTemplate = "%s%s/rest/2.0/pcs/file?method=%s&path=%s" +
                "&app_id=" + ArchitectureConstants.APP_ID + "&ec=1&check_blue=1";

        // Same origin slots as the file template, then path and size; thumbnailTemplate below is
        // identical minus the size parameter.
        thumbnailSizedTemplate = "%s%s/rest/2.0/pcs/thumbnail?method=generate&path=%s&quality=80&size=%s" +
                "&app_id=" + ArchitectureConstants.APP_ID;

        thumbnailTemplate = "%s%s/rest/2.0/pcs/thumbnail?method=generate&path=%s&quality=80" +
                "&app_id=" + ArchitectureConstants.APP_ID;

        // %1$s sits directly before the host text, so the first argument supplies the scheme
        // prefix; slots 2 and 3 form an arbitrary name=value pair, followed by type, path and
        // ehps. The host is left as literal text so the getters can swap it by string replacement
        // before any formatting.
        streamingTemplate = "%1$span.baidu.com/api/streaming?check_blue=1" +
                "&app_id=" + ArchitectureConstants.APP_ID +
                "&%2$s=%3$s&type=%4$s&path=%5$s&ehps=%6$s";

        batchStreamingDownloadTemplate = "%1$span.baidu.com/api/batch/streaming?check_blue=1" +
                "&app_id=" + ArchitectureConstants.APP_ID +
                "&%2$s=%3$s&type=%4$s&path=%5$s&ehps=%6$s";

        // Same as the download variant but without the name=value pair, so it takes four arguments
        // instead of six.
        batchStreamingM3u8Template = "%1$span.baidu.com/api/batch/streaming?check_blue=1" +
                "&app_id=" + ArchitectureConstants.APP_ID +
                "&type=%2$s&path=%3$s&ehps=%4$s";

        streamingTypeTemplate =
                "%1$span.baidu.com/api/streaming?check_blue=1" +
                        "&app_id=" + ArchitectureConstants.APP_ID +
                        "&type=%2$s&path=%3$s&ehps=%4$s";

        // Identical text to streamingTemplate; streamingTypeAltTemplate likewise duplicates
        // streamingTypeTemplate.
        streamingKeyTemplate = "%1$span.baidu.com/api/streaming?check_blue=1" +
                "&app_id=" + ArchitectureConstants.APP_ID +
                "&%2$s=%3$s&type=%4$s&path=%5$s&ehps=%6$s";

        streamingTypeAltTemplate =
                "%1$span.baidu.com/api/streaming?check_blue=1" +
                        "&app_id=" + ArchitectureConstants.APP_ID +
                        "&type=%2$s&path=%3$s&ehps=%4$s";

        // %1s and %2s consume the first two arguments in order (the digit is a minimum width, not
        // an index), and %3$s takes the third explicitly.
        superfileUploadTemplate = "%1s/rest/2.0/pcs/superfile2?method=upload&type=tmpfile&path=%2s&partoffset=%3$s&app_id="
                        + ArchitectureConstants.APP_ID + "";

        mediaInfoKeyTemplate = "%1$span.baidu.com/api/mediainfo?check_blue=1" +
                "&app_id=" + ArchitectureConstants.APP_ID +
                "&%2$s=%3$s&type=%4$s&path=%5$s&ehps=%6$s";

        mediaInfoTypeTemplate = "%1$span.baidu.com/api/mediainfo?check_blue=1" +
                "&app_id=" + ArchitectureConstants.APP_ID +
                "&type=%2$s&path=%3$s&ehps=%4$s";

        // Uri.encode percent-escapes both characters of "%@", so the query value carries escapes
        // rather than the raw symbols.
        connectImageUrl = "http://pan.baidu.com/res/static/thirdparty/connect.jpg?t="
                + Uri.encode("%@");
    }

    // Default base URL with api path
    public static String getApiBaseUrl() {
        String domain = ConfigStore.getInstance().getString("pan.baidu.com");
        if (!TextUtils.isEmpty(domain)) {
            return "https://pan.baidu.com/api/".replace("https://", "http://")
                    .replace("pan.baidu.com", domain.trim());
        }
        return ServerAddress.apply("https://pan.baidu.com/api/");
    }

    public static String buildThumbnailUrl(String base, String api,
            String path, String size) {
        // Same shape as thumbnailSizedTemplate but built by appending, so base and api are
        // concatenated with no separator and path and size go in unchanged; 300 is only the
        // initial builder capacity.
        return new StringBuilder(300).append(base).append(api)
                .append("/rest/2.0/pcs/thumbnail").append("?")
                .append("method=generate").append("&path=").append(path)
                .append("&quality=80").append("&size=").append(size)
                .append("&app_id=").append(ArchitectureConstants.APP_ID).toString();
    }

    public static String getStreamingUrl() {
        String domain = ConfigStore.getInstance().getString("video_play_domain");
        if (domain != null && !"".equals(domain)) {
            return streamingTemplate.replace("pan.baidu.com", domain.trim());
        }
        // Only the host text changes; the scheme comes from whatever the caller passes as %1$s.
        return streamingTemplate.replace("pan.baidu.com", ServerAddress.host("pan.baidu.com"));
    }

    public static String getStreamingKeyUrl() {
        String domain = ConfigStore.getInstance().getString("video_play_domain");
        // Returns the same string as getStreamingUrl, since both templates are identical.
        if (domain != null && !"".equals(domain)) {
            return streamingKeyTemplate.replace("pan.baidu.com", domain.trim());
        }
        return streamingKeyTemplate.replace("pan.baidu.com", ServerAddress.host("pan.baidu.com"));
    }

    public static String getMediaInfoKeyUrl() {
        String domain = ConfigStore.getInstance().getString("video_play_domain");
        // Same override key as streaming, so one video_play_domain setting moves streaming and
        // media-info requests together.
        if (domain != null && !"".equals(domain)) {
            return mediaInfoKeyTemplate.replace("pan.baidu.com", domain.trim());
        }
        return mediaInfoKeyTemplate.replace("pan.baidu.com", ServerAddress.host("pan.baidu.com"));
    }

    public static String getMediaInfoTypeUrl() {
        String domain = ConfigStore.getInstance().getString("video_play_domain");
        if (domain != null && !"".equals(domain)) {
            return mediaInfoTypeTemplate.replace("pan.baidu.com", domain.trim());
        }
        return mediaInfoTypeTemplate.replace("pan.baidu.com", ServerAddress.host("pan.baidu.com"));
    }

    public static String getBatchStreamingUrl() {
        String domain = ConfigStore.getInstance().getString("m3u8_download_domain");
        // Batch URLs follow their own m3u8_download_domain key, independent of video_play_domain.
        if (!TextUtils.isEmpty(domain))
            return batchStreamingDownloadTemplate.replace("pan.baidu.com", domain.trim());
        return batchStreamingDownloadTemplate.replace("pan.baidu.com", ServerAddress.host("pan.baidu.com"));
    }

    public static String getBatchStreamingTypeUrl() {
        String domain = ConfigStore.getInstance().getString("m3u8_download_domain");
        if (!TextUtils.isEmpty(domain))
            return batchStreamingM3u8Template.replace("pan.baidu.com", domain.trim());
        return batchStreamingM3u8Template.replace("pan.baidu.com", ServerAddress.host("pan.baidu.com"));
    }

    public static String getFlagValue() {
        StorageConfig storageConfig = StorageConfig.getInstance();
        // Reports the storage config's HTTPS switch as "1" or "0"; getExtraParam returns the same
        // value.
        return storageConfig.httpsEnable ? "1" : "0";
    }

    /** 同 getFlagValue. */
    public static String getExtraParam() {
        return getFlagValue();
    }

    /** 同 getStreamingTypeUrl. */
    public static String getM3u8Url() {
        return getStreamingTypeUrl();
    }

    /** 同 getStreamingUrl. */
    public static String getM3u8TokenUrl() {
        return getStreamingUrl();
    }

    /** 同 getBatchStreamingTypeUrl. */
    public static String getBatchUrl() {
        return getBatchStreamingTypeUrl();
    }

    /** 同 getBatchStreamingUrl. */
    public static String getBatchTokenUrl() {
        return getBatchStreamingUrl();
    }

    public static String getStreamingTypeUrl() {
        String domain = ConfigStore.getInstance().getString("video_play_domain");
        if (domain != null && !"".equals(domain)) {
            return streamingTypeTemplate.replace("pan.baidu.com", domain.trim());
        }
        return streamingTypeTemplate.replace("pan.baidu.com", ServerAddress.host("pan.baidu.com"));
    }

    public static String getStreamingTypeAltUrl() {
        String domain = ConfigStore.getInstance().getString("video_play_domain");
        if (domain != null && !"".equals(domain)) {
            // Same output as getStreamingTypeUrl, since the templates match.
            return streamingTypeAltTemplate.replace("pan.baidu.com", domain.trim());
        }
        return streamingTypeAltTemplate.replace("pan.baidu.com", ServerAddress.host("pan.baidu.com"));
    }

    public static String getDefaultDomain() {
        return DssUrls.getApiUrl();
    }

    public static String getP2pUrl() {
        String domain = ConfigStore.getInstance().getString("cloud_p2p_domain");
        if (!TextUtils.isEmpty(domain)) {
            // Ends with a slash, unlike getPanUrl, which returns the bare origin.
            return "https://pan.baidu.com/".replace("https://", "http://")
                    .replace("pan.baidu.com", domain.trim());
        }
        return ServerAddress.apply("https://pan.baidu.com/");
    }

    public static String getPanUrl() {
        String domain = ConfigStore.getInstance().getString("pan_domain");
        if (domain != null && !"".equals(domain)) {
            return "https://pan.baidu.com".replace("https://", "http://")
                    .replace("pan.baidu.com", domain.trim());
        }
        return ServerAddress.apply("https://pan.baidu.com");
    }

    public static String getPassportKey() {
        String passportKey = ConfigStore.getInstance().getString("passport_key");
        // A configured value, trimmed, takes precedence over the account default; null and empty
        // both fall through to AccountUtils.
        if (passportKey != null && !"".equals(passportKey)) {
            return passportKey.trim();
        }
        return AccountUtils.getPassportKey();
    }

    public static String getPassportAppId() {
        String passportAppId = ConfigStore.getInstance().getString("passport_appid");
        if (passportAppId != null && !"".equals(passportAppId)) {
            return passportAppId.trim();
        }
        return AccountUtils.getPassportAppId();
    }

    public static Domain getEnvDomain() {
        String env_type = ConfigStore.getInstance().getString("env_type");
        // Only the exact string qa_passport selects QA; empty and every other value give ONLINE,
        // so this early return does not change the result.
        if (TextUtils.isEmpty(env_type)) {
            return Domain.DOMAIN_ONLINE;
        }
        if ("qa_passport".equals(env_type)) {
            return Domain.DOMAIN_QA;
        } else {
            return Domain.DOMAIN_ONLINE;
        }
    }

    public static String getMembershipUrl() {
        String yun_domain = ConfigStore.getInstance().getString("yun_domain");
        // Same override pattern as the other getters but under yun_domain: a value switches to
        // http and the trimmed host.
        if (yun_domain != null && !"".equals(yun_domain))
            return "https://pan.baidu.com/rest/2.0/membership"
                    .replace("https://", "http://")
                    .replace("pan.baidu.com", yun_domain.trim());
        return ServerAddress.apply("https://pan.baidu.com/rest/2.0/membership");
    }
}
