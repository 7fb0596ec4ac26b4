package com.lanbevo.route.exception

/**
 * No method of the aggregate answers this path (or the path belongs to another version).
 */
class BadPathOrVersionException(path: String) :
    RuntimeException("no route for path [$path] in this version of the module")
