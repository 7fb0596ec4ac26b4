/*
 * Empty marker interface for video sources; it declares no methods.
 */
package com.baidu.netdisk.preview.video;

public interface IBaseVideoSource {

}
