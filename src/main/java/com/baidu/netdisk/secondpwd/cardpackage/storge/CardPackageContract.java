/*
 * Defines the content URIs and query projections for card-package data, with one nested class per
 * card kind plus classes for card types and card images. Each detail class roots a private
 * CONTENT_URI at the inherited BASE_URI under a cardpackage segment and its own table segment. It
 * builds per-card URIs from a card id and a bduss query parameter, and its parse methods read
 * values back out of the path by fixed segment index. Each parser assumes the exact layout its
 * builder produces, so a builder and its parser must be changed together.
 */
package com.baidu.netdisk.secondpwd.cardpackage.storge;

import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.netdisk.secondpwd.base.storge.SecondPwdContract;

/**
 * Inherits BASE_URI from SecondPwdContract, and every CONTENT_URI in the nested classes is built
 * on it.
 */
public class CardPackageContract extends SecondPwdContract {

    /**
     * 不动产证
     */
    public static class RealEstateCertificationDetail
            implements RealEstateCertificationColumns {
        /**
         * Resolves once, at class load, to BASE_URI/cardpackage/real_estate_certifications.
         */
        private static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(
                "cardpackage").appendPath("real_estate_certifications").build();

        /**
         * Appends cardid/<card_id> and a bduss query parameter; for example, card_id 42 gives
         * .../real_estate_certifications/cardid/42?bduss=..., whose path segments after BASE_URI
         * are cardpackage, real_estate_certifications, cardid, 42.
         */
        public static Uri buildCardUri(long card_id, String bduss) {
            return CONTENT_URI
                .buildUpon()
                .appendPath("cardid")
                .appendPath(String.valueOf(card_id))
                .appendQueryParameter("bduss",
                        Uri.encode(bduss)).build();
        }

        /**
         * Segment 3 is the card id only when BASE_URI has no path segments of its own and the URI
         * has the buildCardUri layout; a shorter path throws IndexOutOfBoundsException, and a
         * non-numeric segment throws NumberFormatException.
         */
        public static long parseCardId(Uri uri) {
            String cardId = uri.getPathSegments().get(3);
            return Long.parseLong(cardId);
        }

        /**
         * 查询参数
         */
        public interface Query {
            /**
             * The order of names here fixes the column indexes of a cursor queried with this
             * projection; _ID comes from BaseColumns.
             */
            public static final String[] projection = {_ID, "card_id", "name",
                "full_number", "location", "unit_number", "issue_date",};
        }
    }

    /**
     * 不动产证信息
     */
    public interface RealEstateCertificationColumns extends BaseColumns {
    }

    /**
     * 物业产权证
     */
    public static class PropertyOwnershipCertificationDetail implements
    PropertyOwnershipCertificationColumns {
        /**
         * Same layout as the real-estate class, under the property_ownership_certifications
         * segment.
         */
        private static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(
                "cardpackage").appendPath("property_ownership_certifications").build();

        public static Uri buildCardUri(long card_id, String bduss) {
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("cardid")
                    .appendPath(String.valueOf(card_id))
                    .appendQueryParameter("bduss",
                            Uri.encode(bduss)).build();
        }

        /**
         * Same index-3 lookup as above, so it fits URIs shaped like this class's buildCardUri
         * output.
         */
        public static long parseCardId(Uri uri) {
            String cardId = uri.getPathSegments().get(3);
            return Long.parseLong(cardId);
        }

        /**
         * 查询参数
         */
        public interface Query {
            /**
             * Property certificates carry address and area where the real-estate projection has
             * location and unit_number.
             */
            public static final String[] projection = {_ID, "card_id", "name", "full_number", "address"
                    , "issue_date", "area" };
        }
    }

    /**
     * 物业产权证信息
     */
    public interface PropertyOwnershipCertificationColumns extends BaseColumns {
    }

    /**
     * 港澳通行证
     */
    public static class HKMacaoPassDetail implements
    HKMacaoPassColumns {
        private static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(
                "cardpackage").appendPath("HK_Macao_passes").build();

        /**
         * Builds .../HK_Macao_passes/cardid/<card_id>?bduss=...; the id sits at path segment 3
         * when BASE_URI has no path of its own.
         */
        public static Uri buildCardUri(long card_id, String bduss) {
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("cardid")
                    .appendPath(String.valueOf(card_id))
                    .appendQueryParameter("bduss",
                            Uri.encode(bduss)).build();
        }

        /**
         * 查询参数
         */
        public interface Query {
            /**
             * Same columns, in the same order, as the passport projection.
             */
            public static final String[] projection = {_ID, "card_id", "name", "full_number", "issue_date"
                    , "exp_date", };
        }
    }

    /**
     * 港澳通行证信息
     */
    public interface HKMacaoPassColumns extends BaseColumns {
    }

    /**
     * 护照
     */
    public static class PassportDetail implements
    PassportColumns {
        private static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(
                "cardpackage").appendPath("passports").build();

        /**
         * Same pattern: .../passports/cardid/<card_id> with bduss as a query parameter.
         */
        public static Uri buildCardUri(long card_id, String bduss) {
            return CONTENT_URI
                .buildUpon()
                .appendPath("cardid")
                .appendPath(String.valueOf(card_id))
                .appendQueryParameter("bduss",
                        Uri.encode(bduss)).build();
        }

        public static long parseCardId(Uri uri) {
            String cardId = uri.getPathSegments().get(3);
            return Long.parseLong(cardId);
        }

        /**
         * 查询参数
         */
        public interface Query {
            public static final String[] projection = {_ID, "card_id", "name", "full_number", "issue_date"
                            , "exp_date", };
        }
    }

    /**
     * 护照信息
     */
    public interface PassportColumns extends BaseColumns {
    }

    /**
     * 社保卡
     */
    public static class SocialSecurityCardDetail implements
    SocialSecurityCardColumns {
        private static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(
                "cardpackage").appendPath("social_security_cards").build();

        /**
         * Same pattern under the social_security_cards segment.
         */
        public static Uri buildCardUri(long card_id, String bduss) {
            return CONTENT_URI
                .buildUpon()
                .appendPath("cardid")
                .appendPath(String.valueOf(card_id))
                .appendQueryParameter("bduss",
                        Uri.encode(bduss)).build();
        }

        public static long parseCardId(Uri uri) {
            String cardId = uri.getPathSegments().get(3);
            return Long.parseLong(cardId);
        }

        /**
         * 查询参数
         */
        public interface Query {
            /**
             * social_number is a separate column from full_number.
             */
            public static final String[] projection = {_ID, "card_id", "name", "full_number"
                , "social_number"};
        }
    }

    /**
     * 社保卡信息
     */
    public interface SocialSecurityCardColumns extends BaseColumns {
    }


    /**
     * 行驶证
     */
    public static class DrivingLicenseDetail implements
    DrivingLicenseColumns {
        private static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(
                "cardpackage").appendPath("driving_licenses").build();

        /**
         * Same pattern under the driving_licenses segment.
         */
        public static Uri buildCardUri(long card_id, String bduss) {
            return CONTENT_URI
                .buildUpon()
                .appendPath("cardid")
                .appendPath(String.valueOf(card_id))
                .appendQueryParameter("bduss",
                        Uri.encode(bduss)).build();
        }

        public static long parseCardId(Uri uri) {
            String cardId = uri.getPathSegments().get(3);
            return Long.parseLong(cardId);
        }

        /**
         * 查询参数
         */
        public interface Query {
            /**
             * Vehicle columns add engine_number, model, register_date and vin to the common id and
             * name fields.
             */
            public static final String[] projection = {_ID, "card_id", "name", "full_number",
                            "engine_number", "model", "register_date", "issue_date", "vin", };
        }
    }

    /**
     * 行驶证信息
     */
    public interface DrivingLicenseColumns extends BaseColumns {
    }

    /**
     * 驾驶证
     */
    public static class DriverLicenseDetail implements
    DriverLicenseColumns {
        private static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(
                "cardpackage").appendPath("driver_licenses").build();

        /**
         * Same pattern under the driver_licenses segment.
         */
        public static Uri buildCardUri(long card_id, String bduss) {
            return CONTENT_URI
                .buildUpon()
                .appendPath("cardid")
                .appendPath(String.valueOf(card_id))
                .appendQueryParameter("bduss",
                        Uri.encode(bduss)).build();
        }

        public static long parseCardId(Uri uri) {
            String cardId = uri.getPathSegments().get(3);
            return Long.parseLong(cardId);
        }

        /**
         * 查询参数
         */
        public interface Query {
            /**
             * valid_from and valid_for are stored as separate columns.
             */
            public static final String[] projection = {_ID, "card_id", "name", "full_number"
                    , "class_type", "valid_from", "valid_for", "file_number"};
        }
    }

    /**
     * 驾驶证信息
     */
    public interface DriverLicenseColumns extends BaseColumns {
    }

    /**
     * 身份证
     */
    public static class IdLicenseDetail implements
    IdLicenseColumns {
        private static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(
                "cardpackage").appendPath("id_licenses").build();

        /**
         * Same pattern under the id_licenses segment.
         */
        public static Uri buildCardUri(long card_id, String bduss) {
            return CONTENT_URI
                .buildUpon()
                .appendPath("cardid")
                .appendPath(String.valueOf(card_id))
                .appendQueryParameter("bduss",
                        Uri.encode(bduss)).build();
        }

        public static long parseCardId(Uri uri) {
            String cardId = uri.getPathSegments().get(3);
            return Long.parseLong(cardId);
        }

        /**
         * 查询参数
         */
        public interface Query {
            public static final String[] projection = {_ID, "card_id", "name", "full_number"
                , "exp_date", "address"};
        }
    }

    /**
     * 身份证信息
     */
    public interface IdLicenseColumns extends BaseColumns {
    }

    /**
     * 卡包全部类型信息
     */
    public static class CardPackageType implements
    CardPackageTypeColumns {
        private static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(
                "cardpackage").appendPath("types").build();

        /**
         * 查询参数
         */
        public interface Query {
            /**
             * Type rows carry name, type, count, addable, max_count and classification rather than
             * card fields.
             */
            public static final String[] projection = { _ID, "name", "type", "count",
                "addable", "max_count", "classification" };
        }
    }

    /**
     * 卡包类型的字段
     */
    public interface CardPackageTypeColumns extends BaseColumns {

    }


    public interface CardPackageListColumns extends BaseColumns {

    }

    /**
     * 卡包中的图片
     */
    public static class CardPackageImage implements CardPackageImageColumns {
        /**
         * Image URIs are rooted at BASE_URI/cardpackage/images and key on both a card type and a
         * card id.
         */
        private static final Uri CONTENT_URI = CardPackageContract.BASE_URI
                .buildUpon().appendPath("cardpackage").appendPath("images")
                .build();

        /**
         * Example: type 2 and card_id 7 give .../images/type/2/cardid/7?bduss=..., with path
         * segments cardpackage, images, type, 2, cardid, 7.
         */
        public static Uri buildTypeCardUri(int type, long card_id, String bduss) {
            return CONTENT_URI.buildUpon().appendPath("type")
                .appendPath(String.valueOf(type))
                .appendPath("cardid")
                .appendPath(String.valueOf(card_id))
                .appendQueryParameter("bduss",
                        Uri.encode(bduss)).build();
        }

        /**
         * In that layout index 3 is the type value, for example 2; Integer.parseInt throws on a
         * non-numeric segment.
         */
        public static int parseType(Uri uri) {
            String type = uri.getPathSegments().get(3);
            return Integer.parseInt(type);
        }

        /**
         * Index 5 is the card id, two past the type because the cardid marker segment sits between
         * them; in the example it gives 7.
         */
        public static long parseCardId(Uri uri) {
            String cardId = uri.getPathSegments().get(5);
            return Long.parseLong(cardId);
        }

        /**
         * 查询参数
         */
        public interface Query {
            /**
             * card_id and type repeat the two keys encoded in the URI path, so each row shows
             * which card and type it belongs to.
             */
            public static final String[] projection = { _ID, "card_id", "type", "order_index",
                "path_from", "fs_id", "path", "size", "md5", "url" };
        }
    }

    /**
     * 图片的标识
     */
    public interface CardPackageImageColumns extends BaseColumns {

    }

}
