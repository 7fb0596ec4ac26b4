/*
 * Keeps the CloudFileBaseEnterprise factory, replaced by each setEnterpriseProvider call;
 * getEnterprise invokes it per call and throws UnsupportedOperationException when no factory has
 * been stored.
 */
package com.baidu.netdisk.cloudfile.base

object CloudFileBaseEnterpriseHolder {
    private var enterpriseProvider: (() -> CloudFileBaseEnterprise)? = null

    @JvmStatic
    fun setEnterpriseProvider(enterprise: () -> CloudFileBaseEnterprise) {
        enterpriseProvider = enterprise
    }

    @JvmStatic
    fun getEnterprise(): CloudFileBaseEnterprise {
        return enterpriseProvider?.invoke()
                ?: throw UnsupportedOperationException("call initCloudFileBaseEnterprise first!")
    }
}
