/*
 * Wires the cloud-file module's provider holders to app-side implementations. init hands each of
 * ten holders a lambda that builds a private implementation, and the implementations only reach
 * the holders this way. Some implementations delegate to app singletons such as ServerConfigKey,
 * StorageConfig, AccountUtils, CookieHelper and ThumbnailPreLoadHelper. The others return fixed
 * values or do nothing, so those features report as off or empty.
 */
package com.baidu.netdisk.biz.register

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.storage.config.GuideTipConfig
import com.baidu.netdisk.base.storage.config.SearchRecognitionOperatorsConfig
import com.baidu.netdisk.base.storage.config.ServerConfigKey
import com.baidu.netdisk.base.storage.config.StorageConfig
import com.baidu.netdisk.cloudfile.base.CloudFileBaseCommon
import com.baidu.netdisk.cloudfile.base.CloudFileBaseCommonHolder
import com.baidu.netdisk.cloudfile.base.CloudFileBaseCookie
import com.baidu.netdisk.cloudfile.base.CloudFileBaseCookieHolder
import com.baidu.netdisk.cloudfile.base.CloudFileBaseDocument
import com.baidu.netdisk.cloudfile.base.CloudFileBaseDocumentHolder
import com.baidu.netdisk.cloudfile.base.CloudFileBaseEnterprise
import com.baidu.netdisk.cloudfile.base.CloudFileBaseEnterpriseHolder
import com.baidu.netdisk.cloudfile.base.CloudFileBaseFileList
import com.baidu.netdisk.cloudfile.base.CloudFileBaseFileListHolder
import com.baidu.netdisk.cloudfile.base.CloudFileBaseGlide
import com.baidu.netdisk.cloudfile.base.CloudFileBaseGlideHolder
import com.baidu.netdisk.cloudfile.base.CloudFileBaseImage
import com.baidu.netdisk.cloudfile.base.CloudFileBaseImageHolder
import com.baidu.netdisk.cloudfile.base.CloudFileBaseNotification
import com.baidu.netdisk.cloudfile.base.CloudFileBaseNotificationHolder
import com.baidu.netdisk.cloudfile.base.CloudFileBasePermission
import com.baidu.netdisk.cloudfile.base.CloudFileBasePermissionHolder
import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfig
import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfigHolder
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.util.CookieHelper
import com.baidu.netdisk.util.ThumbnailPreLoadHelper

class CloudFileRegister {
    companion object {

        /**
         * The lambdas are not invoked here, so no implementation object is created during init;
         * calling init again passes fresh lambdas to the same setters.
         */
        fun init() {
            CloudFileBaseGlideHolder.setGlideProvider { CloudFileGlideStub() }
            CloudFileBaseEnterpriseHolder.setEnterpriseProvider { CloudFileEnterpriseImpl() }
            CloudFileBaseCookieHolder.setCookieProvider { CloudFileCookieImpl() }
            CloudFileBaseDocumentHolder.setDocumentProvider { CloudFileDocumentImpl() }
            CloudFileBaseImageHolder.setImageProvider { CloudFileImageImpl() }
            CloudFileBaseNotificationHolder.setNotificationProvider { CloudFileNotificationImpl() }
            CloudFileBasePermissionHolder.setPermissionProvider { CloudFilePermissionImpl() }
            CloudFileBaseFileListHolder.setFileListProvider { CloudFileFileListImpl() }
            CloudFileBaseServerConfigHolder.setServerConfigProvider { CloudFileServerConfigImpl() }
            CloudFileBaseCommonHolder.setCommonProvider { CloudFileCommonImpl() }

        }

        /**
         * The stub declares no members, so it relies wholly on what CloudFileBaseGlide itself
         * provides.
         */
        private class CloudFileGlideStub : CloudFileBaseGlide {

        }

        /**
         * Each config getter fetches the body for its ConfigType from ServerConfigKey and wraps it
         * in a new object on every call, so nothing is cached here.
         */
        private class CloudFileServerConfigImpl : CloudFileBaseServerConfig {
            override fun getCloudImageStorageConfig(): StorageConfig {
                return StorageConfig(ServerConfigKey.getCfgConfigBodyByType(ServerConfigKey.ConfigType.CLOUD_IMAGE))
            }

            override fun getSearchRecognitionOperatorsConfig(): SearchRecognitionOperatorsConfig {
                return SearchRecognitionOperatorsConfig(ServerConfigKey.getCfgConfigBodyByType(ServerConfigKey.ConfigType.SEARCH_RECOGNITION_OPERATOR_CONFIG));
            }

            override fun getGuideTipConfig(): GuideTipConfig {
                return GuideTipConfig(ServerConfigKey.getCfgConfigBodyByType(ServerConfigKey.ConfigType.GUIDE_TIP))
            }

            /**
             * The diff, search diff and list frequencies are all read from the StorageConfig
             * singleton at call time.
             */
            override fun getDiffFrequency(): Long {
                return StorageConfig.getInstance().diffFrequency
            }

            override fun getSearchDiffFrequency(): Long {
                return StorageConfig.getInstance().searchDiffFrequency
            }

            override fun getListFrequency(): Long {
                return StorageConfig.getInstance().listFrequency
            }

        }

        private class CloudFileCommonImpl : CloudFileBaseCommon {
            override fun getCommonToken(): String {
                // The token is a fixed action string, the same for every account and config.
                return "com.baidu.netdisk.ACTION_GET_DIRECTORY_FILE_LIST"
            }
        }

        /**
         * Only getEnterpriseId reads live state; the login and membership checks always return
         * false and the name is always empty.
         */
        private class CloudFileEnterpriseImpl : CloudFileBaseEnterprise {
            override fun getEnterpriseId(): String {
                // The enterprise id is the account uid, or an empty string when there is no uid.
                return AccountUtils.getInstance().uid ?: ""
            }

            override fun isEnterpriseLogin(): Boolean {
                return false
            }

            /**
             * The value argument is ignored, so every input gives false.
             */
            override fun isEnterpriseMember(value: String?): Boolean {
                return false
            }

            override fun getEnterpriseName(): String {
                return ""
            }

            override fun getEnterpriseRole(): String {
                // The role is a fixed path string, returned for every caller.
                return "/_pcs_.appdata/ent/sharedir"
            }

        }

        private class CloudFileCookieImpl : CloudFileBaseCookie {

            override fun getCookieByBduss(bduss: String): String {
                // The bduss is passed to CookieHelper unchanged, and its result is returned as is.
                return CookieHelper.getCookieByBduss(bduss)
            }


        }

        private class CloudFileDocumentImpl : CloudFileBaseDocument {
            /**
             * Every document type is reported as unavailable.
             */
            override fun isDocumentAvailable(type: Int): Boolean {
                return false
            }
        }

        private class CloudFileImageImpl : CloudFileBaseImage {
            override fun refreshAlbum() {
                // Refreshing the album is done only by triggering thumbnail preloading.
                ThumbnailPreLoadHelper.preloadThumbnails()
            }
        }

        private class CloudFileNotificationImpl : CloudFileBaseNotification {
            override fun setNotificationEnabled(enabled: Boolean) {
                //nothing
            }


        }

        private class CloudFilePermissionImpl : CloudFileBasePermission {
            override fun getPermissionScope(): String {
                // The scope is a fixed permission string.
                return "com.baidu.netdisk.tv.permission.BROADCAST"
            }

        }

        private class CloudFileFileListImpl : CloudFileBaseFileList {
            override fun listFiles(evidence: Evidence, path: String?): MutableList<CloudFile> {
                // A new empty list is built on each call, whatever the evidence and path, so
                // callers can add to it without affecting later calls.
                return ArrayList()
            }
            override fun isFileListEnabled(directory: String): Boolean {
                // No directory is ever reported as enabled.
                return false
            }
        }

    }
}
