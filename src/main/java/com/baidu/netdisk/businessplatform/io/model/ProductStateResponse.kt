/*
 * Response body that Gson fills with an optional product cluster and the product list under the
 * "data" key.
 */
package com.baidu.netdisk.businessplatform.io.model

import com.baidu.netdisk.account.io.model.Product
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class ProductStateResponse(
    @SerializedName("cluster")
    val cluster: ProductCluster?,
    @SerializedName("data")
    val products: List<Product>?
) : BaseResponse()
