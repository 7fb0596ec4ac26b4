/*
 * Describes one playlist entry, keyed by fsId; the path, title and md5 are optional.
 */
package com.baidu.netdisk.projection.model

/**
 * 播放列表条目。
 */
data class ProjectionItem(
    val fsId: String,
    val isExternalLink: Boolean,
    val serverPath: String? = null,
    val mediaTitle: String? = null,
    val md5: String? = null,
) {
    /**
     * Prints under the label ProjectionPlaylistItem.
     */
    override fun toString(): String =
        "ProjectionPlaylistItem(fsId=$fsId, isExternalLink=$isExternalLink, serverPath=$serverPath, " +
            "mediaTitle=$mediaTitle, md5=$md5)"
}
