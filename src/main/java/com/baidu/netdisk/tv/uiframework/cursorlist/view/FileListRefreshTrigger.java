package com.baidu.netdisk.tv.uiframework.cursorlist.view;

public interface FileListRefreshTrigger {

    /**
     * Triggered when the pull process start.
     *
     * @param isPullDown if true, the pull direction is down, otherwise up.
     * @param offset     trend to the offset of the pulling process.
     */
    void onStart(boolean isPullDown, int distance, int offset);

    /**
     * Triggered when the pull process is continuing.
     *
     * @param isPullDown if true, the pull direction is down, otherwise up.
     * @param offset     trend to the offset of the pulling process.
     */
    void onMove(boolean isComplete, boolean isPullDown, int offset);

    /**
     * Triggered when the pull process released.
     */
    void onRelease();

    /**
     * Triggered when the secondFloor process triggered.
     */
    void onSecondFloor();

    /**
     * Triggered when the refresh process triggered.
     */
    void onRefresh();

    /**
     * Called to return the pull indicator to its idle state.
     */
    void onReset();

    /**
     * Called when a refresh has finished.
     */
    void onComplete();

    /**
     * Reports a change of the tip shown during a pull; the meaning of action is left to the
     * implementer.
     */
    void onTipChange(int action);
}
