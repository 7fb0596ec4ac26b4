/*
 * Marker interface with no members for a recent-file report service.
 */
package com.baidu.netdisk.tv.recent.report.service;

public interface IRecentReportService {
}
