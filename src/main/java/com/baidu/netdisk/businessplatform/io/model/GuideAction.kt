/*
 * Maps each guide action to an integer code stored in value, covering web actions, VIP and SVIP
 * purchase, incentive video, privilege products, payments and team workspace purchases. The codes
 * have gaps and some are shared, so looking up a constant by its code alone can be ambiguous.
 */
package com.baidu.netdisk.businessplatform.io.model

/**
 *<pre>
 * 指引 操作项
 *</pre>
 */
enum class GuideAction(val value: Int) {
    /**
     * 常规操作
     */
    COMMON_WEB(0),

    /**
     * 开通VIP
     */
    VIP(1),

    /**
     * 开通SVIP
     */
    SVIP(2),

    /**
     * 激励视频
     */
    INCENTIVE_VIDEO(3),

    /**
     * 单次特权购买
     */
    SINGLE_PRIVILEGE_PRODUCT(4),

    /**
     * 其他
     */
    OTHER(5),

    LEARN_MORE_VIP(6),

    LEARN_MORE_SVIP(7),

    ADVANCED_PRIVILEGE_PRODUCT(8),

    ADVANCED_PRIVILEGE_PRODUCT_AUTO_BUY(9),

    /**
     * No constant uses code 10; the codes jump from 9 to 11.
     */
    ADVANCED_PRODUCT_LIMITED_BUY(11),

    VIDEO_PRIVILEGE_COUPON(12),

    HALF_PRIVILEGE_VIP(13),

    HALF_PRIVILEGE_SVIP(14),

    HALF_MOTIVATION_PAYMENT(15),

    /**
     * ENTERPRISE_RENEWAL_PRODUCT_TYPE also uses code 21, so the number alone cannot tell these two
     * apart.
     */
    HALF_SAPCE_PAYMENT(21),

    /**
     * ENTERPRISE_SPACE_EXPANSION_TYPE also uses code 23.
     */
    HALF_SAPCE_V10_PAYMENT(23),

    HALF_UNZIP_PAYMENT(25),

    HALF_TRANSFER_PAYMENT(26),

    /**
     * 团队购买商品类型
     */
    ENTERPRISE_BUY_PRODUCT_TYPE(20),

    /**
     * 团队续费商品类型
     */
    ENTERPRISE_RENEWAL_PRODUCT_TYPE(21),

    /**
     * 团队扩大空间
     */
    ENTERPRISE_SPACE_EXPANSION_TYPE(23),

    /**
     * 团队扩大人数
     */
    ENTERPRISE_STAFF_EXPANSION_TYPE(24),

    HALF_PRIVILEGE_SCAN(31),

    /**
     * 团队共享-重新支付
     */
    CO_WORKSPACE_TRY_PAY(32),

    /**
     * 团队共享-开通SVIP
     */
    CO_WORKSPACE_SVIP_PAY(33)
}
