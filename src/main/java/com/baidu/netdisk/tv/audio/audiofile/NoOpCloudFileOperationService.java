/*
 * Implements the cloud file service interface without adding any members.
 */
package com.baidu.netdisk.tv.audio.audiofile;

public final class NoOpCloudFileOperationService implements ICloudFileOperationService {
}
