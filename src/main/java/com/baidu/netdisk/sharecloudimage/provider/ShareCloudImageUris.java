package com.baidu.netdisk.sharecloudimage.provider;

import android.net.Uri;

import com.baidu.netdisk.cloudfile.storage.db.CloudFileDatabaseContract;

public class ShareCloudImageUris extends CloudFileDatabaseContract {

	/**
	 * Integer.valueOf throws NumberFormatException when the segment is not a decimal int, and get
	 * throws IndexOutOfBoundsException when the path is shorter; the same holds for the getters of
	 * segments 5 and 8.
	 */
	public static int getIntSegment2(Uri uri) {
		return Integer.valueOf(uri.getPathSegments().get(2));
	}

    public static int getIntSegment5(Uri uri) {
        return Integer.valueOf(uri.getPathSegments().get(5));
    }

    public static int getIntSegment8(Uri uri) {
        return Integer.valueOf(uri.getPathSegments().get(8));
    }
    
    /**
     * The string getters read indexes 2, 3, 5, 6, 8, 9, 11, 12, 14 and 15 with no length check, so
     * a shorter path throws IndexOutOfBoundsException.
     */
    public static String getStringSegment2(Uri uri) {
    		return uri.getPathSegments().get(2);
    }
    
    public static String getStringSegment5(Uri uri) {
        return uri.getPathSegments().get(5);
    }

    public static String getStringSegment8(Uri uri) {
        return uri.getPathSegments().get(8);
    }

    public static String getStringSegment11(Uri uri) {
        return uri.getPathSegments().get(11);
    }

    public static String getStringSegment14(Uri uri) {
        return uri.getPathSegments().get(14);
    }

    public static String getStringSegment3(Uri uri) {
        return uri.getPathSegments().get(3);
    }

    public static String getStringSegment6(Uri uri) {
        return uri.getPathSegments().get(6);
    }

    public static String getStringSegment9(Uri uri) {
        return uri.getPathSegments().get(9);
    }

    public static String getStringSegment12(Uri uri) {
        return uri.getPathSegments().get(12);
    }

    public static String getStringSegment15(Uri uri) {
        return uri.getPathSegments().get(15);
    }

    /**
     * getFirstSegment, getPrimarySegment and getIdSegment each return the segment at index 2, the
     * same value that getStringSegment2 returns.
     */
    public static String getFirstSegment(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    public static String getPrimarySegment(Uri uri) {
            return uri.getPathSegments().get(2);
    }

    public static String getIdSegment(Uri uri) {
    		return uri.getPathSegments().get(2);
    }

    /**
     * Builds CONTENT_URI/tags/tag_config and adds the Uri.encode result of bduss as the bduss
     * query parameter.
     */
    public static Uri buildTagConfigUri(final String bduss) {
        return CONTENT_URI.buildUpon().appendPath("tags").appendPath("tag_config").appendQueryParameter("bduss", Uri.encode(bduss)).build();
    }

    /**
     * Builds CONTENT_URI/tags/parent_path/ followed by parentPath, with bduss as the query
     * parameter; both values go through Uri.encode first.
     */
    public static Uri buildParentPathUri(final String bduss,final String parentPath) {
        return CONTENT_URI.buildUpon().appendPath("tags").appendPath("parent_path").appendPath(Uri.encode(parentPath)).appendQueryParameter("bduss", Uri.encode(bduss)).build();
    }
}
