// Stand-in for the P2P SDK's Java layer (com.baidu.library.Operation): the commands sent to the native
// library; a reply's code is CallbackParser's RESP_BASE plus the command's value.
package com.baidu.library;

public enum Operation {
    P2P_CREATE(1),
    P2P_DELETE(2),
    P2P_DELETE_TASK_AND_FILES(3),
    P2P_START(4),
    P2P_STOP(5),
    P2P_PAUSE(6),
    P2P_GET_TASK_INFO(7),
    SET_PARAMETER(8),
    GET_PARAMETER(9),
    TASK_CREATE(10),
    TASK_DELETE(11),
    TASK_DELETE_TASK_AND_FILES(12),
    TASK_START(13),
    TASK_STOP(14),
    TASK_PAUSE(15),
    TASK_GET_TASK_INFO(16),
    TASK_GET_PLAY_M3U8_PATH(17),
    P2P_UBC_LOG_REPORT(18),
    P2P_NETWORK_CHECK(19),
    UNRESOLVED(255);

    public final int value;

    Operation(int value) {
        this.value = value;
    }
}
