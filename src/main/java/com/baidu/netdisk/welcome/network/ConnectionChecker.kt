/*
 * Checks whether a URL's host is reachable. probeConnection fills a ConnectionResult with the
 * network type, resolved IP, DNS time and TCP connect time, and uses isNetworkConnected and
 * getNetworkTypeName for the local network state. The probe blocks the calling thread.
 */
@file:JvmName("ConnectionChecker")

package com.baidu.netdisk.welcome.network

import android.content.Context
import android.net.ConnectivityManager
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.kernel.logging.Logger2
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL

private const val TAG = "Check Connection"

private const val CONNECT_TIMEOUT = 10 * 1000

@Throws(IOException::class)
fun probeConnection(url: URL): ConnectionResult {
    val result = ConnectionResult()
    result.host = url.host
    val context = AppContextHolder.getApplicationContext()
    // When there is no active connected network, the result keeps all its defaults except host.
    if (!isNetworkConnected(context)) {
        return result
    }
    result.isConnected = true
    result.state = getNetworkTypeName(context)
    var socket: Socket? = null
    try {
        val startTime = System.currentTimeMillis()
        val hostIp: String = InetAddress.getByName(url.host).hostAddress
        result.ip = hostIp
        val before = System.currentTimeMillis()
        // Example: a start at 1000 ms and resolution at 1030 ms give a dnsCost of 30.
        result.dnsCost = before - startTime

        socket = Socket()
        // URLs without an explicit port use the protocol's default port
        val port = if (url.port != -1) url.port else url.defaultPort
        // The connect waits at most 10 000 ms; for example, an https URL with no port connects to
        // 443.
        socket.connect(InetSocketAddress(hostIp, port), CONNECT_TIMEOUT)
        result.connectionCost = System.currentTimeMillis() - before
    } catch (e: Exception) {
        Logger2.w(TAG, e.message, e)
        // The network type name is overwritten here, and any cost not yet reached stays -1.
        result.state = "检测失败" + e.message
    } finally {
        // Closing in finally can throw IOException, which the @Throws declaration passes on to the
        // caller.
        socket?.close()
    }
    return result
}

fun isNetworkConnected(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    if (connectivityManager != null) {
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            return true
        }
    }
    return false
}

fun getNetworkTypeName(context: Context): String {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    return connectivityManager?.activeNetworkInfo?.typeName ?: "未连接"
}
