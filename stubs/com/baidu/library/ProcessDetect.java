// Stand-in for the P2P SDK's Java layer (com.baidu.library.ProcessDetect): whether a process was found.
package com.baidu.library;

public enum ProcessDetect {
    SKIP,
    ALIVE,
    DEAD
}
