package com.baidu.netdisk.cloudfile.file.service;

/**
 * extras of {@link CloudFileOperationService}
 *
 */
public interface Extras {

}
