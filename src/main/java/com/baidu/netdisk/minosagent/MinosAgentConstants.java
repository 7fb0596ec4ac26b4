/*
 * Two shared string constants whose values are read from native code when the interface
 * initializes.
 */
package com.baidu.netdisk.minosagent;

public interface MinosAgentConstants {
  public final static String CLIENT_RUNNING_LOG_SEPERATOR = MinosAgentJNI.CLIENT_RUNNING_LOG_SEPERATOR_get();
  public final static String CLIENT_RUNNING_TAG_PREFIX = MinosAgentJNI.CLIENT_RUNNING_TAG_PREFIX_get();
}
