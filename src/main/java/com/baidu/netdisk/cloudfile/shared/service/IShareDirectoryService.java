package com.baidu.netdisk.cloudfile.shared.service;

import android.content.Context;
import android.os.ResultReceiver;

import java.util.List;

/**
 * 分享目录服务。
 * 
 * @Desc 刷新分享目录
 */
public interface IShareDirectoryService {

    /**
     * 刷新分享目录。
     * 
     * @param shareDirectories 存储分享目录
     * @param receiver 结果回调
     */
    void refreshShareDirectories(Context context,
            List<String> shareDirectories, ResultReceiver receiver,
            String account, String ownerUk);

}
