/*
 * Gson target for a product list reply, with each field under its JSON key. It holds the available
 * products, the server time, the current and previous product, a reminder and level info. Fields
 * missing from the JSON stay null or 0.
 */
package com.baidu.netdisk.account.io.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 
 * 套餐列表
 * 
 */
public class ProductInfoListResponse extends BaseResponse {

    /**
     * 产品列表
     */
    @SerializedName(value = "product_infos")
    public ArrayList<Product> infoList;

    /**
     * 当前时间
     */
    @SerializedName(value = "currenttime")
    public long serverCurrentTime;

    /**
     * 当前套餐信息
     */
    @SerializedName(value = "current_product_v2")
    public Product currentProduct;
    
    /**
     * 之前的套餐信息
     */
    @SerializedName(value = "previous_product_v2")
    public Product previousProduct;
    
    /**
     * 提醒信息
     */
    @SerializedName(value = "reminder")
    public Reminder reminder;
    
    /**
     * 等级信息
     */
    @SerializedName(value = "level_info")
    public LevelInfo levelInfo;

    public ProductInfoListResponse() {
        super();
    }

    /**
     * Only infoList, serverCurrentTime and reminder are printed, and the two object parts only
     * when non-null; e.g. with both null it prints ProductInfoListResponse [serverCurrentTime=0].
     */
    @Override
    public String toString() {
        return "ProductInfoListResponse ["
                + (infoList != null ? "infoList=" + infoList + ", " : "")
                + "serverCurrentTime=" + serverCurrentTime
                + (reminder != null ? "reminder=" + reminder + "," : "") + "]";
    }

}
