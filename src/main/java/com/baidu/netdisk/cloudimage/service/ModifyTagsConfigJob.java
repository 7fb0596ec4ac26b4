/*
 * Fetches the tag-group modification config from the server, serialises it to JSON with Gson and
 * caches the string in ConfigStore under image_modify_tags. Checked key-store and JSON errors are
 * logged and leave the cached value unchanged. RemoteException and IOException from the fetch go
 * to the caller.
 */
package com.baidu.netdisk.cloudimage.service;

import com.baidu.netdisk.cloudimage.io.CloudImageFetcher;
import com.baidu.netdisk.cloudimage.io.model.ModifyTagConfig;
import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.exception.RemoteException;
import com.google.gson.Gson;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

/**
 * 获取修改标签群组信息数据准备好缓存下来
 *
 */
public class ModifyTagsConfigJob extends CloudImageBaseJob {

    @Override
    protected void execute() throws Exception {
        fetchModifyTagsConfig();
    }

    private void fetchModifyTagsConfig() throws RemoteException, IOException {
        try {
            CloudImageFetcher fetcher = new CloudImageFetcher(bduss, mUid);
            ModifyTagConfig config = fetcher.fetchModifyTagConfig(mContext);
            Gson gson = new Gson();
            // Gson writes a null config as the text null, which is then stored like any other
            // value.
            String json = gson.toJson(config);
            KernelLog.d("GetModifyTagsConfigJob", "config json = " + json);
            // Overwrites any earlier cached string, and the commit below persists it.
            ConfigStore.getInstance().putString("image_modify_tags", json);
            ConfigStore.getInstance().commit();
        } catch (KeyManagementException e) {
            KernelLog.e("GetModifyTagsConfigJob", "", e);
        } catch (UnrecoverableKeyException e) {
            KernelLog.e("GetModifyTagsConfigJob", "", e);
        } catch (NoSuchAlgorithmException e) {
            KernelLog.e("GetModifyTagsConfigJob", "", e);
        } catch (KeyStoreException e) {
            KernelLog.e("GetModifyTagsConfigJob", "", e);
        } catch (JSONException e) {
            KernelLog.e("GetModifyTagsConfigJob", "", e);
        }
    }

    protected ModifyTagsConfigJob() {
        super(null, null);
    }
}
