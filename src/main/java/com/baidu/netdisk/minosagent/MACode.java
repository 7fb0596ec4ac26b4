/*
 * Result codes returned by every MinosAgent call. Only MINOS_OK has its value read from native
 * code. Each later constant takes the next integer in declaration order through swigNext, so
 * reordering them changes their values.
 */
package com.baidu.netdisk.minosagent;

public final class MACode {

    public final static MACode MINOS_OK = new MACode("MINOS_OK", MinosAgentJNI.MINOS_OK_get());
    public final static MACode MINOS_ERROR = new MACode("MINOS_ERROR");
    public final static MACode MINOS_DATABASE_ERROR = new MACode("MINOS_DATABASE_ERROR");
    public final static MACode MINOS_FAILED_INIT = new MACode("MINOS_FAILED_INIT");
    public final static MACode MINOS_OUT_OF_MEMORY = new MACode("MINOS_OUT_OF_MEMORY");
    public final static MACode MINOS_LOG_DEVICE_DUPLICATE = new MACode("MINOS_LOG_DEVICE_DUPLICATE");
    public final static MACode MINOS_PARAMETER_INVALID = new MACode("MINOS_PARAMETER_INVALID");
    public final static MACode MINOS_NOT_IMPLIMENT = new MACode("MINOS_NOT_IMPLIMENT");

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static MACode swigToEnum(int swigValue) {
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + MACode.class + " with value " + swigValue);
    }

    /**
     * Takes the counter left by the previous constructor. For example, if MINOS_OK were 0,
     * MINOS_ERROR would be 1 and MINOS_NOT_IMPLIMENT would be 7.
     */
    private MACode(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private MACode(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    private MACode(String swigName, MACode swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    private static MACode[] swigValues = { MINOS_OK, MINOS_ERROR, MINOS_DATABASE_ERROR, MINOS_FAILED_INIT, MINOS_OUT_OF_MEMORY, MINOS_LOG_DEVICE_DUPLICATE, MINOS_PARAMETER_INVALID, MINOS_NOT_IMPLIMENT };
    /**
     * Static fields initialize in textual order, so this initializer runs only after all the
     * constants are built. By then the counter has done its work, and this reset to 0 does not
     * affect their values.
     */
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
}
