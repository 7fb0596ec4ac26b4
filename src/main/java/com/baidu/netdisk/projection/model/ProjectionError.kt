package com.baidu.netdisk.projection.model

/**
 * The error that report, session and playlist calls hand to their callbacks: the server's errno
 * (absent for local failures) and a message.
 */
typealias ProjectionError = ProjectionReportError
