/*
 * Java peer of a native log-content callback. Construction creates an owned native object and
 * links it to this Java instance so that native log output can reach an overriding callback in a
 * subclass. MinosAgent registers it as the internal logger's content callback.
 */
package com.baidu.netdisk.minosagent;

import java.io.UnsupportedEncodingException;

public class LogContentCallback {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected LogContentCallback(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(LogContentCallback obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if(swigCPtr != 0) {
            if(swigCMemOwn) {
                swigCMemOwn = false;
                MinosAgentJNI.delete_LogContentCallback(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * Clears ownership first, so delete only zeroes the pointer and does not free the native
     * object.
     */
    protected void swigDirectorDisconnect() {
        swigCMemOwn = false;
        delete();
    }

    public void swigReleaseOwnership() {
        swigCMemOwn = false;
        MinosAgentJNI.LogContentCallback_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
        swigCMemOwn = true;
        MinosAgentJNI.LogContentCallback_change_ownership(this, swigCPtr, true);
    }

    public LogContentCallback() {
        this(MinosAgentJNI.new_LogContentCallback(), true);
        MinosAgentJNI.LogContentCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
    }

    /**
     * Converts the LogClass to its native integer, so a null logClass throws NullPointerException.
     * Subclasses go through the explicit variant to reach the base native implementation directly.
     */
    public int callback(LogClass logClass, String tag, String message, String sId) throws UnsupportedEncodingException {
          return (getClass() == LogContentCallback.class) ? MinosAgentJNI.LogContentCallback_callback(swigCPtr, this, logClass.swigValue(), tag, message, sId) : MinosAgentJNI.LogContentCallback_callbackSwigExplicitLogContentCallback(swigCPtr, this, logClass.swigValue(), tag, message, sId);
    }

}
