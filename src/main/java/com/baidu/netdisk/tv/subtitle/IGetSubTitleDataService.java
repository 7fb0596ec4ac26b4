package com.baidu.netdisk.tv.subtitle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.tv.core.model.SubTitleInfo;
import com.torsavio.kotlin.service.Result;

import java.util.ArrayList;

/**
 * The subtitle files that stand beside a cloud video.
 */
public interface IGetSubTitleDataService {

    LiveData<Result<ArrayList<SubTitleInfo>>> getSubTitleList(Evidence evidence, String serverPath);
}
