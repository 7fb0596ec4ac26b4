/*
 * Defines the content URIs and column projections that NoticeProvider and NoticeProviderHelper
 * share. Each table URI is CONTENT_URI plus a path segment and a bduss query parameter. The
 * provider reads that parameter back to match the caller against the signed-in account. It reads
 * is_notify to decide whether to broadcast a change.
 */
package com.baidu.netdisk.account.overduestorage;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;

public class NoticeContract {
    public static final String AUTHORITY = ArchitectureConstants.PACKAGE_NAME + ".overdue";

    public static final Uri CONTENT_URI = Uri.parse("content://" + NoticeContract.AUTHORITY);

    /**
     * A missing or empty is_notify means notify. Otherwise Boolean.parseBoolean decides, so
     * "false" or any text other than "true" suppresses the change broadcast.
     */
    static boolean shouldNotify(Uri uri) {
        String noitfyValue = uri.getQueryParameter("is_notify");
        return TextUtils.isEmpty(noitfyValue) ? true : Boolean.parseBoolean(noitfyValue);
    }

    static String extractBduss(Uri uri){
        return uri.getQueryParameter("bduss");
    }

    public interface TipsQuery {
        /**
         * Columns of the quota_tip and resident_tip tables, which share one layout.
         */
        String[] PROJECTION = {
                OverdueColumns._ID,
                "tip_type",
                "tip_notice",
                "start_time",
                "end_time",
                "redirect_url"
        };
    }

    public interface NoticeQuery {
        /**
         * Columns of the notice table; message_is_read defaults to 0 when a row is inserted.
         */
        String[] PROJECTION = {
                OverdueColumns._ID,
                "message_is_read",
                "notice_title",
                "notice_content",
                "notice_pic_url",
                "redirect_title",
                "redirect_url",
                "notice_state",
                "message_time",
                "message_end_time",
                "message_type"
        };
    }

    public static class ResidentTipsTable implements BaseColumns {
        public static Uri buildResidentTipsUri(String bduss) {
            // The path segment must match the one registered in NoticeProvider.buildUriMatcher, or
            // the provider finds no table for it.
            return CONTENT_URI.buildUpon().appendPath("resident_tips").appendQueryParameter("bduss",
                    Uri.encode(bduss)).build();
        }
    }

    public static class QuotaTipsTable implements BaseColumns {
        public static Uri buildQuotaTipsUri(String bduss) {
            return CONTENT_URI.buildUpon().appendPath("quota_tips").appendQueryParameter("bduss",
                    Uri.encode(bduss)).build();
        }
    }

    public static class NoticeTable implements OverdueColumns {
        public static Uri buildNoticeUri(String bduss) {
            return CONTENT_URI.buildUpon().appendPath("notice").appendQueryParameter("bduss",
                    Uri.encode(bduss)).build();
        }
    }

    interface OverdueColumns extends BaseColumns {
    }
}
