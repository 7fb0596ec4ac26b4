/*
 * Bundles report data (a Bundle, page, source and JSON extras) with one fixed TvUbcEvent; each
 * subclass passes its own event constant to the shared constructor, so callers choose the event by
 * choosing the subclass.
 */
package com.baidu.netdisk.ubc

import android.os.Bundle
import org.json.JSONObject

/**
 * Because the class is sealed, a when over ReportFlow can cover the three subclasses without an
 * else branch.
 */
sealed class ReportFlow(
    val bundle: Bundle,
    val event: TvUbcEvent,
    val page: String,
    val source: String,
    val ext: JSONObject
){
    class PageExitFlow(
        bundle: Bundle,
        page: String,
        source: String,
        ext: JSONObject
    ) : ReportFlow(
        bundle,
        TvUbcEvent.PAGE_EXIT,
        page,
        source,
        ext
    )

    class AppExitFlow(
        bundle: Bundle,
        page: String,
        source: String,
        ext: JSONObject
    ) : ReportFlow(
        bundle,
        TvUbcEvent.APP_EXIT,
        page,
        source,
        ext
    )

    class VideoDurationFlow(
        bundle: Bundle,
        page: String,
        source: String,
        ext: JSONObject
    ) : ReportFlow(
        bundle,
        TvUbcEvent.VIDEO_DURATION,
        page,
        source,
        ext
    )
}
