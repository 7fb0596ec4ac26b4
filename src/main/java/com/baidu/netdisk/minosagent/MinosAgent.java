/*
 * Static facade over MinosAgentJNI. Each method converts enum arguments to their native integers
 * with swigValue(), calls the matching native function, and maps the returned integer back to a
 * MACode with swigToEnum. That mapping throws IllegalArgumentException if native code returns a
 * code that no constant carries. The class implements MinosAgentConstants so the shared string
 * constants are reachable through it.
 */
package com.baidu.netdisk.minosagent;

import java.math.BigInteger;

public class MinosAgent implements MinosAgentConstants{
  public static String minosAgentVersion() {
    return MinosAgentJNI.minosAgentVersion();
  }

  public static MACode minosAgentGlobalInit(String default_net_url, byte[] log_data, byte[] loader_so_data) {
    return MACode.swigToEnum(MinosAgentJNI.minosAgentGlobalInit(default_net_url, log_data, loader_so_data));
  }

  public static String minosAgentRandomLogid() {
    return MinosAgentJNI.minosAgentRandomLogid();
  }

  /**
   * A null logClass fails with NullPointerException before any native call is made.
   */
  public static MACode minosAgentLog(LogClass logClass, String tag, String message, String sId) {
    return MACode.swigToEnum(MinosAgentJNI.minosAgentLog(logClass.swigValue(), tag, message, sId));
  }

  public static MACode minosAgentGlobalSetCommonConfig(String config) {
    return MACode.swigToEnum(MinosAgentJNI.minosAgentGlobalSetCommonConfig(config));
  }

  /**
   * The device argument is turned into its native integer, so only the two BuildInLogDev constants
   * can be passed.
   */
  public static MACode minosAgentBuildInDevSetPrintConfig(BuildInLogDev buildInDev, String config) {
    return MACode.swigToEnum(MinosAgentJNI.minosAgentBuildInDevSetPrintConfig(buildInDev.swigValue(), config));
  }

  public static MACode minosAgentBuildInDevSetCacheConfig(BuildInLogDev buildInDev, String config) {
    return MACode.swigToEnum(MinosAgentJNI.minosAgentBuildInDevSetCacheConfig(buildInDev.swigValue(), config));
  }

  public static MACode minosAgentBuildInDevSetUploadConfig(BuildInLogDev buildInDev, String config) {
    return MACode.swigToEnum(MinosAgentJNI.minosAgentBuildInDevSetUploadConfig(buildInDev.swigValue(), config));
  }

  /**
   * Passes both the native pointer and the Java object; a null callback sends pointer 0.
   */
  public static MACode minosAgentInternalLoggerSetLogContentCallback(LogContentCallback callback) {
    return MACode.swigToEnum(MinosAgentJNI.minosAgentInternalLoggerSetLogContentCallback(LogContentCallback.getCPtr(callback), callback));
  }

  public static MACode minosAgentGlobalCleanup() {
    return MACode.swigToEnum(MinosAgentJNI.minosAgentGlobalCleanup());
  }

  public static MACode minosAgentInstantReport(BigInteger app_id, BigInteger report_id, InstantReportCallback callback) {
    return MACode.swigToEnum(MinosAgentJNI.minosAgentInstantReport(app_id, report_id, InstantReportCallback.getCPtr(callback), callback));
  }

    public static MACode minosAgentInstantReportByTag(BigInteger app_id, BigInteger report_id, String tagName, String tagValue, InstantReportCallback callback) {
        return MACode.swigToEnum(MinosAgentJNI.minosAgentInstantReportByTag(app_id, report_id, tagName, tagValue, InstantReportCallback.getCPtr(callback), callback));
    }
}
