package com.baidu.netdisk.business.pay

/**
 * web页面支付结果回调接口
 *
 */
interface IWebPayResultCallback
