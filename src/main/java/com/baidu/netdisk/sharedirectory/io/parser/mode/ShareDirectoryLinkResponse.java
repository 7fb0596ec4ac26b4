/*
 * Gson model for a share-directory link response, taking the "link" JSON string into a single
 * field.
 */
package com.baidu.netdisk.sharedirectory.io.parser.mode;

import com.baidu.netdisk.network.response.BaseResponse;
import com.baidu.netdisk.utils.NoProguard;
import com.google.gson.annotations.SerializedName;

public class ShareDirectoryLinkResponse extends BaseResponse implements NoProguard {
    @SerializedName("link")
    public String link;
}
