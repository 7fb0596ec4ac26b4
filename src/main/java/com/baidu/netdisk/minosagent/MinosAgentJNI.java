/*
 * Holds the native method declarations that every wrapper class in this package calls, plus the
 * Java entry points that native code uses to call back into callback objects. Loading this class
 * runs swig_module_init once, before any of its methods are used. Calls flow from MinosAgent and
 * the enum and callback classes into these natives. Director callbacks flow back through the two
 * SwigDirector methods into the Java objects' callback overrides.
 */
package com.baidu.netdisk.minosagent;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

public class MinosAgentJNI {
  public final static native String minosAgentVersion();
  public final static native int minosAgentGlobalInit(String jarg1, byte[] jarg2, byte[] jarg3);
  public final static native String minosAgentRandomLogid();
  public final static native int minosAgentLog(int jarg1, String jarg2, String jarg3, String jarg4);
  public final static native int minosAgentGlobalSetCommonConfig(String jarg1);
  public final static native int minosAgentBuildInDevSetPrintConfig(int jarg1, String jarg2);
  public final static native int minosAgentBuildInDevSetCacheConfig(int jarg1, String jarg2);
  public final static native int minosAgentBuildInDevSetUploadConfig(int jarg1, String jarg2);
  public final static native int minosAgentInternalLoggerSetLogContentCallback(long jarg1, LogContentCallback jarg2);
  public final static native int minosAgentGlobalCleanup();
  public final static native int minosAgentInstantReport(BigInteger jarg1, BigInteger jarg2, long jarg3, InstantReportCallback jarg4);
  public final static native int minosAgentInstantReportByTag(BigInteger jarg1, BigInteger jarg2, String jarg3, String jarg4, long jarg5, InstantReportCallback jarg6);
  /**
   * The plain and SwigExplicit pairs differ by dispatch: the wrapper calls the plain one for
   * base-class instances and the explicit one for subclasses.
   */
  public final static native int InstantReportCallback_callback(long jarg1, InstantReportCallback jarg1_, int jarg2, int jarg3, int jarg4, String jarg5);
  public final static native int InstantReportCallback_callbackSwigExplicitInstantReportCallback(long jarg1, InstantReportCallback jarg1_, int jarg2, int jarg3, int jarg4, String jarg5);
  public final static native long new_InstantReportCallback();
  public final static native void delete_InstantReportCallback(long jarg1);
  /**
   * Both callback constructors pass weak_global as true. mem_own carries the wrapper's ownership
   * flag, which is true right after construction.
   */
  public final static native void InstantReportCallback_director_connect(InstantReportCallback obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * take_or_release is true to take ownership and false to release it, matching what
   * swigTakeOwnership and swigReleaseOwnership pass.
   */
  public final static native void InstantReportCallback_change_ownership(InstantReportCallback obj, long cptr, boolean take_or_release);
  public final static native String CLIENT_RUNNING_LOG_SEPERATOR_get();
  public final static native String CLIENT_RUNNING_TAG_PREFIX_get();
  public final static native int LOGDEV_INTERNAL_LOGGER_get();
  public final static native int LOGDEV_CLIENT_RUNNING_get();
  public final static native int LOG_CLASS_MIN_get();
  public final static native int LOG_CLASS_DEBUG_get();
  public final static native int LOG_CLASS_INFO_get();
  public final static native int LOG_CLASS_WARNING_get();
  public final static native int LOG_CLASS_ERROR_get();
  public final static native int LOG_CLASS_CRITICAL_get();
  public final static native int LOG_CLASS_MAX_get();
  public final static native int MINOS_OK_get();
  public final static native int LogContentCallback_callback(long jarg1, LogContentCallback jarg1_, int jarg2, String jarg3, String jarg4, String jarg5);
  public final static native int LogContentCallback_callbackSwigExplicitLogContentCallback(long jarg1, LogContentCallback jarg1_, int jarg2, String jarg3, String jarg4, String jarg5);
  public final static native long new_LogContentCallback();
  public final static native void delete_LogContentCallback(long jarg1);
  public final static native void LogContentCallback_director_connect(LogContentCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void LogContentCallback_change_ownership(LogContentCallback obj, long cptr, boolean take_or_release);
  /**
   * Upcall for instant-report callbacks: it forwards the four values, in order, to the object's
   * callback, so a subclass override receives them and its int result goes back to the caller.
   */
  public static int SwigDirector_InstantReportCallback_callback(InstantReportCallback cb, int reportType, int reportId, int reportCode, String reportMsg) {
    return cb.callback(reportType, reportId, reportCode, reportMsg);
  }

  /**
   * Converts the native class id with LogClass.swigToEnum, so an id matching no level throws
   * IllegalArgumentException. An UnsupportedEncodingException thrown by the override propagates
   * out.
   */
  public static int SwigDirector_LogContentCallback_callback(LogContentCallback cb, int classId, String tag, String message, String sId) throws UnsupportedEncodingException {
    return cb.callback(LogClass.swigToEnum(classId), tag, message, sId);
  }

  private final static native void swig_module_init();
  static {
    swig_module_init();
  }
}
