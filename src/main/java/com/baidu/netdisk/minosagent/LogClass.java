/*
 * Typesafe enumeration of log severity levels, from LOG_CLASS_MIN to LOG_CLASS_MAX, with every
 * integer value fetched from native code during class initialization. Callers pass swigValue() to
 * native calls, and native upcalls turn integers back into constants through swigToEnum.
 */
package com.baidu.netdisk.minosagent;

public final class LogClass {

    public final static LogClass LOG_CLASS_MIN = new LogClass("LOG_CLASS_MIN", MinosAgentJNI.LOG_CLASS_MIN_get());
    public final static LogClass LOG_CLASS_DEBUG = new LogClass("LOG_CLASS_DEBUG", MinosAgentJNI.LOG_CLASS_DEBUG_get());
    public final static LogClass LOG_CLASS_INFO = new LogClass("LOG_CLASS_INFO", MinosAgentJNI.LOG_CLASS_INFO_get());
    public final static LogClass LOG_CLASS_WARNING = new LogClass("LOG_CLASS_WARNING", MinosAgentJNI.LOG_CLASS_WARNING_get());
    public final static LogClass LOG_CLASS_ERROR = new LogClass("LOG_CLASS_ERROR", MinosAgentJNI.LOG_CLASS_ERROR_get());
    public final static LogClass LOG_CLASS_CRITICAL = new LogClass("LOG_CLASS_CRITICAL", MinosAgentJNI.LOG_CLASS_CRITICAL_get());
    public final static LogClass LOG_CLASS_MAX = new LogClass("LOG_CLASS_MAX", MinosAgentJNI.LOG_CLASS_MAX_get());

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    /**
     * Lookup runs in two steps. For example, if the seven values were 0 through 6, value 3 would
     * hit swigValues[3] directly. If the native values are not positional, the loop finds a match
     * by scanning, and a value matching no constant throws IllegalArgumentException.
     */
    public static LogClass swigToEnum(int swigValue) {
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + LogClass.class + " with value " + swigValue);
    }

    private LogClass(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private LogClass(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    private LogClass(String swigName, LogClass swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    /**
     * Declared after the constants so it captures initialized objects. Its order also decides
     * which constant the index fast path in swigToEnum checks first.
     */
    private static LogClass[] swigValues = { LOG_CLASS_MIN, LOG_CLASS_DEBUG, LOG_CLASS_INFO, LOG_CLASS_WARNING, LOG_CLASS_ERROR, LOG_CLASS_CRITICAL, LOG_CLASS_MAX };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
}
