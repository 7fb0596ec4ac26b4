package com.baidu.netdisk.tv.subtitle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.tv.subtitle.model.AiSubtitleResult;
import com.torsavio.kotlin.service.Result;

/**
 * AI subtitles of a cloud video: ask for them (method "query"/"apply"), in the language to store.
 */
public interface IAiSubtitleService {

    LiveData<Result<AiSubtitleResult>> requestAiSubtitle(Evidence evidence, String method, String fsid, String uk,
                                                         String storeLang);
}
