// Stand-in for the P2P SDK's Java layer (com.baidu.library.ServiceStart): the outcome of restarting the P2P
// service.
package com.baidu.library;

public enum ServiceStart {
    SKIP,
    SUCCESS,
    FAIL
}
