package com.baidu.netdisk.projection.model

/**
 * A session as the session/get call returns it: state, state version and, unless closed, the request.
 */
typealias ProjectionSession = ProjectionSessionSnapshot
