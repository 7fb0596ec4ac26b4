/*
 * A ClassParser bound to SearchTermResponse, so callers get that type without passing the class
 * themselves.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import com.baidu.netdisk.base.network.parser.ClassParser;
import com.baidu.netdisk.cloudfile.io.model.SearchTermResponse;

/**
 * 解析 SearchTermResponse 应答
 */
public class SearchTermParser extends ClassParser<SearchTermResponse> {

    public SearchTermParser() {
        super(SearchTermResponse.class);
    }
}
