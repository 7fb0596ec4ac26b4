package com.baidu.netdisk.devicecommunication.qr

/**
 * Marker interface for QR device communication; it declares no members.
 */
interface IQRCommunicationService {
}
