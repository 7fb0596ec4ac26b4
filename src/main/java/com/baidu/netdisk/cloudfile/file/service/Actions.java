package com.baidu.netdisk.cloudfile.file.service;

/**
 * actions of {@link CloudFileOperationService}
 *
 */
public interface Actions {

}
