/*
 * Builds the upload and timestamp URLs once, when the file is initialized. The channel is trimmed,
 * each '+' becomes '_' and the result is URI-encoded, so " a+b " becomes "a_b". Both URLs then
 * pass through ServerAddress.apply.
 */
@file:JvmName("ConfigMinosAgentKt")

package com.baidu.netdisk.minoslog.mazu.config

import android.net.Uri
import com.baidu.netdisk.base.network.ServerAddress
import com.baidu.netdisk.network.request.RequestCommonParams

val urlChannel = Uri.encode(RequestCommonParams.getChannel().trim().replace("+", "_"))

val UPLOAD_SERVER_URL = ServerAddress.apply("https://pan.example/api/log/report/file?method=set&channel=$urlChannel")

val TIME_STAMP_URL = ServerAddress.apply("https://diskapi.example/rest/2.0/netdisk/timestamp?method=get&channel=$urlChannel")
