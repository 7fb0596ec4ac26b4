/*
 * Java peer of a native callback object that receives instant-report results. The public
 * constructor creates and owns a native object and connects it back to this Java object, so native
 * code can dispatch callback to a Java subclass override. MinosAgent passes getCPtr and the object
 * itself to the native report calls.
 */
package com.baidu.netdisk.minosagent;

public class InstantReportCallback {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected InstantReportCallback(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(InstantReportCallback obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Synchronized and idempotent: it frees the native object only while it is owned, then zeroes
     * the pointer so later calls and finalize do nothing.
     */
    public synchronized void delete() {
        if(swigCPtr != 0) {
            if(swigCMemOwn) {
                swigCMemOwn = false;
                MinosAgentJNI.delete_InstantReportCallback(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    protected void swigDirectorDisconnect() {
        swigCMemOwn = false;
        delete();
    }

    public void swigReleaseOwnership() {
        swigCMemOwn = false;
        MinosAgentJNI.InstantReportCallback_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
        swigCMemOwn = true;
        MinosAgentJNI.InstantReportCallback_change_ownership(this, swigCPtr, true);
    }

    public InstantReportCallback() {
        this(MinosAgentJNI.new_InstantReportCallback(), true);
        MinosAgentJNI.InstantReportCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
    }

    /**
     * A subclass takes the explicit path so that the base native implementation runs without
     * dispatching back into the Java override.
     */
    public int callback(int adapter, int report, int status, String info) {
          return (getClass() == InstantReportCallback.class) ? MinosAgentJNI.InstantReportCallback_callback(swigCPtr, this, adapter, report, status, info) : MinosAgentJNI.InstantReportCallback_callbackSwigExplicitInstantReportCallback(swigCPtr, this, adapter, report, status, info);
    }

}
