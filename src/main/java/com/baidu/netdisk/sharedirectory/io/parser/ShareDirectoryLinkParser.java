/*
 * Gives ResponseParser the ShareDirectoryLinkResponse class as its target type; no parsing logic
 * of its own lives here.
 */
package com.baidu.netdisk.sharedirectory.io.parser;

import com.baidu.netdisk.base.network.parser.ResponseParser;
import com.baidu.netdisk.sharedirectory.io.parser.mode.ShareDirectoryLinkResponse;

/**
 * 共享目录邀请链接接口的回包解析
 */
public class ShareDirectoryLinkParser extends ResponseParser<ShareDirectoryLinkResponse> {

    public ShareDirectoryLinkParser() {
        super(ShareDirectoryLinkResponse.class);
    }
}
