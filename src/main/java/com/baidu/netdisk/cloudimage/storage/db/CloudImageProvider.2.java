package com.baidu.netdisk.cloudimage.storage.db;

import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import com.baidu.netdisk.db.BaseContentProvider;

/**
 * Content provider for cloud image data. Each URI shape registered here resolves to an integer
 * code, and those codes are the contract between callers and the query and update handling.
 */
public class CloudImageProvider extends BaseContentProvider {

    /**
     * Built once in attachInfo and never reassigned. Any path that matches none of the patterns
     * yields UriMatcher.NO_MATCH (-1).
     */
    private UriMatcher mUriMatcher;

    // Registers the URI patterns for cloud image, album, tag, person, story and local media data.
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // Lets the base provider record the context and provider info before the URI table is
        // built.
        super.attachInfo(context, info);

        // NO_MATCH as the root code means a bare authority URI with no path matches nothing.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Patterns compare whole path segments. This code matches only this exact path, so a
        // longer path falls through to its own entry or to NO_MATCH.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files",
                4200);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files"
                + "/cloud_all_thumbnails_preload",
                4300);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files"
                + "/cloud_only_image_thumbnails_preload",
                4301);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_image_files_cache",
                5200);
        // '*' stands for exactly one segment. A server path that contains '/' must be encoded into
        // a single segment, or the URI will not match.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/server_path/*",
                4125);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/image_operate",
                7502);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/video_operate",
                7507);
        // '#' accepts only a run of digits, so a year given as text does not match this family.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/#/year",
                4101);
        // Month and day patterns repeat the year segments, so a caller must always supply the full
        // chain from year downward. For example, ".../at/2021/year/at/5/month" yields 4102.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/#/year/at/#/month",
                4102);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/#/year/at/#/month/at/#/day",
                4103);
        // The location family uses '*' rather than '#', so country, province and other place names
        // may be arbitrary text, but each one fills exactly one segment.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/country",
                4104);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/country/at/*/province",
                4105);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/country/at/*/province/at/*/city",
                4106);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/country/at/*/province/at/*/city/at/*/district",
                4107);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/country/at/*/province/at/*/city/at/*/district/at/*/street",
                4108);
        // The summary paths start with the literal segment "summary", which keeps them apart from
        // the "at/..." detail paths under the same parent.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/sort_by/year",
                4113);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/sort_by/month",
                4114);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/sort_by/day",
                4115);
        // This has one segment more than the plain day summary above. Without the trailing parent
        // path, the same request resolves to 4115.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/sort_by/day/parent_path/*",
                4126);
        // This is the cache table counterpart of 4115, reached through a different first segment.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_image_files_cache" + "/summary/sort_by/day",
                5115);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/sort_by/province",
                4109);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/sort_by/city",
                4116);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/sort_by/district",
                4117);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/sort_by/street",
                4118);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/sort_by/city",
                4110);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/at/*/city/sort_by/district",
                4111);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/at/*/city/at/*/district/sort_by/street",
                4112);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/sort_by/day",
                4123);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/sort_by/month",
                4133);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/sort_by/day",
                4119);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/sort_by/month",
                4132);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/at/*/city/sort_by/day",
                4120);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/at/*/city/sort_by/month",
                4131);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/at/*/city/at/*/district/sort_by/day",
                4121);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/at/*/city/at/*/district/at/*/street/sort_by/day",
                4122);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/sort_by/city",
                4124);

        // Person entries with a literal second segment, such as parent_path, file_id, person_id
        // and fsids, each take one value segment. A bare "person/<x>" is not registered and yields
        // NO_MATCH.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "person", 6000);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "person/parent_path" + "/*", 6010);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "person/file_id" + "/*", 6011);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/person", 6001);
        // The person id occupies one segment. The variants below add parent_path or sort_by
        // segments after it, and each length has its own code.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/person/*", 6006);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/person/*"
                + "/sort_by/day", 6017);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/person/*"
                + "/sort_by/month", 6019);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/person/*/parent_path/*",
                6007);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/person/*/parent_path/*"
                + "/sort_by/day", 6018);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/person/*/parent_path/*"
                + "/sort_by/month", 6020);

        // Tag URIs mirror the person layout. The literal sub-paths tag_all, tag_top10_count and
        // tag_config are exact names and do not take a value.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags", 6002);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags/tag_all", 1345);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags/tag_top10_count", 6016);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags/tag_config", 6003);
        // The search term is one segment, so a term containing '/' has to be encoded.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags/tag_search" + "/*", 6005);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags/parent_path" + "/*", 6012);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags/file_id" + "/*", 6013);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/tags", 6004);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/tags/*", 6008);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/tags/*"
                + "/sort_by/day", 6021);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/tags/*"
                + "/sort_by/month", 6023);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/tags/*/parent_path/*",
                6009);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/tags/*/parent_path/*"
                + "/sort_by/day", 6022);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/tags/*/parent_path/*"
                + "/sort_by/month", 6024);

        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "search", 7200);
        // Matched only as the exact single segment "databases".
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "databases", 10000);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/path_baby_person_fid/*", 6014);
        // The face id must be purely numeric because of '#'.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/guide_mark_face/#", 6015);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_image_files_read_only", 7201);

        // These patterns sit directly under cloud_media_file, a sibling level to
        // cloud_image_files. They have their own codes even where the trailing path matches one
        // under cloud_image_files, for example 7504 against 4115 for the day summary.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file", 7500);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file" + "/server_path/*", 7501);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file" + "/summary/sort_by/day/parent_path/*", 7503);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file" + "/summary/sort_by/day", 7504);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file" + "/summary/sort_by/month/parent_path/*", 7505);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file" + "/summary/sort_by/year/parent_path/*", 7506);

        // Story URIs. The file_id and story_id variants each carry one value segment after the
        // literal.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story", 8000);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story/photo", 8001);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story/photo/person" + "/*", 8002);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story/cover_path", 8003);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story/photo/sample_info", 8004);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story/home_story_enter_info", 8005);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story/story_info" + "/file_id/*", 8006);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story/cover_path" + "/story_id/*", 8007);

        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_album_files", 4201);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_album_files" + "/summary/sort_by/day", 4127);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_album_files" + "/summary/sort_by/month", 4130);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_album_files" + "/summary/sort_by/location", 4128);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_album_files_cache", 5201);
        // "nine" and "twenty" are literal segments, not numbers, so other counts do not match.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_video_recent" + "/nine", 5202);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_video_recent" + "/twenty", 5203);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_album_files" + "/count", 4129);

        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/local_media_file", 9000);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/local_media_file" + "/summary/sort_by/day", 9101);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/local_media_file" + "/summary/sort_by/month", 9102);

        // Each fgid, tag-face and is_optimal path is an exact literal name with no value segment.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/cloud_image_with_fgid", 4302);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/cloud_image_without_fgid", 4303);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/cloud_image_with_tag_face", 4304);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/cloud_image_update_fgid", 4305);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/cloud_image_update_is_optimal", 4306);

        // Paths for local similarity data. Each is a fixed literal path with no wildcard.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/local_media_similarity_file", 9001);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/local_media_similarity_file" + "/mgids_fsids", 9002);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/local_media_similarity_file/local_similarity_update_is_optimal", 9003);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/local_media_similarity_file/similarity_in_cloud_image", 9004);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/ready_upload_similarity_file", 9005);

        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_album_files" + "/summary/sort_by/action", 4307);

        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/pois", 6025);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/pois/search", 6026);

        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "person" + "/person_id/*", 6027);
        // Unlike 4125, this path has no cloud_media_file prefix, so the two server path lookups
        // resolve to different codes.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_image_files" + "/server_path/*", 6028);
        // Combined filter. Every '*' must be present as its own non-empty segment, ten values in
        // all, so a caller must send a placeholder for any unused filter rather than leave the
        // segment out. The day and month variants append two further segments.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/start_time/at/*/end_time/at/*/country/at/*/city/person_id/*/tags/*/nlpPerson/*/nlpTag/*/defCountry/*/defCity/*",
                6029);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/start_time/at/*/end_time/at/*/country/at/*/city/person_id/*/tags/*/nlpPerson/*/nlpTag/*/defCountry/*/defCity/*/sort_by/day",
                6032);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/start_time/at/*/end_time/at/*/country/at/*/city/person_id/*/tags/*/nlpPerson/*/nlpTag/*/defCountry/*/defCity/*/sort_by/month",
                6033);
        // fsids values come as a single segment. Several ids have to be packed into that one
        // segment, because extra '/' segments break the match.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "person" + "/fsids/*", 6030);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags" + "/fsids/*", 6031);

        // This is a fixed literal path. No value segment is accepted after "indices".
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/indices", 9103);
    }

}
