/*
 * Typesafe enumeration of the two built-in log devices. Their integer values are read from native
 * code through MinosAgentJNI when the class initializes. MinosAgent passes swigValue() to native
 * calls, and swigToEnum maps an integer back to its constant.
 */
package com.baidu.netdisk.minosagent;

public final class BuildInLogDev {

    public final static BuildInLogDev LOGDEV_INTERNAL_LOGGER = new BuildInLogDev("LOGDEV_INTERNAL_LOGGER", MinosAgentJNI.LOGDEV_INTERNAL_LOGGER_get());
    public final static BuildInLogDev LOGDEV_CLIENT_RUNNING = new BuildInLogDev("LOGDEV_CLIENT_RUNNING", MinosAgentJNI.LOGDEV_CLIENT_RUNNING_get());

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    /**
     * First tries the array slot equal to the value, which hits when values match their positions,
     * then scans linearly. A value matching no constant throws IllegalArgumentException.
     */
    public static BuildInLogDev swigToEnum(int swigValue) {
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + BuildInLogDev.class + " with value " + swigValue);
    }

    private BuildInLogDev(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private BuildInLogDev(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    private BuildInLogDev(String swigName, BuildInLogDev swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    /**
     * Must stay after the constants, because static initializers run in textual order; placed
     * earlier, the array would hold nulls.
     */
    private static BuildInLogDev[] swigValues = { LOGDEV_INTERNAL_LOGGER, LOGDEV_CLIENT_RUNNING };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
}
