/*
 * Holds one order record parsed from a JSON response and lets it travel between Android components
 * as a Parcel. Each field's @SerializedName gives the JSON key that fills it. Parceling is
 * positional: writeToParcel writes the 21 fields in a fixed order, and the Parcel constructor
 * reads them back in that same order. CREATOR is how the platform reaches that constructor.
 */
package com.baidu.netdisk.tv.business.logic.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.netdisk.network.response.BaseResponse;
import com.baidu.netdisk.utils.NoProguard;
import com.google.gson.annotations.SerializedName;

public class Order extends BaseResponse implements Parcelable, NoProguard {
    private static final String TAG = "Order";

    @SerializedName("product_id")
    public String productId;

    @SerializedName("business_no")
    public String businessNo;

    @SerializedName("order_no")
    public String orderNo;

    @SerializedName("actual_pay")
    public int actualPay;

    @SerializedName("pay_status")
    public int payStatus;

    @SerializedName("create_time")
    public String createTime;

    @SerializedName("pay_time")
    public String payTime;

    @SerializedName("product_name")
    public String productName;

    @SerializedName("product_description")
    public String productDescription;

    @SerializedName("price")
    public int price;

    @SerializedName("discount")
    public int discount;

    @SerializedName("discount_price")
    public int discountPrice;

    @SerializedName("order_description")
    public String orderDescription;

    @SerializedName("start_time")
    public String startTime;

    @SerializedName("end_time")
    public String endTime;

    @SerializedName("is_auto_svip")
    public int isAutoSvip;

    @SerializedName("phone")
    public String phone;

    @SerializedName("phone_mtime")
    public String phoneMtime;

    @SerializedName("order_type")
    public int orderType;

    /**
     * Filled from the pri_display_url key, so the Java name differs from the JSON key; a rename is
     * safe only while the annotation keeps the key.
     */
    @SerializedName("pri_display_url")
    public String actionUrl;

    /**
     * Filled from the order_proc_text key, so the field can be renamed freely as long as the
     * annotation is kept.
     */
    @SerializedName("order_proc_text")
    public String orderOperationDesc;

    @Override
    public String toString() {
        // Prints all 21 order fields by name, phone included as-is, for logging and debugging.
        return "Order [productId=" + productId + ", businessNo=" + businessNo + ", orderNo=" + orderNo
                + ", actualPay=" + actualPay + ", payStatus=" + payStatus + ", createTime=" + createTime
                + ", payTime=" + payTime + ", productName=" + productName + ", productDescription="
                + productDescription + ", price=" + price + ", discount=" + discount + ", discountPrice="
                + discountPrice + ", orderDescription=" + orderDescription + ", startTime=" + startTime
                + ", endTime=" + endTime + ", isAutoSvip=" + isAutoSvip + ", phone=" + phone + ", phoneMtime="
                + phoneMtime + ", orderType=" + orderType + ", actionUrl=" + actionUrl + ", orderOperationDesc="
                + orderOperationDesc
                + "]";
    }

    /**
     * No-argument constructor, so Gson can create an instance and then set fields from the JSON.
     */
    public Order() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with strings and ints
     * interleaved. Adding, removing or reordering a field on only one side shifts every later
     * value, for example an int read where a string was written.
     */
    public Order(Parcel in) {
        productId = in.readString();
        businessNo = in.readString();
        orderNo = in.readString();
        actualPay = in.readInt();
        payStatus = in.readInt();
        createTime = in.readString();
        payTime = in.readString();
        productName = in.readString();
        productDescription = in.readString();
        price = in.readInt();
        discount = in.readInt();
        discountPrice = in.readInt();
        orderDescription = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        isAutoSvip = in.readInt();
        phone = in.readString();
        phoneMtime = in.readString();
        orderType = in.readInt();
        actionUrl = in.readString();
        orderOperationDesc = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(businessNo);
        dest.writeString(orderNo);
        dest.writeInt(actualPay);
        dest.writeInt(payStatus);
        dest.writeString(createTime);
        dest.writeString(payTime);
        dest.writeString(productName);
        dest.writeString(productDescription);
        dest.writeInt(price);
        dest.writeInt(discount);
        dest.writeInt(discountPrice);
        dest.writeString(orderDescription);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(isAutoSvip);
        dest.writeString(phone);
        dest.writeString(phoneMtime);
        dest.writeInt(orderType);
        dest.writeString(actionUrl);
        dest.writeString(orderOperationDesc);
    }

    /**
     * The two raw overrides forward to the typed helpers below. createFromParcel therefore builds
     * an Order through the Parcel constructor, and newArray returns an Order[] of the requested
     * size.
     */
    public static final Creator<Order> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return newOrder(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newOrderArray(size);
        }

        public Order[] newOrderArray(int size) {
            return new Order[size];
        }

        public Order newOrder(Parcel source) {
            return new Order(source);
        }

    };

    /**
     * Returns the amount as text by string concatenation, e.g. actualPay 1500 gives "1500"; no
     * unit or decimal formatting is applied.
     */
    public String getActualPay() {
        return actualPay + "";
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getIsAutoSvip() {
        return isAutoSvip;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneMtime() {
        return phoneMtime;
    }

    public int getOrderType() {
        return orderType;
    }

}
